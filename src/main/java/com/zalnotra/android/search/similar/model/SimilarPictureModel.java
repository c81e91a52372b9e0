/*
 * Carries the picture input for a similar-item search: a bitmap binder handed in from outside, a
 * picture URL or path, and the kind of source. SimilarPageModel fills it while parsing the intent
 * and reads the source back from it.
 */
package com.zalnotra.android.search.similar.model;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.export.BitmapBinder;

import java.io.Serializable;

/**
 * The bitmap binder field is transient, so Java serialization keeps only the URL and the source.
 */
public class SimilarPictureModel implements Serializable {

    /**
     * 外部传过来的 bitmap
     */
    private transient BitmapBinder defaultBitmapBinder;

    /**
     * 图片地址,有多种类型
     */
    private String mPicUrl;

    /**
     * Starts as UNKNOWN, so a fresh model reports a known source only after setPictureSource is
     * called.
     */
    @NonNull
    private PictureSource mPictureSource = PictureSource.UNKNOWN;

    /**
     * The binder is left out, so the output shows only the URL and the source.
     */
    @Override
    public String toString() {
            return "IrpParamModel{"
                + ", mPicUrl='" + mPicUrl + '\'' +
                ", mPictureSource=" + mPictureSource +
                '}';
    }

    public BitmapBinder getDefaultBitmapBinder() {
        return defaultBitmapBinder;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public PictureSource getPictureSource() {
        return mPictureSource;
    }

    public void setDefaultBitmapBinder(BitmapBinder defaultBitmapBinder) {
        this.defaultBitmapBinder = defaultBitmapBinder;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public void setPictureSource(PictureSource pictureSource) {
        this.mPictureSource = pictureSource;
    }
}
