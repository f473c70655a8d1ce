/*
 * Groups the nested types that the home page reply is read into, one per section: Img, PinPai,
 * Cat, XinPin and ReMen. The outer class has no fields. Several types extend Img.AdvImg and so
 * share its img, type and value fields.
 */
package com.dorrobex.A6995196504966.model.mainpager;

import java.util.List;

/**
 * 首页 reply (app_index_new_v2.php / app_index_new.php); a Gson model despite its name, parsed part by part.
 */
public class MainFragmentRequestInfo {

    public static class Img {

        /**
         * An image with a type and a value; value is its only settable field, so callers can
         * rewrite it after parsing.
         */
        public static class AdvImg {

            private String img;
            private String type;
            private String value;

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Unlike the other image types it has no image field, only text and value, and both of
         * them have setters.
         */
        public static class MiaoShaImg {

            private String text;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Reads its image from img2 rather than img, and only value has a setter.
         */
        public static class MrxpImg {

            private String img2;
            private String value;

            public String getImg2() {
                return img2;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public static class PinPai {

        /**
         * Neither PinPai type adds anything to Img.AdvImg; they are distinct types with the same
         * img, type and value fields.
         */
        public static class AdvImg extends Img.AdvImg {
        }

        public static class FourImg extends Img.AdvImg {
        }
    }

    public static class Cat {

        private String name;
        /**
         * adv reuses the Img.AdvImg fields through Cat.Adv. goods_list stays null until it is
         * filled.
         */
        private Adv adv;
        private List<GoodsListBean> goods_list;

        public String getName() {
            return name;
        }

        public Adv getAdv() {
            return adv;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class Adv extends Img.AdvImg {
        }

        /**
         * A minimal goods entry for a category block: id, thumbnail and price only.
         */
        public static class GoodsListBean {

            private String goods_id;
            private String goods_thumb;
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }
        }
    }

    public static class XinPin {

        private String goods_id;
        private String goods_name;
        private String shop_price;
        private String sales_count;
        /**
         * XinPin and ReMen both use goods_img, while the category goods use goods_thumb.
         */
        private String goods_img;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getSales_count() {
            return sales_count;
        }

        public String getGoods_img() {
            return goods_img;
        }
    }

    /**
     * Has no goods_id or price, so an entry alone cannot identify or price a goods.
     */
    public static class ReMen {

        private String goods_img;
        private String goods_name;
        private String sales_count;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSales_count() {
            return sales_count;
        }
    }
}
