/*
 * Callback receiving a chosen province, city and area plus a combined text.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.widget;

public interface OnAddressSelectedListener {
    void onAddressSelected(String province, String city, String area, String text);
}
