package com.dorrobex.A6995196504966.homefragment;

import java.util.List;

/**
 * 首页导航 tabs reply (app_index_nav.php).
 */
public class TitleModel {

    private int errcode;
    /**
     * errmsg is an array of tabs here. A string errmsg cannot be parsed into this list.
     */
    private List<ErrmsgBean> errmsg;

    public int getErrcode() {
        return errcode;
    }

    public List<ErrmsgBean> getErrmsg() {
        return errmsg;
    }

    /**
     * act "index" or an app_swich_cate act; value is its id.
     */
    public static class ErrmsgBean {

        private String act;
        private String value;
        private String title;

        public String getAct() {
            return act;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }
}
