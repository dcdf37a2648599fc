/*
 * A builder inflates the success layout and sends Home and Next taps to its onClick. That method
 * dismisses the dialog and then calls onHome or onNext on the listener, if one was set. tvNext is
 * exposed so the caller can restyle the next-step button before showing it.
 */
package com.garvanix.mathproblems.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.boc.core.base.SJBaseDialog;
import com.garvanix.mathproblems.R;

/**
 * Shown when a level ends with 90 or more: the score, Home, and the next step whose words and
 * colour the caller sets on tvNext.
 */
public final class SuccessDialog {

    public static final class Builder extends SJBaseDialog.Builder<Builder> {

        private final TextView tvScore;
        /**
         * This field is public so callers can set its text and colour directly. Its click is bound
         * by id in the constructor, not through this field.
         */
        public TextView tvNext;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_success);
            tvScore = findViewById(R.id.tvScore);
            tvNext = findViewById(R.id.tvNext);
            setOnClickListener(R.id.tvHome, R.id.tvNext);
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
            // The dialog closes before the listener check, so a tap with no listener still
            // dismisses it. Any click other than tvHome counts as Next.
            dismiss();
            if (listener == null) {
                return;
            }
            if (view.getId() == R.id.tvHome) {
                listener.onHome(getDialog());
            } else {
                listener.onNext(getDialog());
            }
        }
    }

    public interface OnListener {
        void onHome(SJBaseDialog dialog);

        void onNext(SJBaseDialog dialog);
    }
}
