package com.ralsaza.umbrella.Data;

/**
 * upload_url is the absolute URL that takes the form upload (token, key, file).
 */
public class QiniuData {
    private String token;
    private String upload_url;

    public String getToken() {
        return token;
    }

    public String getUpload_url() {
        return upload_url;
    }
}
