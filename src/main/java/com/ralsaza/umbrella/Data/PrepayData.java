/*
 * Read-only payment request strings, each filled by Gson from the JSON key with the same name
 * except packageStr. Nothing here checks that the fields for either payment path are present, so
 * callers must handle nulls.
 */
package com.ralsaza.umbrella.Data;

import com.google.gson.annotations.SerializedName;

/**
 * order_string is for Alipay; the other fields are WeChat's pay request.
 */
public class PrepayData {
    private String order_string;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * package is a Java keyword and can't be a field name, so this annotation maps the JSON key
     * package onto packageStr.
     */
    @SerializedName("package")
    private String packageStr;

    public String getOrder_string() {
        return order_string;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageStr() {
        return packageStr;
    }
}
