/*
 * Carries one final message string, set by the constructor and read either directly or through
 * getMessage.
 */
package com.ralsaza.umbrella.Events;

public class RotateStopEvent {

    public final String message;

    public RotateStopEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
