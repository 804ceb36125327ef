package com.ralsaza.umbrella.Data;

/**
 * state is "true" once the dock has released the umbrella.
 */
public class BorrowingStateData {
    private String state;

    public String getState() {
        return state;
    }
}
