/*
 * Data holder for a login response: an integer errcode and a nested ErrmsgBean holding the user's
 * profile and account figures. It only stores values through plain getters and setters, with no
 * validation or conversion.
 */
package com.dorrobex.A6995196504966.model.loginandsign;

public class WxLoginSuccessModel {

    /**
     * Primitive int, so it reads 0 whenever it was never set.
     */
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

    /**
     * Every field is a plain value; strings stay null and verify stays 0 until set.
     */
    public static class ErrmsgBean {

        private String user_id;
        /**
         * 真实姓名
         */
        private Object username;
        /**
         * 昵称
         */
        private String hx_username;
        /**
         * 标签
         */
        private String tag;
        /**
         * 头像
         */
        private String head_img;
        private String token;
        /**
         * 推荐人
         */
        private String parent_name;
        /**
         * 是否认证  0未    1认证
         */
        private int verify;
        private String mobile_phone;
        /**
         * 我的钱包
         */
        private String money;
        /**
         * 我的订单
         */
        private String order_total;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns Object because the field is declared that way, so callers must check the runtime
         * type before treating it as text.
         */
        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        /**
         * By the field note, 0 means not verified and 1 verified; nothing here rejects other
         * values.
         */
        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        /**
         * Money and order_total are both strings, so any sum or comparison needs the caller to
         * parse them first.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }
    }
}
