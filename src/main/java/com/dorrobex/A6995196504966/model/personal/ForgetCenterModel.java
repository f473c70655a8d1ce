/*
 * Data holder for a response with an integer errcode and a nested ErrmsgBean holding hx_username
 * and pwd strings. It has only plain getters and setters.
 */
package com.dorrobex.A6995196504966.model.personal;

public class ForgetCenterModel {
    /**
     * Primitive int, so it reads 0 when never set.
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


    public static class ErrmsgBean {
        private String hx_username;
        /**
         * Kept as a plain string exactly as received; nothing here transforms it.
         */
        private String pwd;

        public String getHx_username() {
            return hx_username;
        }

        public void setHx_username(String hx_username) {
            this.hx_username = hx_username;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }

}
