/*
 * Receives the outcome of the popular-search load. A successful result is passed to the widget's
 * presenter for rendering, and the presenter's loadTask reference is then cleared. Errors go to
 * the inherited handling.
 */
package com.zalnotra.android.search.sap.popular;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.net.ResultError;

final class PopularNetCallback extends com.taobao.android.searchbaseframe.net.d_2 {

    final PopularPresenterImpl presenter;

    PopularNetCallback(PopularPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void b(@Nullable Object result) {
        JSONObject data = (JSONObject) result;
        // The presenter is reached through the widget, not the stored field, and is cast to
        // PopularPresenter before renderResult is called.
        PopularPresenter p = (PopularPresenter) presenter.getWidget().getPresenter();
        p.renderResult(data);
        // Marks the load as finished, so the next init finds no outstanding task to cancel.
        this.presenter.loadTask = null;
    }

    @Override
    public final void a(@NonNull ResultError error) {
        super.a(error);
    }
}
