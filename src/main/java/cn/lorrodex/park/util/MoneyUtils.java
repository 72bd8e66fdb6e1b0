/*
 * Rounds money amounts to two decimals, half up, either parsing text to a double or formatting a
 * double as text.
 */
package cn.lorrodex.park.util;

import java.math.BigDecimal;

public final class MoneyUtils {

    public static double parseMoney(String string) {
        BigDecimal bigDecimal = new BigDecimal(string);
        // new BigDecimal throws NumberFormatException for non-numeric text; "1.005" rounds to
        // 1.01.
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatMoney(double money) {
        // valueOf uses the double's shortest decimal form, so 3 becomes "3.00".
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
