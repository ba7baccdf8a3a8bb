/*
 * Converts dp lengths into pixels for the current display.
 */
package melratro.vison.com.ceshi.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    /**
     * dp to pixels on this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * density + 0.5f);
    }
}
