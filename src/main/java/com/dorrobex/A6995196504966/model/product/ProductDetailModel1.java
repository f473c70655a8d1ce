package com.dorrobex.A6995196504966.model.product;

/**
 * 商品详情 reply for a plain member ("注册用户"): the same shape as ProductDetailModel; its rank_prices go unread.
 */
public class ProductDetailModel1 extends ProductDetailModel {
}
