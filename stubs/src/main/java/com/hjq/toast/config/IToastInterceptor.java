package com.hjq.toast.config;

/**
 * Stand-in for the toast library's interceptor type, which no reachable registry serves.
 */
public interface IToastInterceptor {

    /** Returns true to swallow the toast. */
    boolean intercept(CharSequence text);
}
