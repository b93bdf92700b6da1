/*
 * Plain holder for a street entry: code, numeric id and name.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.model;

public class Street {
    public String code;
    public int id;
    public String name;
}
