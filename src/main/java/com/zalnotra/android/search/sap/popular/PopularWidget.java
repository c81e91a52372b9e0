/*
 * Assembles the popular block from a PopularPresenterImpl and a PopularView built for the widget's
 * activity, under the name "SearchPopularWidget". Data passed to c is cast to JSONObject and sent
 * to the same renderResult the network callback uses. Both paths therefore share its empty-result
 * check.
 */
package com.zalnotra.android.search.sap.popular;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class PopularWidget extends com.taobao.android.searchbaseframe.widget.f_2 {


    public PopularWidget(@NonNull Activity activity, @NonNull LasSapPageWidget parent, @Nullable LasSapModule model, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, viewGroup, viewSetter);
    }

    @Override
    protected final IPresenter h0() {
        return new PopularPresenterImpl();
    }

    @Override
    protected final IView i0() {
        return new PopularView(getActivity());
    }

    @Override
    protected final String C() {
        return "SearchPopularWidget";
    }

    @Override
    public final void c(@Nullable Object data) {
        // A non-JSONObject argument would fail this cast. A null argument passes through, and
        // renderResult then ignores it.
        JSONObject result = (JSONObject) data;
        PopularPresenter p = (PopularPresenter) this.getPresenter();
        p.renderResult(result);
    }


}
