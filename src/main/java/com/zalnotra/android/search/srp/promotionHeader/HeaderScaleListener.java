/*
 * Callback that receives the header image's two zoom factors, one for the first stage and one for
 * the second.
 */
package com.zalnotra.android.search.srp.promotionHeader;

/**
 * 接收头图的缩放值
 * */
public interface HeaderScaleListener {
    void setPrimaryScale(float primaryScale);
    void setSecondaryScale(float secondaryScale);
}
