package com.dorrobex.A6995196504966.homefragment;

import java.util.List;

/**
 * 专区商品 reply (app_swich_cate.php act=zone_goods_list).
 */
public class ZoneListModel {

    private int errcode;
    private ErrmsgBean errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(ErrmsgBean errmsg) {
        this.errmsg = errmsg;
    }

    public static class ErrmsgBean {

        private String img;
        private List<GoodsListBean> goods_list;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String shop_price;
            private String sales_count;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getSales_count() {
                return sales_count;
            }

            public void setSales_count(String sales_count) {
                this.sales_count = sales_count;
            }
        }
    }
}
