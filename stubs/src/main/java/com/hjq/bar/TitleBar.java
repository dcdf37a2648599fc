package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the title bar library's view, which no reachable registry serves: a title with a
 * left and a right button where the layout gives their words, and their clicks told to a listener.
 */
public class TitleBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // A missing leftTitle hides the left view here, while the title bar library shows a back
        // arrow there by default.
        leftView = addText(array.getString(R.styleable.TitleBar_leftTitle), Gravity.START);
        titleView = addText(array.getString(R.styleable.TitleBar_title), Gravity.CENTER);
        rightView = addText(array.getString(R.styleable.TitleBar_rightTitle), Gravity.END);
        array.recycle();
        titleView.setTextSize(18);
        leftView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onLeftClick(view);
            }
        });
        rightView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRightClick(view);
            }
        });
    }

    private TextView addText(CharSequence text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setVisibility(text == null ? GONE : VISIBLE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                gravity | Gravity.CENTER_VERTICAL));
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setOnTitleBarListener(OnTitleBarListener titleBarListener) {
        listener = titleBarListener;
    }

    public interface OnTitleBarListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
