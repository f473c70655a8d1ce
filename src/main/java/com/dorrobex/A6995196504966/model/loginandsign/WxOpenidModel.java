package com.dorrobex.A6995196504966.model.loginandsign;

/**
 * WeChat login reply; the app reads no field of it.
 */
public class WxOpenidModel {
}
