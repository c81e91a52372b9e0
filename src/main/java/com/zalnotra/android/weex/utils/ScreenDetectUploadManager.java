/*
 * Process-wide holder for screenshot-upload settings. A single instance keeps one PhotoUploader
 * and one SampleStrategy, each replaced by its setter. Data is a plain record of original url,
 * detect time and screen type.
 */
package com.zalnotra.android.weex.utils;

/**
 * 白屏检测截图上传的功能管理器
 */
public class ScreenDetectUploadManager {

    /**
     * 截图上传的采样策略
     */
    public interface SampleStrategy {

    }

    /**
     * 截图上传的功能
     */
    public interface PhotoUploader {

    }


    public static class Data {

        public String originalUrl;
        public String detectTime;

        public String screenType;

    }

    public static final class DefaultPhotoUploader implements PhotoUploader {
    }

    private PhotoUploader photoUploader;

    private SampleStrategy sampleStrategy;

    public void setPhotoUploader(PhotoUploader photoUploader) {
        this.photoUploader = photoUploader;
    }

    private static ScreenDetectUploadManager instance;

    private ScreenDetectUploadManager() {

    }

    /**
     * Creates the instance lazily under a class lock, checking for null again inside so concurrent
     * first calls build only one.
     */
    public static ScreenDetectUploadManager getInstance() {
        if (instance == null) {
            synchronized (ScreenDetectUploadManager.class) {
                if (instance == null) {
                    instance = new ScreenDetectUploadManager();
                }
            }
        }
        return instance;
    }

    public void setSampleStrategy(SampleStrategy strategy) {
        sampleStrategy = strategy;
    }
}
