/*
 * Data holder for one app-wall entry, filled through its getters and setters from the appList of
 * AppListResponse. Name, icon, description, download address and package name are plain strings
 * with no checks.
 */
package com.lanridex.qqhuanletao.app.model;

/**
 * A recommended app of the app wall.
 */
public class App {

    private String name;
    private String iconUrl;
    private String description;
    private String downloadUrl;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
