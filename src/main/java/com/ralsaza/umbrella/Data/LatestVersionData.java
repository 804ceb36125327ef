/*
 * Holds a version string and its download URL, both read from the backend's JSON.
 */
package com.ralsaza.umbrella.Data;

public class LatestVersionData {
    private String version;
    private String download_url;

    public String getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }
}
