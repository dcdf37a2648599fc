/*
 * A builder inflates the fail layout and routes taps on Home and Again to its own onClick. That
 * method closes the dialog first and then passes the tap to the OnListener, if one was set.
 * setScore only fills the score text.
 */
package com.garvanix.mathproblems.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.boc.core.base.SJBaseDialog;
import com.garvanix.mathproblems.R;

/**
 * Shown when a level ends under 90: the score, Home and Again.
 */
public final class FailDialog {

    public static final class Builder extends SJBaseDialog.Builder<Builder> {

        private final TextView tvScore;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_fail);
            tvScore = findViewById(R.id.tvScore);
            // Both ids reach onClick below, and any id there other than tvHome is treated as
            // Again.
            setOnClickListener(R.id.tvHome, R.id.tvAgain);
        }

        public Builder setScore(String score) {
            tvScore.setText(score);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the listener check, so a tap closes it even when no
            // listener was set.
            dismiss();
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.tvHome) {
                listener.onHome(getDialog());
            } else {
                listener.onAgain(getDialog());
            }
        }
    }

    public interface OnListener {
        void onHome(SJBaseDialog dialog);

        void onAgain(SJBaseDialog dialog);
    }
}
