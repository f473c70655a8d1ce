/*
 * Holds the brand list reply: errcode plus an errmsg array with one entry per brand, giving its
 * img, id, name and a short goods list of thumbnails and ids.
 */
package com.dorrobex.A6995196504966.homefragment;

import java.util.List;

/**
 * 品牌列表 reply (app_swich_cate.php act=brand_list).
 */
public class BrandListModel {

    private int errcode;
    /**
     * A list here, so the reply must send an array under errmsg; an object in that place makes
     * Gson throw.
     */
    private List<ErrmsgBean> errmsg;

    public int getErrcode() {
        return errcode;
    }

    public List<ErrmsgBean> getErrmsg() {
        return errmsg;
    }

    public static class ErrmsgBean {

        private String img;
        private String id;
        private String name;
        private List<GoodsListBean> goods_list;

        public String getImg() {
            return img;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * Preview goods keep only thumbnail and id; other keys sent for them are ignored.
         */
        public static class GoodsListBean {

            private String goods_thumb;
            private String goods_id;

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
