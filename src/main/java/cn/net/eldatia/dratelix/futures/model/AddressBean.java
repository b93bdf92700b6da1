/*
 * Data holder for one delivery address, filled from JSON by public field names.
 */
package cn.net.eldatia.dratelix.futures.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AddressBean {
    public String address;
    public String code;
    public String consignee;
    /**
     * The JSON key default is a Java keyword, so the annotation maps it onto defaultX.
     */
    @JSONField(name = "default")
    public int defaultX;
    public String id;
    public String phone;
    public String text;

    public boolean select;
}
