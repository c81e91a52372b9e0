/*
 * A single-method callback that hands one boolean to whoever handles the detail page banner.
 */
package com.zalnotra.android.order_manager.orderdetail.widget;

public interface DetailBannerListener {

    void dealBanner(boolean dealBanner);
}
