package com.boc.core.action;

/**
 * Stand-in for the toast action of the com.boc core library, which no reachable registry serves.
 * The app only names this type: ToastLogInterceptor skips stack frames of it.
 */
public interface ToastAction {
}
