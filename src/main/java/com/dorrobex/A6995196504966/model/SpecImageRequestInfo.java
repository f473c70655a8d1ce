package com.dorrobex.A6995196504966.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 规格图片 (app_goods.php act=spec_image); created but never sent by the goods fragments.
 */
public class SpecImageRequestInfo extends BaseRequestInfo {

    @Override
    public Map<String, String> getURLParams() {
        Map<String, String> map = new HashMap<>();
        // Sends the shared values from the latest renew, with no username or token.
        map.put("time", Time);
        map.put("sign", Sign);
        map.put("act", "spec_image");
        return map;
    }
}
