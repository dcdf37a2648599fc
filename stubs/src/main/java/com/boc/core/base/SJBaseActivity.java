package com.boc.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.hjq.bar.TitleBar;

/**
 * Stand-in for the com.boc core base screen, which no reachable registry serves: sets the layout,
 * then calls initView and initData; hands clicks and the title bar's buttons to the screen, and
 * results of started screens to their callbacks.
 */
public abstract class SJBaseActivity extends ComponentActivity
        implements View.OnClickListener, TitleBar.OnTitleBarListener {

    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();
    private int lastRequestCode;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                isStatusBarDarkFont() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        setContentView(getLayoutId());
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        initView();
        initData();
    }

    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    /** Dark status-bar text unless a screen turns it off. */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public Activity getContext() {
        return this;
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        activityCallbacks.put(++lastRequestCode, callback);
        startActivityForResult(intent, lastRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        activityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }

    /** Closes the screen with no transition. */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }
}
