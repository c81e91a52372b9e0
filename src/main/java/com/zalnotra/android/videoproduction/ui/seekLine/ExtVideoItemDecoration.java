/*
 * Applies exactly the offsets of ClipVideoItemDecoration, adding no behavior of its own.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

/**
 * 当前所有属性都继承父类
 */
public class ExtVideoItemDecoration extends ClipVideoItemDecoration {

    public ExtVideoItemDecoration(int space, int thumbnailsCount) {
        super(space, thumbnailsCount);
    }
}
