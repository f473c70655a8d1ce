/*
 * Tree-shaped holder for one goods detail reply: the Goods record, a list of picture strings, and
 * a list of RankPrices for member levels. Goods keeps all specification values in one flat list,
 * their group labels in Type, and stock per combination in Products. Specification.choise is a
 * writable flag stored beside the server data, and Products keys its stock by a goods_attr built
 * from spec ids, so a chosen set of Specification ids can be matched to a Products row.
 */
package com.dorrobex.A6995196504966.model.product;

import java.util.List;

/**
 * 商品详情 reply (act=goods_detail) with member prices.
 */
public class ProductDetailModel {

    /**
     * The getters return the stored lists directly, so changes made to a returned list are seen by
     * every later reader; unassigned fields stay null.
     */
    private Goods goods;
    private List<String> pictures;
    private List<RankPrices> rank_prices;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<RankPrices> getRank_prices() {
        return rank_prices;
    }

    public static class Goods {

        private String goods_id;
        private String goods_sn;
        private String goods_name;
        private String goods_brief;
        private String goods_thumb;
        /**
         * All prices and counts here are Strings, so checks such as stock against quantity need
         * parsing first, e.g. goods_number "5" must become 5 before an order of 3 can be checked.
         */
        private String goods_number;
        private String shop_price;
        private String shop_price_formated;
        private String user_prices;
        private String market_price;
        private String sales_count;
        private String suppliers_name;
        private String share_url;
        private String level;
        private String is_collect;
        /**
         * kefu holds plain strings and stays null if never assigned.
         */
        private List<String> kefu;
        private List<Specification> specification;
        private List<Type> type;
        private List<Products> products;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_sn() {
            return goods_sn;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getShop_price_formated() {
            return shop_price_formated;
        }

        public String getUser_prices() {
            return user_prices;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSales_count() {
            return sales_count;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getLevel() {
            return level;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public List<String> getKefu() {
            return kefu;
        }

        public List<Specification> getSpecification() {
            return specification;
        }

        public List<Type> getType() {
            return type;
        }

        public List<Products> getProducts() {
            return products;
        }

        /**
         * One spec value; choise is local (selected).
         */
        public static class Specification {

            /**
             * id is the value matched against the ids joined in Products.goods_attr.
             */
            private String id;
            private String type;
            private String label;
            private String price;
            private String img;
            /**
             * product_number is a String here but an int in Products, so compare the two only
             * after parsing.
             */
            private String product_number;
            /**
             * choise defaults to false, so nothing is selected until setChoise(true) is called;
             * clearing other values in the same group is left to the caller.
             */
            private boolean choise;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public String getLabel() {
                return label;
            }

            public String getPrice() {
                return price;
            }

            public String getImg() {
                return img;
            }

            public String getProduct_number() {
                return product_number;
            }

            public boolean getChoise() {
                return choise;
            }

            public void setChoise(boolean choise) {
                this.choise = choise;
            }
        }

        /**
         * One spec group.
         */
        public static class Type {

            /**
             * Type holds no list of its Specification values; those sit flat in
             * Goods.specification.
             */
            private String cla;

            public String getCla() {
                return cla;
            }
        }

        /**
         * Stock of one spec combination; goods_attr is "id|id".
         */
        public static class Products {

            /**
             * goods_attr joins spec ids with a bar, e.g. "12|30" for ids 12 and 30; String.split
             * takes a regex, so the bar must be escaped as "\\|". Comparing the whole string
             * depends on the order of the ids.
             */
            private String goods_attr;
            /**
             * An unset product_number defaults to 0, which reads the same as out of stock.
             */
            private int product_number;

            public String getGoods_attr() {
                return goods_attr;
            }

            public int getProduct_number() {
                return product_number;
            }
        }
    }

    /**
     * One member-level price pair with both values as Strings; the list keeps the order it was
     * given.
     */
    public static class RankPrices {

        private String rank_name;
        private String price;

        public String getRank_name() {
            return rank_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
