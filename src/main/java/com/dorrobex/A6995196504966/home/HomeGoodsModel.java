package com.dorrobex.A6995196504966.home;

import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;

import java.util.List;

/**
 * 首页商品 reply (app_index_getgoods.php).
 */
public class HomeGoodsModel {

    private int errcode;
    /**
     * errmsg holds the goods list, not an error text.
     */
    private List<ErrmsgBean> errmsg;

    public int getErrcode() {
        return errcode;
    }

    public List<ErrmsgBean> getErrmsg() {
        return errmsg;
    }

    /** One goods of the home grid, as in the other goods lists; goods_number may be null. */
    public static class ErrmsgBean extends DiscoverGoodsListModel {
    }
}
