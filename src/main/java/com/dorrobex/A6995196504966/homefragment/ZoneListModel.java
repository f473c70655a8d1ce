/*
 * Holds the zone goods reply as Gson fills it: errcode plus one errmsg object carrying a header
 * img and the zone's goods. ZoneListCallback parses the whole body into this class, and
 * ZoneListAdapter shows each GoodsListBean as one row.
 */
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

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public static class ErrmsgBean {

        private String img;
        /**
         * Stays null when goods_list is missing; an empty array gives an empty list.
         */
        private List<GoodsListBean> goods_list;

        public String getImg() {
            return img;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            /**
             * Price and sales count are strings; the adapter shows them as given.
             */
            private String shop_price;
            private String sales_count;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getSales_count() {
                return sales_count;
            }

        }
    }
}
