package com.boc.core.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the com.boc core base dialog, which no reachable registry serves: a dialog whose
 * Builder holds the content view, finds its views, takes their clicks, shows and dismisses it.
 */
public class SJBaseDialog extends Dialog {

    public SJBaseDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        private View contentView;
        private SJBaseDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public void setOnClickListener(int... ids) {
            for (int id : ids) {
                findViewById(id).setOnClickListener(this);
            }
        }

        public SJBaseDialog getDialog() {
            return dialog;
        }

        public SJBaseDialog show() {
            if (dialog == null) {
                dialog = new SJBaseDialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentView);
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
