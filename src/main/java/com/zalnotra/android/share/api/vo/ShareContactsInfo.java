/*
 * Plain bean for one contact entry, holding a name, avatar URL, identity id and type, modification
 * time and scene. Every field is a string with a matching getter and setter, and no logic or
 * checks run on any value.
 */
package com.zalnotra.android.share.api.vo;

public class ShareContactsInfo  {

    private String name;

    private String avatarUrl;

    private String identityId;

    private String identityType;

    /**
     * Stored as the string received; nothing here parses it into a time, so ordering by it
     * compares text.
     */
    private String gmtModified;

    /**
     * Stored as given; no value is checked against a known set of scenes.
     */
    private String scene;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIdentityId() {
        return this.identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIdentityType() {
        return this.identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getGmtModified() {
        return this.gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
