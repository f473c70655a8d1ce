/*
 * The outer type only namespaces Errmsg, which holds one review's author, time, text and rating.
 */
package com.dorrobex.A6995196504966.model.product;

/**
 * 商品评价 reply items.
 */
public class CommentModel {

    /**
     * One comment; comment_rank "1"-"5".
     */
    public static class Errmsg {

        private String user_name;
        private String add_time;
        private String content;
        /**
         * comment_rank is a String, so turning it into stars needs parsing first, e.g. "4" becomes
         * four filled stars.
         */
        private String comment_rank;

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getComment_rank() {
            return comment_rank;
        }
    }
}
