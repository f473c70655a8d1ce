package com.dorrobex.A6995196504966.utils;

import java.util.regex.Pattern;

/**
 * Input checks: mainland mobile numbers and the password rule shown to the user
 * (starts with a letter, 6-18 letters, digits or underscores).
 */
public class RegEx {

    /**
     * Eleven digits, a 1 then 3-9, e.g. 13812345678 passes and 12812345678 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * One leading letter plus 5-17 word characters gives 6-18 characters in all.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z]\\w{5,17}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean passwordLimit(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
