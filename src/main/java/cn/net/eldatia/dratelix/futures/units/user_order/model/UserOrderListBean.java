/*
 * Holds one order as read from data: its number, time, status and amount, each a string, plus its
 * product list. All fields have plain accessors.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.model;

import java.util.List;

/**
 * 订单列表的一项（get_order_list）：单号、时间、状态文字、金额与商品
 */
public class UserOrderListBean {
    private String no;
    private String time;
    private String status;
    private String amount;
    /**
     * products may be null when the data has no products, and the gallery adapter counts a null
     * list as empty.
     */
    private List<ProductsBean> products;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /** 订单里的一件商品：图片与名称 */
    public static class ProductsBean {
        /**
         * The gallery adapter hands img straight to Glide.
         */
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
