/*
 * Logs where each toast was raised when AppConfig.isLogEnable() is true: it walks the current
 * stack trace past the toast classes' own frames and writes the first caller's file, line and
 * toast text through Timber. intercept returns false on every path, so it only logs.
 */
package com.garvanix.mathproblems.util;

import com.boc.core.action.ToastAction;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToastInterceptor;
import com.garvanix.mathproblems.AppConfig;

import timber.log.Timber;

/**
 *    desc   : 日志拦截器
 */
public final class ToastLogInterceptor implements IToastInterceptor {

    @Override
    public boolean intercept(CharSequence text) {
        if (AppConfig.isLogEnable()) {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            // 对当前类的调用次数
            int invokeCount = 2;
            // Frames with a line number of 0 or less and frames whose class name starts with
            // ToastUtils or ToastAction, nested classes included, are skipped; the first other
            // frame is logged and the loop stops.
            if (stackTraceElements.length > invokeCount) {
                for (int i = invokeCount; i < stackTraceElements.length; i++) {
                    // 当前类调用栈的下一个调用栈：哪里调用了ToastUtils工具类
                    StackTraceElement stackTraceElement = stackTraceElements[i];
                    int lineNumber = stackTraceElement.getLineNumber();
                    String className = stackTraceElement.getClassName();
                    // 检查这个堆栈是否是给吐司用的堆栈，如果是的话，则需要判断下一个堆栈，直到不是吐司的堆栈为止
                    if (lineNumber > 0 &&
                            !className.startsWith(ToastUtils.class.getName()) &&
                            !className.startsWith(ToastAction.class.getName())) {
                        String logInfo = "(" + stackTraceElement.getFileName() + ":" + lineNumber + ") " + text.toString();
                        // Timber.tag applies only to the next log call, so it is set right before
                        // Timber.i.
                        Timber.tag("ToastUtils");
                        Timber.i(logInfo);
                        break;
                    }
                }
            }
        }
        return false;
    }
}
