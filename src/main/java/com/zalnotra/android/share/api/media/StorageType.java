/*
 * Names three places a shared item can be stored: inner storage, external storage and a URI.
 */
package com.zalnotra.android.share.api.media;

public enum  StorageType {
    /**
     * 内存存储
     */
    INNER_STORAGE,
    /**
     * 外部存储
     */
    EXTERNAL_STORAGE,
    /**
     * 本地存储
     */
    URI
}
