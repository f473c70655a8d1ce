/*
 * Groups two independent nested holders for the profile reply: UserInfo with the profile fields,
 * and ExtendInfoList with one content string each. The outer class has no fields, so each part is
 * built on its own and passed around separately.
 */
package com.dorrobex.A6995196504966.model.personalInfo;

/**
 * 个人资料 reply (act=profile), parsed part by part.
 */
public class PersonalInfoModel {

    /**
     * sex "0"/"1".
     */
    public static class UserInfo {

        private String dp_logo_http;
        private String nicheng;
        private String dp_desc;
        private String truename;
        private String mobile_phone;
        /**
         * sex stays a String, so compare it to "0" or "1" as text, not as a number.
         */
        private String sex;
        private String weixin;
        private String address;

        public String getDp_logo_http() {
            return dp_logo_http;
        }

        public String getNicheng() {
            return nicheng;
        }

        public String getDp_desc() {
            return dp_desc;
        }

        public String getTruename() {
            return truename;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getSex() {
            return sex;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class ExtendInfoList {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
