/*
 * Presenter contract for the popular block, pairing PopularView with PopularWidget and adding one
 * entry point that renders a JSON result.
 */
package com.zalnotra.android.search.sap.popular;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface PopularPresenter extends IPresenter<PopularView, PopularWidget> {
    void renderResult(JSONObject result);
}
