package com.garvanix.mathproblems;

import android.app.Application;

import com.garvanix.mathproblems.util.ToastLogInterceptor;
import com.hjq.toast.ToastUtils;

import timber.log.Timber;

/**
 * Starts the toast library with its log interceptor, and Timber while logging is on.
 */
public class MathProblemsApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ToastUtils.setInterceptor(new ToastLogInterceptor());
        if (AppConfig.isLogEnable()) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
