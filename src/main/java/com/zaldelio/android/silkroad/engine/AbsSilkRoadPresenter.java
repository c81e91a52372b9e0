/*
 * Base presenter holding one page view that an engine sets and clears: both engines call setView
 * when built and detachView when tearing down. Response callbacks check isViewAttached before
 * touching the view, and the two event hooks do nothing unless overridden.
 */
package com.zaldelio.android.silkroad.engine;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;

public abstract class AbsSilkRoadPresenter<V extends SilkRoadPageView> {
    private V view;

    public abstract void onInit(Bundle bundle);

    public final void setView(V v) {
        this.view = v;
    }

    public V getView() {
        return this.view;
    }

    public void onDataReceived(JSONObject data) {
    }

    /** A sub-category tab of the page was tapped (template event "hp_tab_click_subcategory"). */
    public void onSubCategoryTabClick(JSONObject data) {
    }

    public void detachView() {
        this.view = null;
    }

    public final boolean isViewAttached() {
        return this.view != null;
    }
}
