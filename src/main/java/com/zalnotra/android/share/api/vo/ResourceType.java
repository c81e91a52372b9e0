/*
 * Lists four resource kinds, named IMAGE, WEEX, H5 and PRODUCT.
 */
package com.zalnotra.android.share.api.vo;

public enum ResourceType {
    IMAGE,
    WEEX,
    H5,
    PRODUCT;
}
