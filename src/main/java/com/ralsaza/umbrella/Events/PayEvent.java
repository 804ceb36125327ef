/*
 * Wraps a string-to-string map of payment result entries, set once in the constructor and read
 * back through getPayResult.
 */
package com.ralsaza.umbrella.Events;

import java.util.Map;

public class PayEvent {
    private Map<String, String> payResult;

    public Map<String, String> getPayResult() {
        return payResult;
    }

    public PayEvent(Map<String, String> payResult) {
        this.payResult = payResult;
    }
}
