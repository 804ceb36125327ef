/*
 * Carries one final key string, set once by the constructor.
 */
package com.ralsaza.umbrella.Events;

public class UploadImageEvent {
    public final String key;

    public UploadImageEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
