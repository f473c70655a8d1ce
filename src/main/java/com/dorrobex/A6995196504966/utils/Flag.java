package com.dorrobex.A6995196504966.utils;

/**
 * Region-picker bookkeeping: flag = depth of the open picker screen (1 = first level);
 * forward = 1 after going deeper, 2 after coming back.
 */
public class Flag {

    public static int flag = 1;
    public static int forward = 0;

    public static void addFlag() {
        flag++;
    }

    public static void reduceFlag() {
        // Never drops below 1, so extra back steps stay at the first level.
        if (flag > 1) {
            flag--;
        }
    }

    public static void ClearFlag() {
        flag = 1;
        forward = 0;
    }
}
