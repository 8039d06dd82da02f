/*
 * Converts dp to whole pixels with the screen's density.
 */
package com.daldara.game.common.util;

import android.content.Context;

public class UtilDPI {

    /**
     * dp to pixels, rounded.
     */
    public static int getInt(Context context, float dp) {
        // The added 0.5 makes the cast round: 3 dp at density 1.5 is 4.5, and 4.5 plus 0.5 gives
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
