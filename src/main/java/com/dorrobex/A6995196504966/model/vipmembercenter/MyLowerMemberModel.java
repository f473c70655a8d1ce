/*
 * One entry per lower-level member: logo, user name and level, all read-only strings filled from
 * the server reply.
 */
package com.dorrobex.A6995196504966.model.vipmembercenter;

/**
 * 我的会员 reply items.
 */
public class MyLowerMemberModel {

    public static class UserList {

        private String dp_logo;
        private String user_name;
        private String level;

        public String getDp_logo() {
            return dp_logo;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getLevel() {
            return level;
        }
    }
}
