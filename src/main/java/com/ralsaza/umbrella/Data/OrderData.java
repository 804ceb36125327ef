/*
 * Serializable order record holding usage days, a postpone flag, state, addresses, amounts and
 * billing times. Most getters return the stored value as is. getBilling_time replaces text that
 * starts with a minus sign, and getBilling_started_at returns a shifted copy of the start time.
 */
package com.ralsaza.umbrella.Data;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class OrderData implements Serializable {
    private int usage_days;
    private boolean postpone;
    private String state;
    private String borrow_address;
    private String return_address;
    private double  total_payment;
    private double total_fee;
    private String billing_time;
    private Date billing_started_at;
    private Date billing_ended_at;

    public int getUsage_days() {
        return usage_days;
    }

    public void setUsage_days(int usage_days) {
        this.usage_days = usage_days;
    }

    public boolean isPostpone() {
        return postpone;
    }

    public void setPostpone(boolean postpone) {
        this.postpone = postpone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBorrow_address() {
        return borrow_address;
    }

    public void setBorrow_address(String borrow_address) {
        this.borrow_address = borrow_address;
    }

    public String getReturn_address() {
        return return_address;
    }

    public void setReturn_address(String return_address) {
        this.return_address = return_address;
    }

    public double getTotal_payment() {
        return total_payment;
    }

    public void setTotal_payment(double total_payment) {
        this.total_payment = total_payment;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public String getBilling_time() {
        // StringUtils.startsWith returns false for a null billing_time, so null is returned
        // unchanged. Any value starting with "-", such as "-3分钟", reads as the fixed zero-minutes
        // text.
        if (StringUtils.startsWith(billing_time, "-")) {
            return "0分钟";
        }
        return billing_time;
    }

    public void setBilling_time(String billing_time) {
        this.billing_time = billing_time;
    }

    public Date getBilling_started_at() {
        // Returns a new Date ten minutes before the stored start, so a stored 10:25 reads as
        // 10:15, and the field itself stays unchanged. DateUtils.addMinutes throws
        // IllegalArgumentException when the stored date is null.
        return DateUtils.addMinutes(billing_started_at, -10);
    }

    public void setBilling_started_at(Date billing_started_at) {
        this.billing_started_at = billing_started_at;
    }

    /**
     * The end time comes back unshifted, so a span computed from the two getters is ten minutes
     * longer than the stored span.
     */
    public Date getBilling_ended_at() {
        return billing_ended_at;
    }

    public void setBilling_ended_at(Date billing_ended_at) {
        this.billing_ended_at = billing_ended_at;
    }


}
