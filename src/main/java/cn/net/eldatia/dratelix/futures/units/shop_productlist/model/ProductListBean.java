/*
 * Holds one product entry read from p.store.products, together with the strings used to show it in
 * the product list and the shopping cart. The product's own values sit in private fields behind
 * getters and setters. The display texts and the cart count are public fields that are read and
 * written directly. PackageContentBean describes one item of a package by its name and amount.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.model;

/**
 * 商品（p.store.products 中的一项）及其在列表、购物车中的显示数据
 */
public class ProductListBean {
    private String no;
    private String name;
    /**
     * Amount is held as a String, like every product value here, so this class does no numeric
     * parsing.
     */
    private String amount;
    private String img;
    private String summary;
    private String keywords;
    private String referral_teacher;

    /** 推荐老师的名字，无则为空串 */
    public String teacher = "";
    public String teacher_text;
    public String currency;
    public String add_shoppingcart;
    public String added_shoppingcart;
    public String addNum;
    public String redeceNum;
    /** 购物车中的数量 */
    public int count;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getReferral_teacher() {
        return referral_teacher;
    }

    public void setReferral_teacher(String referral_teacher) {
        this.referral_teacher = referral_teacher;
    }

    //套餐内容
    public static class PackageContentBean {
        /**
         * Name and amount of one package item, both kept as strings.
         */
        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
