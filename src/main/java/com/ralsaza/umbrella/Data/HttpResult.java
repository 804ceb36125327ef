package com.ralsaza.umbrella.Data;

/**
 * The backend's envelope: code 0 means success, otherwise message says why.
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T body;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }
}
