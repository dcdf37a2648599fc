package com.boc.utils;

import android.content.Context;

/**
 * Stand-in for the com.boc utils density helper, which no reachable registry serves.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Converts dp to whole pixels by the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
