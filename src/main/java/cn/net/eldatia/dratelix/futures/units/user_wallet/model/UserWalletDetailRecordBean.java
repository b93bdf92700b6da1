/*
 * Plain data holder for one wallet detail record, with every field, amount included, kept as a
 * String.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.model;

public class UserWalletDetailRecordBean {
    public String amount;
    public String created;
    public String description;
    public String id;
    public String paymenttype;
    public String reason;
    public String reference_no;
    public String userid;
}
