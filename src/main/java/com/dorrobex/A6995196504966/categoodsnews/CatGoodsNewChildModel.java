/*
 * Mirrors the category-goods reply: an error code, plus a body that carries the goods count as a
 * string and the list of goods. CatGoodsBean only reuses the fields of CatGoodsModel.CatGoods, so
 * both category screens read goods the same way.
 */
package com.dorrobex.A6995196504966.categoodsnews;

import com.dorrobex.A6995196504966.model.cat.CatGoodsModel;

import java.util.List;

/**
 * 分类商品 reply (app_category.php act=cat_goods).
 */
public class CatGoodsNewChildModel {

    private int errcode;
    private ErrmsgBean errmsg;

    public int getErrcode() {
        return errcode;
    }

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    public static class ErrmsgBean {

        /**
         * Kept as a string as in the reply, so convert it before any arithmetic.
         */
        private String cat_count;
        private List<CatGoodsBean> cat_goods;

        public String getCat_count() {
            return cat_count;
        }

        public void setCat_count(String cat_count) {
            this.cat_count = cat_count;
        }

        public List<CatGoodsBean> getCat_goods() {
            return cat_goods;
        }

        /** One goods of the category grid, as in the older category screen. */
        public static class CatGoodsBean extends CatGoodsModel.CatGoods {
        }
    }
}
