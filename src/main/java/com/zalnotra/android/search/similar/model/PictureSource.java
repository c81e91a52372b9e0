/*
 * Names where a search picture comes from, and gives each source a fixed lowercase string.
 */
package com.zalnotra.android.search.similar.model;

public enum PictureSource {
    /**
     * 未知来源
     */
    UNKNOWN("unknown"),
    /**
     * APK 内 bitmap 对象
     */
    LOCAL_BITMAP("local_bitmap"),
    /**
     * 本地图片路径
     */
    LOCAL_PATH("local_path"),

    /**
     * 远程图片 Url
     */
    REMOTE_URL("remote_url"),

    /**
     * 需要去服务端下载的远程图片地址
     */
    REMOTE_URL_FROM_SERVER("remote_url_from_server"),
    ;
    /**
     * Kept apart from name(), so the string value holds even if a constant is renamed.
     */
    private final String source;

    PictureSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
