/*
 * The outer type only namespaces ErrmsgBean, which holds one message's title, content and time.
 */
package com.dorrobex.A6995196504966.model.personal;

import java.io.Serializable;

/**
 * 消息 reply items.
 */
public class UnReadMessageInfo {

    /**
     * One message; passed between screens as Serializable.
     */
    public static class ErrmsgBean implements Serializable {

        /**
         * All three fields are read-only Strings, so Serializable lets the whole bean be written
         * out as it is.
         */
        private String title;
        private String content;
        private String add_time1;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time1() {
            return add_time1;
        }
    }
}
