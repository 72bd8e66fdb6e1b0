package com.zaldeto.jcbaseble;

import android.util.Log;

public class BLEUtils {

    public static void log(String msg) {
        Log.d("JCBaseBLE", msg);
    }

    /** Upper-case hex, two characters a byte, no separators. */
    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02X", b & 0xff));
        return hex.toString();
    }

    /** Compares dotted versions part by part as numbers (a missing or unreadable part counts as 0): -1, 0 or 1. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\."), b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
