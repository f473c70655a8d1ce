/*
 * Mirrors the category-list reply: an error code and a list of top categories. Each top category
 * has a numeric id, a name and sub-categories whose id, name and image path are all strings. Top
 * categories also have an index with a setter, which the other fields lack, so the app can record
 * each category's position.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import java.util.List;

/**
 * 分类 reply (app_category.php act=get_cat_list).
 */
public class CatGoodsNewsModel {

    private int errcode;
    private List<ErrmsgBean> errmsg;

    public int getErrcode() {
        return errcode;
    }

    public List<ErrmsgBean> getErrmsg() {
        return errmsg;
    }

    /**
     * One top category; index is local (its position in the list).
     */
    public static class ErrmsgBean {

        /**
         * Top-level ids are long, while sub-category ids are strings, so convert before comparing
         * them.
         */
        private long id;
        private String name;
        private List<ChildBean> child;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * Stays 0 until setIndex is called, so every category reports position 0 until the list is
         * numbered.
         */
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * One sub-category; its id opens the goods grid.
         */
        public static class ChildBean {

            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
