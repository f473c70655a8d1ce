/*
 * Specializes the same generic adapter base for plain String items; only forwards context.
 */
package com.dorrobex.A6995196504966.spinerutils;

import android.content.Context;

/**
 * 字符串的适配器
 *
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>
{
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
