/*
 * Serializable holder for a paster's index, placement, size, scale, alpha and image file, with
 * plain getters and setters and no checks on any value.
 */
package com.taobao.taopai.scene;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

public class PasterNode implements Serializable {
    private int index;

    private float top;

    private float left;

    private float width;

    private float height;

    /**
     * Scale and alpha both start at 1, and neither constructor changes them, so only setScale and
     * setAlpha do.
     */
    private float scale = 1.0f;

    private float alpha = 1.0f;

    private File paster;

    /**
     * Leaves top, left, width and height at zero and paster null until the setters fill them in.
     */
    public PasterNode(@NonNull int index) {
        this.index = index;
    }

    /**
     * Sets index, placement, size and file in one call; scale and alpha keep their default of 1.
     */
    public PasterNode(@NonNull int index, float top, float left, float width, float height, File paster) {
        this.index = index;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.paster = paster;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public float getLeft() {
        return left;
    }

    public File getPaster() {
        return paster;
    }

    public float getScale() {
        return scale;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setPaster(File paster) {
        this.paster = paster;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
