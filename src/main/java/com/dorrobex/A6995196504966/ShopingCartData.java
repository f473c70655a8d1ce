/*
 * Keeps the shopping cart as static state shared across the app and computes totals and selections
 * from it. The list is filled elsewhere; each method walks it and acts only on items whose checked
 * flag is set. Counts and prices arrive as strings and are turned into numbers with
 * Integer.parseInt or BigDecimal, so a non-numeric goods_number throws NumberFormatException from
 * every method here except the check-all pair.
 */
package com.dorrobex.A6995196504966;

import com.dorrobex.A6995196504966.model.shopcart.ShoppingCartModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopingCartData {


    public static ArrayList<ShoppingCartModel.GoodsList> cartListBeanArrayList = new ArrayList<>();
    /**
     * Reset to zero at the start of getSum and getSubTotal, so it only holds the last computed
     * subtotal.
     */
    public static BigDecimal subTotal = new BigDecimal(0);  //小计
    public static BigDecimal sum;//数量
    /**
     * The pattern keeps exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");          //格式化小数,不足的补0

    /**
     * Adds the goods_number of every checked item with a quantity above zero, e.g. 3 plus 1 gives
     * "4"; "0" when none is checked.
     */
    public static String getSum(){
        subTotal = subTotal.subtract(subTotal);
        sum = new BigDecimal(0);
        for (int i = 0, length = ShopingCartData.cartListBeanArrayList.size(); i < length; i++) {
            ShoppingCartModel.GoodsList cartBean = ShopingCartData.cartListBeanArrayList.get(i);
            Integer number = Integer.parseInt(ShopingCartData.cartListBeanArrayList.get(i).getGoods_number());
            if (cartBean.isChecked()&& number>0) {
                String numberstr = cartBean.getGoods_number();
                BigDecimal decimal = new BigDecimal(numberstr);
                sum = sum.add(decimal);
            }
        }
        return sum.toString();
    }




    /**
     * Multiplies price by count for each checked item whose count is above zero and sums the
     * products, e.g. 19.90 x 2 plus 5 x 1 gives "44.80"; an empty or fully unchecked cart gives
     * "0.00".
     */
    public static String getSubTotal() {
        subTotal = subTotal.subtract(subTotal);
        for (int i = 0, length = ShopingCartData.cartListBeanArrayList.size(); i < length; i++) {
            ShoppingCartModel.GoodsList cartBean = ShopingCartData.cartListBeanArrayList.get(i);
            Integer number = Integer.parseInt(ShopingCartData.cartListBeanArrayList.get(i).getGoods_number());
            if (cartBean.isChecked()&& number>0) {
                String priceStr = cartBean.getGoods_price();
                String numberstr = cartBean.getGoods_number();
                BigDecimal price = new BigDecimal(priceStr);
                BigDecimal number1 = new BigDecimal(numberstr);
                BigDecimal multiply = price.multiply(number1);

                subTotal = subTotal.add(multiply);
            }
        }
        return decimalFormat.format(subTotal);
    }

    /**
     * 是否全选
     */
    public static boolean getAllCheck() {
        // Stops at the first unchecked item; an empty cart counts as all checked and returns true.
        boolean isAllCheck = true;
        for (int i = 0, count = ShopingCartData.cartListBeanArrayList.size(); i < count; i++) {
            if (!ShopingCartData.cartListBeanArrayList.get(i).isChecked()) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }

    /**
     * 全选或反选
     *
     * @param b 操作
     */
    public static void setAllCheck(boolean b) {

        for (int i = 0, count = ShopingCartData.cartListBeanArrayList.size(); i < count; i++) {
            ShopingCartData.cartListBeanArrayList.get(i).setChecked(b);

        }
    }

    /**
     * Returns the list indexes of checked items in ascending order, whatever their count, e.g.
     * items 0 and 2 checked gives [0, 2].
     */
    public static List<Integer> getPostion(){
        Integer number;

            List<Integer> postionlist = new ArrayList<Integer>();
            for (int i = 0, length = ShopingCartData.cartListBeanArrayList.size(); i <length ; i++) {

               number = Integer.parseInt(ShopingCartData.cartListBeanArrayList.get(i).getGoods_number());
                ShoppingCartModel.GoodsList cartBean = ShopingCartData.cartListBeanArrayList.get(i);
                if (cartBean.isChecked()){
                    postionlist.add(i);
                }
            }
            return postionlist;
    }


    /**
     * Returns the rec_id of each checked item as an Integer, in list order, so entries line up
     * with the indexes from getPostion; a non-numeric rec_id throws NumberFormatException.
     */
    public static List<Integer> getPigcms_id(){
        List<Integer> pigcms_id_list = new ArrayList<Integer>();
        int pigcms_id = 0;
        Integer number;
        number = 0;
        for (int i = 0, length = ShopingCartData.cartListBeanArrayList.size(); i <length ; i++) {

            number = Integer.parseInt(ShopingCartData.cartListBeanArrayList.get(i).getGoods_number());
                  ShoppingCartModel.GoodsList cartBean = ShopingCartData.cartListBeanArrayList.get(i);
                   if (cartBean.isChecked()){
                       pigcms_id =  Integer.parseInt(ShopingCartData.cartListBeanArrayList.get(i).getRec_id());
                       pigcms_id_list.add(pigcms_id);
                     }
                }
                 return pigcms_id_list;
    }

}
