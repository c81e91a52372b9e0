/*
 * Carries display data for a new-install entry: a background colour, an image address, a target
 * address and a flag. All four are set by the constructor and can be replaced later through
 * setters. The class is Serializable, so default Java serialization writes every field.
 */
package com.zalnotra.android.traffic.omlp.component.bean;

import java.io.Serializable;

public class NewInstallInfo implements Serializable {

    private String backgroundColor;
    private String imageUrl;
    private String url;
    private boolean isNewInstall;

    /**
     * Only the three strings are quoted, so a null string prints as 'null' while the flag prints
     * bare.
     */
    @Override
    public String toString() {
        return "NewInstallInfo{" +
                "backgroundColor='" + backgroundColor + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", isNewInstall=" + isNewInstall +
                '}';
    }

    public NewInstallInfo(String backgroundColor, String imageUrl, String url, boolean isNewInstall) {
        this.backgroundColor = backgroundColor;
        this.imageUrl = imageUrl;
        this.url = url;
        this.isNewInstall = isNewInstall;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewInstall() {
        return isNewInstall;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, which matches the usual bean
     * naming for a boolean property.
     */
    public void setNewInstall(boolean newInstall) {
        isNewInstall = newInstall;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
