/*
 * Limits a field to unsigned decimals with at most two fraction digits. The base listener first
 * drops illegal characters, then filter checks what survives against the field contents and
 * cursor, returning the text to insert or "" to reject the edit.
 */
package cn.lorrodex.park.support;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsKeyListener extends DigitsKeyListener {

    public DecimalDigitsKeyListener() {
        // No sign is allowed, and a decimal point is allowed.
        super(false, true);
    }

    // Accepts positive decimals with at most two digits after the point
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A non-null result is the base listener's trimmed replacement, so every later check runs
        // on it instead of the raw input.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int length = end - start;
        // Deletions pass through unchanged.
        if (length == 0) {
            return source;
        }

        // A "." typed at the front becomes "0." when at most two digits follow it.
        if (source.toString().equals(".") && dstart == 0 && dest.length() - dend <= 2) {
            return "0.";
        }

        // While the field holds only "0", a digit is refused, so "07" cannot appear.
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }

        int dlen = dest.length();
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                ++i;
                // Example: with "12.3" in the field and "4" typed at the end, dcount = 4 - 3 + 1 =
                // 2, so it is accepted; one more digit gives 3 and is rejected.
                int dcount = dlen - i + length;
                return dcount <= 2 ? new SpannableStringBuilder(source, start, end) : "";
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                ++i;
                int dcount = dlen - dend + (end - i);
                if (dcount > 2) {
                    return "";
                }
                break;
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
