/*
 * Lets a caller drop one recommendation component by its item id.
 */
package com.zalnotra.android.component.recommend.adapter;

public interface ComponentRemover {
    void removeComponent(String itemId);
}
