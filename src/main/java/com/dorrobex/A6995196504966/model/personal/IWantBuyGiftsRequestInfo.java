/*
 * Request holder for the account_deposit action. It stores a single jszj string and sends it with
 * the inherited time, sign, username and token.
 */
package com.dorrobex.A6995196504966.model.personal;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class IWantBuyGiftsRequestInfo extends BaseRequestInfo {

    private String jszj;

    public String getJszj() {
        return jszj;
    }

    public void setJszj(String jszj) {
        this.jszj = jszj;
    }

    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "account_deposit");
        map.put("username", getUsername());
        map.put("token", getToken());
        // jszj is passed through unchanged; there is no format or range check here, and an unset
        // value goes in as null.
        map.put("jszj", getJszj());

        return map;
    }
}
