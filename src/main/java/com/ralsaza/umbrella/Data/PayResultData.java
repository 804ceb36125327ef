/*
 * Wraps the PrepayData object that Gson reads from the JSON key prepay_data.
 */
package com.ralsaza.umbrella.Data;

public class PayResultData {
    private PrepayData prepay_data;

    public PrepayData getPrepay_data() {
        return prepay_data;
    }
}
