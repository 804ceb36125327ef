// Plain stand-in for the utilcode library's StringUtils (com.blankj.utilcode.util), written from the app's calls:
// a null-safe comparison of two texts by their characters.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().contentEquals(b);
    }
}
