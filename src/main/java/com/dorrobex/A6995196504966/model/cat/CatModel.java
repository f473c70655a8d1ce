/*
 * Holds the category tree reply: the id of the current category and the nested CatTree entries.
 */
package com.dorrobex.A6995196504966.model.cat;

/**
 * 分类树 reply {cat_tree, current_cat_id}.
 */
public class CatModel {

    private String current_cat_id;

    public String getCurrent_cat_id() {
        return current_cat_id;
    }

    /**
     * One category; choise is local (selected tab).
     */
    public static class CatTree {

        private String id;
        private String name;
        /**
         * Defaults to false, and setChoise is the only setter anywhere in this model.
         */
        private boolean choise;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getChoise() {
            return choise;
        }

        public void setChoise(boolean choise) {
            this.choise = choise;
        }
    }
}
