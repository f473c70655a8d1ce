package com.dorrobex.A6995196504966.utils;

/**
 * The time field the server expects: seconds since the epoch, as text.
 */
public class SetDateUtils {

    public static String getTime(long millis) {
        // Truncates, e.g. 1999 ms gives "1".
        return String.valueOf(millis / 1000);
    }
}
