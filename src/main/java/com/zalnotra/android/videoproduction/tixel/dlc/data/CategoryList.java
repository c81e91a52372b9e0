/*
 * Payload of the style-category list; getCategoryList returns its result array.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class CategoryList {
    public ContentCategory[] result;
}
