/*
 * Four text values for one transaction item shown in a list row.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.model;

public class UserTransactionAreaBean {

    public String label;
    public String subtitle;
    public String amount;
    public String color;

}
