/*
 * Holds one delivery entry parsed from the order's express.delivery array.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.model;

public class DeliveryBean {
    public String logistics_order;
    public String logistics;
}
