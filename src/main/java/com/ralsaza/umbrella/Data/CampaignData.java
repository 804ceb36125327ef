/*
 * Read-only campaign fields, all strings. Without setters or @SerializedName, Gson fills them from
 * JSON keys spelled exactly like the snake_case field names, such as ad_banner and
 * share_description.
 */
package com.ralsaza.umbrella.Data;

public class CampaignData {
    private String id;
    private String title;
    private String banner;
    private String ad_banner;
    private String action_params;
    private String share_description;
    private String share_banner;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getAd_banner() {
        return ad_banner;
    }

    public String getAction_params() {
        return action_params;
    }

    public String getShare_description() {
        return share_description;
    }

    public String getShare_banner() {
        return share_banner;
    }
}
