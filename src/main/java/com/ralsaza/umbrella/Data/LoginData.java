/*
 * Account data returned at login, filled by Gson from JSON keys matching the field names. It is
 * Serializable, so the whole object can be placed in an Intent or Bundle. Only name and
 * zhima_score have setters, so every other field can change only by replacing the object.
 */
package com.ralsaza.umbrella.Data;

import java.io.Serializable;

public class LoginData implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String avatar;
    private boolean have_unread_messages;
    private double balance_pledge;
    private int zhima_score;
    private double balance_normal;
    private double pledge_amount;
    private String invitation_code;
    private String access_token;
    /**
     * When MyUtils.loginData holds a non-null value here, MyHttpUtils' interceptor sends it
     * verbatim as the Authorization header on every request.
     */
    private String jwt_token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isHave_unread_messages() {
        return have_unread_messages;
    }

    public double getBalance_pledge() {
        return balance_pledge;
    }

    public int getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(int zhima_score) {
        this.zhima_score = zhima_score;
    }

    public double getBalance_normal() {
        return balance_normal;
    }

    public double getPledge_amount() {
        return pledge_amount;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getJwt_token() {
        return jwt_token;
    }
}
