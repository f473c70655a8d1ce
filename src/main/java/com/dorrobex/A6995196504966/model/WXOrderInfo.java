package com.dorrobex.A6995196504966.model;

/**
 * Holder for a WeChat order; OrderCatFragment creates it but reads nothing.
 */
public class WXOrderInfo {
}
