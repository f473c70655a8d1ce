/*
 * Specializes the generic spinner adapter base for CustemObject items, forwarding only the
 * context.
 */
package com.dorrobex.A6995196504966.spinerutils;

import android.content.Context;

/**
 * 
 * 模型类的适配器
 *
 */
public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> 
{

	public CustemSpinerAdapter(Context context)
	{
		super(context);
	}	
}
