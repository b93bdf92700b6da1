/*
 * Holds one product entry parsed from the order's products array.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.model;

public class ProductsBean {
    public String amount;
    public String img;
    public String express;
    public String name;
    public String count;
}
