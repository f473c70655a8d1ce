package com.dorrobex.A6995196504966.utils;

/**
 * Sales count as shown on goods cells: counts of ten thousand and more become "1.2万".
 */
public class SalesCountFormat {

    public static String CountFormat(String sales_count) {
        if (sales_count == null || sales_count.trim().isEmpty()) {
            return "0";
        }
        try {
            long count = Long.parseLong(sales_count.trim());
            if (count < 10000) {
                return String.valueOf(count);
            }
            // One decimal, rounded: 12345 gives "1.2万" and 20000 gives "2万"; Locale.US keeps the
            // dot as the decimal mark.
            String s = String.format(java.util.Locale.US, "%.1f", count / 10000.0);
            return (s.endsWith(".0") ? s.substring(0, s.length() - 2) : s) + "万";
        } catch (NumberFormatException e) {
            // Text that is not a number is shown as given.
            return sales_count;
        }
    }
}
