/*
 * Holds one id string with no setter, so only Gson filling it from JSON sets it.
 */
package com.ralsaza.umbrella.Data;

public class BorrowingData {
    private String id;

    public String getId() {
        return id;
    }
}
