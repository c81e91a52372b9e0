/*
 * Connects the search-bar widget to the search framework. CREATOR builds the widget from a
 * parameter pack, and the base widget calls back into this class to create its presenter and its
 * view. The view receives the widget's model as a LasSapModule, so the presenter and view share
 * that module.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.BaseSapParamPack;
import com.zalnotra.android.search.sap.LasSapModule;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LasSapSearchBarWidget extends BaseWidget {

    /**
     * Factory used by the framework. It passes the pack's activity, parent, module, container and
     * setter unchanged to the constructor.
     */
    public static final Creator<BaseSapParamPack, LasSapSearchBarWidget> CREATOR = new Creator<BaseSapParamPack, LasSapSearchBarWidget>() {
        @NonNull
        @Override
        public LasSapSearchBarWidget create(BaseSapParamPack pack) {
            return new LasSapSearchBarWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        }
    };

    public LasSapSearchBarWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasSapModule modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    protected final String getLogTag() {
        // The base widget logs under this exact string, so log filters must match it as written.
        return "LasSrpSearchBarWidget";
    }

    @Override
    protected final IPresenter createIPresenter() {
        return new LasSapSearchBarPresenter();
    }

    @Override
    protected final IView createIView() {
        // The model is cast to LasSapModule, so a model of any other type throws
        // ClassCastException here.
        return new LasSapSearchBarView((LasSapModule) getModel());
    }
}
