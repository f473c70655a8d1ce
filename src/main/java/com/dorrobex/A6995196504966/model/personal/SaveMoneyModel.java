/*
 * Data holder for an income summary response: an integer errcode and a nested ErrmsgBean with
 * total, today, week, month, last-month and maximum income plus a share link.
 */
package com.dorrobex.A6995196504966.model.personal;

public class SaveMoneyModel {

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

        /**
         * All income figures are strings, so callers must parse them before any arithmetic or
         * comparison; a value never set stays null.
         */
        private String total_income;
        private String today_income;
        private String week_income;
        private String month_income;
        private String last_month_income;
        private String max_income;
        /**
         * Kept as a raw string; nothing here checks that it forms a valid link.
         */
        private String share_url;

        public String getTotal_income() {
            return total_income;
        }

        public void setTotal_income(String total_income) {
            this.total_income = total_income;
        }

        public String getToday_income() {
            return today_income;
        }

        public void setToday_income(String today_income) {
            this.today_income = today_income;
        }

        public String getWeek_income() {
            return week_income;
        }

        public void setWeek_income(String week_income) {
            this.week_income = week_income;
        }

        public String getMonth_income() {
            return month_income;
        }

        public void setMonth_income(String month_income) {
            this.month_income = month_income;
        }

        public String getLast_month_income() {
            return last_month_income;
        }

        public void setLast_month_income(String last_month_income) {
            this.last_month_income = last_month_income;
        }

        public String getMax_income() {
            return max_income;
        }

        public void setMax_income(String max_income) {
            this.max_income = max_income;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
