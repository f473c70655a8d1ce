package com.dorrobex.A6995196504966.categoodsnews;

import java.util.List;

/**
 * 分类商品 reply (app_category.php act=cat_goods).
 */
public class CatGoodsNewChildModel {

    private int errcode;
    private ErrmsgBean errmsg;

    public int getErrcode() {
        return errcode;
    }

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public static class ErrmsgBean {

        private String cat_count;
        private List<CatGoodsBean> cat_goods;

        public String getCat_count() {
            return cat_count;
        }

        public void setCat_count(String cat_count) {
            this.cat_count = cat_count;
        }

        public List<CatGoodsBean> getCat_goods() {
            return cat_goods;
        }

        public static class CatGoodsBean {

            private String goods_id;
            private String goods_thumb;
            private String goods_name;
            private String shop_price;
            private String sales_count;
            private String goods_number;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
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

            public String getGoods_number() {
                return goods_number;
            }
        }
    }
}
