/*
 * The outer type only namespaces Image, which holds one detail picture's address string.
 */
package com.dorrobex.A6995196504966.model.product;

/**
 * 商品详情图片 reply items.
 */
public class ImagesDetailModel {

    public static class Image {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
