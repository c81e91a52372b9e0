/*
 * Plain data holder for the "videoDto" part of a video response. fastjson fills its private fields
 * through the setters, using the snake_case and camelCase JSON keys named in the annotations.
 * Every value, including duration and the ids, is kept as a String, so callers must parse numbers
 * themselves.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoInfoDetail implements Serializable {
    private static final long serialVersionUID = -4173421144172773011L;
    /**
     * The annotation keys must match the server's JSON keys exactly. Renaming the Java field alone
     * does not change the mapping.
     */
    @JSONField(name = "cover_url")
    private String cover_url;

    @JSONField(name = "description")
    private String description;

    /**
     * Kept as text; the code does not fix a unit or format.
     */
    @JSONField(name = "duration")
    private String duration;

    @JSONField(name = "id")
    private String id;

    /**
     * A jump link taken straight from the response, with no checking.
     */
    @JSONField(name = "jumpUrl")
    private String jumpUrl;
    @JSONField(name = "owner")
    private String owner;

    /**
     * owner_id and owner_type stay snake_case in both the JSON and the accessor names.
     */
    @JSONField(name = "owner_id")
    private String owner_id;

    @JSONField(name = "owner_type")
    private String owner_type;

    @JSONField(name = "title")
    private String title;

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
