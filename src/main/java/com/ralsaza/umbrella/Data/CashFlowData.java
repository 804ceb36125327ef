/*
 * Read-only record of a comment, an amount and a created_at Date, which Gson parses with
 * MyHttpUtils' yyyy-MM-dd HH:mm:ss pattern.
 */
package com.ralsaza.umbrella.Data;

import java.util.Date;

public class CashFlowData {
    private String comment;
    private double amount;
    private Date created_at;

    public String getComment() {
        return comment;
    }

    public double getAmount() {
        return amount;
    }

    public Date getCreated_at() {
        return created_at;
    }
}
