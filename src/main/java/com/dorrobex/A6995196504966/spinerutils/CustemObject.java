/*
 * Wraps one string that toString returns, so adapters can display it.
 */
package com.dorrobex.A6995196504966.spinerutils;

public class CustemObject {
	public String data="";
	
	public CustemObject() {
	}
	@Override
	public String toString() {
		return data;
	}
}
