/*
 * Holds one product region picked out of a source image: its rect as strings, its crop size,
 * index, zone, image key, multi-zone value and the source Bitmap. It only stores and returns
 * values, and its own code reads none of them except in toString. The selected flag is the only
 * state that starts from a fixed value rather than from a constructor argument.
 */
package com.zalnotra.android.search.similar.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * <pre>
 * 预处理命中商品的Bean
 * </pre>
 */
public class IdentifyProductBean {
    /**
     * Kept as strings exactly as passed in; nothing here parses them into numbers.
     */
    private String[] rect;
    private boolean isSelected;
    private int cropWidth;
    private int cropHeight;
    private int index;
    private String zone;
    private String imageKey;
    private String multiZone;
    private Bitmap sourceBitmap;

    public IdentifyProductBean(String[] rect, int cropWidth, int cropHeight, int index,
                               String zone, String imageKey,String multiZone,Bitmap sourceBitmap) {
        this.rect = rect;
        // Selection always starts false, whatever the other arguments are, and only setSelected
        // changes it later.
        this.isSelected = false;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.index = index;
        this.zone = zone;
        this.imageKey = imageKey;
        this.multiZone = multiZone;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    @NonNull
    public final String toString() {
            // Arrays.toString prints the rect elements, for example [1, 2], instead of the array's
            // identity hash; the bitmap is printed through its own toString.
            return "IdentifyProductBean{"
                + "rect=" + Arrays.toString(rect)
                + ", isSelected=" + isSelected
                + ", cropWidth=" + cropWidth
                + ", cropHeight=" + cropHeight
                + ", index=" + index
                + ", zone='" + zone + '\''
                + ", imageKey='" + imageKey + '\''
                    + ", multiZone=" + multiZone
                    + ", sourceBitmap=" + sourceBitmap
                + '}';
    }

    public final boolean isSelected(){
        return isSelected;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public String getImageKey() {
        return imageKey;
    }

    public int getIndex() {
        return index;
    }

    public String getMultiZone() {
        return multiZone;
    }

    /**
     * Returns the stored array itself, so writes into it by a caller change this bean and its
     * toString output.
     */
    public String[] getRect() {
        return rect;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public String getZone() {
        return zone;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMultiZone(String multiZone) {
        this.multiZone = multiZone;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up here too.
     */
    public void setRect(String[] rect) {
        this.rect = rect;
    }

    /**
     * The only way to change the selected flag after construction.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
