/*
 * Carries one daily notice's prepared content: its ID and type, local image and video paths, when
 * it last reached a show attempt, and whether caching finished; toString prints every field.
 */
package com.alvavia.android.homepage.notice;

public class NoticeMaterial {

    public String contentId;
    public String contentType;
    public String localImgPath;
    public String localVideoPath;

    public long lastTimestamp;// 上次处理展示的时间

    public boolean isSynced;// 表示是否已经缓存完

    @Override
    public final String toString() {
        return "LocalNotice{" +
                "contentId='" + contentId + '\'' +
                ", contentType='" + contentType + '\'' +
                ", localImgPath='" + localImgPath + '\'' +
                ", localVideoPath='" + localVideoPath + '\'' +
                ", lastTimestamp=" + lastTimestamp +
                ", isSynced=" + isSynced +
                '}';
    }
}
