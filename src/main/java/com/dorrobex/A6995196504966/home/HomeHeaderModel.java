/*
 * Holds the home page header reply as Gson fills it: an errcode plus one errmsg object whose lists
 * feed the separate header blocks. Gson matches JSON keys to field names directly, so names such
 * as ad_img must stay as they are; a renamed field silently stays null. Several entry kinds share
 * the img/type/value/check_login shape by extending AdImgBean, so code that takes an AdImgBean
 * accepts any of them. The shown classes have only getters, so a parsed reply is read-only to
 * callers.
 */
package com.dorrobex.A6995196504966.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页头部 reply (app_index_new_v4.php), parsed whole by Gson.
 */
public class HomeHeaderModel {

    /**
     * Status of the reply; Gson leaves it 0 when the key is absent, so 0 alone does not prove the
     * key was sent.
     */
    private int errcode;
    /**
     * Null when the reply has no errmsg key or sends JSON null there, so callers must check it
     * before reading any list.
     */
    private ErrmsgBean errmsg;

    public int getErrcode() {
        return errcode;
    }

    public ErrmsgBean getErrmsg() {
        return errmsg;
    }

    /**
     * type of an entry is adv/goods/text/app/none; check_login "1" = needs login.
     */
    public static class ErrmsgBean {

        /**
         * Each list here stays null, not empty, when its key is missing from the reply; an empty
         * JSON array gives an empty list.
         */
        private List<NavigationBean> navigation;
        private List<AdImgBean> ad_img;
        private List<MenuBean> menu;
        private List<FourBannerBean> four_banner;
        private List<BottomBannerBean> bottom_banner;
        private List<YouxuanBean> youxuan;
        /**
         * Unlike its neighbours this block is one object, not a list, so the reply must carry an
         * object under danpin; an array there makes Gson throw.
         */
        private DanpinBean danpin;
        private List<ActImgBean> act_img;

        public List<NavigationBean> getNavigation() {
            return navigation;
        }

        public List<AdImgBean> getAd_img() {
            return ad_img;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public List<FourBannerBean> getFour_banner() {
            return four_banner;
        }

        public List<BottomBannerBean> getBottom_banner() {
            return bottom_banner;
        }

        public List<YouxuanBean> getYouxuan() {
            return youxuan;
        }

        public DanpinBean getDanpin() {
            return danpin;
        }

        public List<ActImgBean> getAct_img() {
            return act_img;
        }

        /**
         * A navigation entry carries a title instead of an image; its type, value and check_login
         * keys are read like those of the other entries.
         */
        public static class NavigationBean {

            private String type;
            private String value;
            private String check_login;
            private String title;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public String getCheck_login() {
                return check_login;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One slide of the top banner.
         */
        public static class AdImgBean {

            /**
             * Base shape for MenuBean, FourBannerBean and, through FourBannerBean, ActImgBean;
             * Gson fills inherited private fields too, so each subclass only adds its extra key.
             */
            private String img;
            private String type;
            private String value;
            private String check_login;

            public String getImg() {
                return img;
            }

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public String getCheck_login() {
                return check_login;
            }
        }

        /**
         * Menu icon: the AdImgBean keys plus a title caption.
         */
        public static class MenuBean extends AdImgBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * Adds a name to the AdImgBean shape; ActImgBean reuses this whole set of keys unchanged.
         */
        public static class FourBannerBean extends AdImgBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * desc of the first item is the count-down in seconds.
         */
        public static class BottomBannerBean {

            /**
             * Unlike the AdImgBean family, this entry pairs two images, left_img and right_img,
             * with its title and desc.
             */
            private String left_img;
            private String right_img;
            private String title;
            private String desc;
            private String type;
            private String value;
            private String check_login;

            public String getLeft_img() {
                return left_img;
            }

            public String getRight_img() {
                return right_img;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public String getCheck_login() {
                return check_login;
            }
        }

        public static class YouxuanBean {

            private String img;
            private String goods_name;
            /**
             * Price is kept as the string sent, so any arithmetic or comparison needs parsing by
             * the caller.
             */
            private String shop_price;
            private String goods_id;

            public String getImg() {
                return img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }

        /**
         * Single-item block: one banner with its own value and title, and the goods shown under it
         * in goods_list.
         */
        public static class DanpinBean {

            private String banner;
            private String value;
            private String title;
            private List<GoodsListBean> goods_list;

            public String getBanner() {
                return banner;
            }

            public String getValue() {
                return value;
            }

            public String getTitle() {
                return title;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            /**
             * Keeps only thumbnail, price and id; Gson ignores any other key the reply sends for
             * these goods.
             */
            public static class GoodsListBean {

                private String goods_thumb;
                private String shop_price;
                private String goods_id;

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public String getGoods_id() {
                    return goods_id;
                }
            }
        }

        /** An activity tile: the same shape as a four-banner. */
        public static class ActImgBean extends FourBannerBean {
        }

        /**
         * Serializable, so an instance can be put into an Intent or Bundle extra as is; its image
         * keys are index_img and index_logo rather than img.
         */
        public static class BrandBean implements Serializable {

            private String index_img;
            private String index_logo;
            private String type;
            private String value;
            private String check_login;

            public String getIndex_img() {
                return index_img;
            }

            public String getIndex_logo() {
                return index_logo;
            }

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public String getCheck_login() {
                return check_login;
            }
        }
    }
}
