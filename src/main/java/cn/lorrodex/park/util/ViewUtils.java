/*
 * Reads a TextView's text as a String and converts dp to pixels using the screen density.
 */
package cn.lorrodex.park.util;

import android.content.Context;
import android.widget.TextView;

public final class ViewUtils {

    public static String getTextString(TextView textView) {
        return textView.getText().toString();
    }

    public static float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 lets an int cast round the result: 3 dp at density 1.5 gives 5.0.
        return dp * scale + 0.5f;
    }

}
