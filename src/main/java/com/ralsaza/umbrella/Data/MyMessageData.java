/*
 * Read-only message: title, body, and a created_at Date that Gson parses with MyHttpUtils' date
 * pattern.
 */
package com.ralsaza.umbrella.Data;

import java.util.Date;

public class MyMessageData {
    private String title;
    private String body;
    private Date created_at;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getCreated_at() {
        return created_at;
    }
}
