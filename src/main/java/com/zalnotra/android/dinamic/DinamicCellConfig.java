/*
 * Serializable bean that holds whether a cell supports dynamic rendering and a tag. Both are plain
 * fields with getters and setters and no checks.
 */
package com.zalnotra.android.dinamic;

import java.io.Serializable;

public class DinamicCellConfig implements Serializable {

    private boolean supportDx;
    private String tag;

    public boolean getSupportDx() {
        return supportDx;
    }

    public String getTag() {
        return tag;
    }

    public void setSupportDx(boolean supportDx) {
        this.supportDx = supportDx;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
