package com.quaratra.app.module.utils;

public class StringUtils {


    /**
     * Checks that a string is neither null nor empty
     */
    public static boolean isNotNull(String str) {
        return ((str != null) && (str.length() > 0));
    }


    /**
     * Compares two strings, ignoring case
     */
    public static boolean isStrEqual(String str1, String str2) {
        boolean is = false;
        if (isNotNull(str1) && isNotNull(str2)) {
            if (str1.equalsIgnoreCase(str2))
                is = true;
        }
        return is;
    }


    /**
     * Check if an integer array has certain integer
     */
    public static boolean isArrayContainInteger(int[] arr, int obj) {
        for (int num : arr) {
            if (obj == num) {
                return true;
            }
        }
        return false;
    }


    /**
     * Converts a string of digits to an integer array, one digit per element
     */
    public static int[] stringToInts(String str) {
        if (isNotNull(str)) {
            str = str.trim();
            str = str.replace(" ", "");

            int len = str.length();

            int ints[] = new int[len];

            for (int i = 0; i < len; i++) {
                ints[i] = Integer.parseInt(str.substring(i, i + 1));
            }

            return ints;
        }
        return null;
    }
}
