/*
 * Holds the category page reply: one errmsg object with a header img, the category tiles with img,
 * name and id, and recommended goods with thumbnail, name and id. The class has no errcode field,
 * so Gson drops that key and the status cannot be read from this model.
 */
package com.dorrobex.A6995196504966.homefragment;

import java.util.List;

/**
 * 分类页 reply (app_swich_cate.php act=cat); errcode is not read.
 */
public class CatNewModel {

    /**
     * Null when errmsg is absent; Gson does not throw for a missing key, so callers check before
     * reading the lists.
     */
    private ErrmsgBean errmsg;

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public static class ErrmsgBean {

        private String img;
        private List<CategoryBean> category;
        private List<RecGoodsBean> rec_goods;

        public String getImg() {
            return img;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<RecGoodsBean> getRec_goods() {
            return rec_goods;
        }

        public static class CategoryBean {

            private String img;
            private String name;
            private String id;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            /**
             * Category id as the string sent, usable unchanged as a request field.
             */
            public String getId() {
                return id;
            }
        }

        public static class RecGoodsBean {

            private String goods_thumb;
            private String goods_name;
            private String goods_id;

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
