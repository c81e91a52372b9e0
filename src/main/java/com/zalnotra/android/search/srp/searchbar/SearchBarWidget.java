/*
 * Search bar widget for the results page. CREATOR builds it from a BaseSrpParamPack, and the
 * overrides supply its name string, a fresh LasSrpSearchBarPresenterImpl and a fresh
 * LasSrpSearchBarView. getModel narrows the inherited model to LasModelAdapter.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SearchBarWidget extends BaseSrpWidget {

    /**
     * Factory that casts the pack's modelAdapter to LasModelAdapter, so a pack carrying any other
     * adapter type fails here with ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, SearchBarWidget> CREATOR = new Creator<BaseSrpParamPack, SearchBarWidget>() {
        @Override
        @NonNull
        public final SearchBarWidget create(BaseSrpParamPack params) {
            return new SearchBarWidget(params.activity, params.parent, (LasModelAdapter) params.modelAdapter, params.container, params.setter);
        }
    };

    public SearchBarWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull LasModelAdapter dataSource, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, dataSource, container, setter);
    }

    /** The search bar's model is always the page's LasModelAdapter (see CREATOR). */
    @Override
    public final LasModelAdapter getModel() {
        return (LasModelAdapter) super.getModel();
    }

    @Override
    protected final String C() {
        return "LasSrpSearchBarWidget";
    }

    @Override
    protected final IPresenter h0() {
        // Each call builds a new presenter; nothing is cached.
        return new LasSrpSearchBarPresenterImpl();
    }

    @Override
    protected final IView i0() {
        // Each call builds a new view; nothing is cached.
        return new LasSrpSearchBarView();
    }
}
