/*
 * Small string helpers that mask a phone number, pull a number out of text and count a substring.
 */
package cn.lorrodex.park.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    public static String maskPhoneNumber(String phoneNumber) {
        // Needs at least 11 characters, or substring throws. It keeps characters 0-2 and 7-10, so
        // "12345678901" becomes "123****8901".
        String before = phoneNumber.substring(0, 3);
        String after = phoneNumber.substring(7, 11);
        return before + "****" + after;
    }

    // First decimal number in the text, else the first integer, else ""
    public static String extractDecimal(String string) {
        String moneyString = "";

        // Only the first match counts: "fee 12.50, paid 3" gives "12.50", "3 hours" gives "3", and
        // text with no digit gives "".
        Pattern pattern = Pattern.compile("(\\d+\\.\\d+)");
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
            if (matcher.group(1) != null)
                moneyString = matcher.group(1);
        } else {
            pattern = Pattern.compile("(\\d+)");
            matcher = pattern.matcher(string);
            if (matcher.find()) {
                if (matcher.group(1) != null)
                    moneyString = matcher.group(1);
            }
        }

        return moneyString;
    }

    public static int countOccurrences(String text, String substring) {
        int count = 0;
        int index = 0;
        // Each hit cuts the text past the match, so matches never overlap: "aaaa" with "aa" counts
        // 2. The substring must be non-empty, since "" is found at index 0 and the text never
        // shrinks.
        while ((index = text.indexOf(substring)) != -1) {
            text = text.substring(index + substring.length());
            count++;
        }
        return count;
    }

}
