/*
 * Callbacks a presenter uses to toggle loading and to deliver either a failed response or parsed
 * panel data.
 */
package com.zalnotra.android.sku.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.MtopResponse;

public interface SkuPanelView<T> {
    void hideLoading();
    void showLoading(boolean showPageLoading);
    void showPanelData(MtopResponse mtopResponse, Serializable data);
}
