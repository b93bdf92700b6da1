/*
 * Data holder pairing an item number with an integer count.
 */
package cn.net.eldatia.dratelix.futures.model;

public class CartBean {
    /**
     * no : JR2L2020
     * count : 3
     */

    public String no;
    public int count;
}
