/*
 * Plain data holder pairing a display label with the field k.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.model;

public class UserWalletSwitchBean {
    public String label;
    public String k;
}
