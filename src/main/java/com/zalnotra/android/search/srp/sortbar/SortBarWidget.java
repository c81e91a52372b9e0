/*
 * Builds the sort bar widget from a search param pack through CREATOR, which passes activity,
 * parent, model adapter, container and setter to the base widget. h0 creates the presenter and
 * stores it, and i0 hands that stored presenter to a new SortBarView2. h0 must therefore run
 * before i0, or the view receives a null presenter.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SortBarWidget extends com.taobao.android.searchbaseframe.widget.f_2 {

    /**
     * Null until h0 runs; i0 reads it.
     */
    private SortBarPresenter2 presenter = null;

    public static final Creator<BaseSrpParamPack, SortBarWidget> CREATOR = new Creator<BaseSrpParamPack, SortBarWidget>() {
        @Override
        @NonNull
        public SortBarWidget create(BaseSrpParamPack paramPack) {
            // The pack's model adapter is cast to LasModelAdapter, so a pack carrying another
            // adapter type fails here with a ClassCastException.
            return new SortBarWidget(paramPack.activity, paramPack.parent,
                    (LasModelAdapter) paramPack.modelAdapter, paramPack.container,
                    paramPack.setter);
        }
    };

    public SortBarWidget(@NonNull Activity activity,
                         @NonNull IWidgetHolder parent,
                         @Nullable LasModelAdapter ds,
                         @Nullable ViewGroup container,
                         @Nullable ViewSetter setter) {
        super(activity, parent, ds, container, setter);
    }

    @Override
    protected String C() {
        return "LasSrpSortBarWidget";
    }

    @Override
    protected void R() {
        // Logs the teardown before handing it to the base class.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LasSrpSortBarWidget", "onComponentDestroy:");
        super.R();
    }

    @Override
    protected IPresenter h0() {
        presenter = new SortBarPresenter2();
        return presenter;
    }

    @Override
    protected IView i0() {
        return new SortBarView2(getActivity(), presenter);
    }
}
