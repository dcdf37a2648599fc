package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;

/**
 * Stand-in for the toast library's entry point, which no reachable registry serves: shows Android
 * toasts, asking the interceptor first.
 */
public final class ToastUtils {

    private static Application application;
    private static IToastInterceptor interceptor;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setInterceptor(IToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    public static void setGravity(int toastGravity, int x, int y) {
        gravity = toastGravity;
        xOffset = x;
        yOffset = y;
    }

    public static void show(CharSequence text) {
        if (interceptor != null && interceptor.intercept(text)) {
            return;
        }
        // Unlike the toast library, which ignores null or empty text, this stub still builds a
        // toast for it.
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
