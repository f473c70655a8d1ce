package com.dorrobex.A6995196504966.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for lists inside a ScrollView; callers override canScrollVertically().
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Default vertical orientation, not reversed.
     */
    public SyLinearLayoutManager(Context context) {
        super(context);
    }
}
