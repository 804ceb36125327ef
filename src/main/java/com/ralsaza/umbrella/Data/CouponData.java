/*
 * Read-only coupon data filled by Gson: a title, a usage_days count, and valid_from/valid_to Dates
 * parsed with MyHttpUtils' yyyy-MM-dd HH:mm:ss format.
 */
package com.ralsaza.umbrella.Data;

import java.util.Date;

public class CouponData {
    private int usage_days;
    private String title;
    private Date valid_from;
    private Date valid_to;

    public int getUsage_days() {
        return usage_days;
    }

    public String getTitle() {
        return title;
    }

    public Date getValid_from() {
        return valid_from;
    }

    public Date getValid_to() {
        return valid_to;
    }
}
