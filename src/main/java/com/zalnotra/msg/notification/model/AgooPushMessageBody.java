/*
 * Carries the displayed parts of a push message: template and view type, title, text, sound, url
 * and image. It also holds two JSON maps: exts for extra keys and content for rich content. When
 * it is embedded in AgooPushMessage, its fields become columns of that entity's table.
 * templateType and viewType are stored as template_type and view_type, and the other fields use
 * their own names.
 */
package com.zalnotra.msg.notification.model;

import androidx.room.ColumnInfo;

import java.io.Serializable;

public class AgooPushMessageBody implements Serializable {

    @ColumnInfo(name = "template_type")
    private String templateType;

    @ColumnInfo(name = "view_type")
    private int viewType = 0;

    private String title;
    private String text;
    private String sound;
    private String url;
    private String img;

    /**
     * AgooPushMessage's static helpers read direction, collapseId, cusLayout, silent, priority,
     * messageId and userId from this map. It can be null, and those helpers treat a null exts as
     * missing data.
     */
    private AgooPushMessgeBodyExts exts;
    private AgooPushMessgeBodyContent content;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public AgooPushMessgeBodyExts getExts() {
        return exts;
    }

    public void setExts(AgooPushMessgeBodyExts exts) {
        this.exts = exts;
    }

    public AgooPushMessgeBodyContent getContent() {
        return content;
    }

    public void setContent(AgooPushMessgeBodyContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AgooPushMessageBody{" +
                "viewType=" + viewType +
                ", templateType='" + templateType + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", sound='" + sound + '\'' +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                ", exts=" + exts +
                ", content=" + content +
                '}';
    }
}
