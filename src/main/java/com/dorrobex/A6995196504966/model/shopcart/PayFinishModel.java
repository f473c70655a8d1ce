package com.dorrobex.A6995196504966.model.shopcart;

/**
 * 支付完成 reply; PayResultActivity never reads it.
 */
public class PayFinishModel {
}
