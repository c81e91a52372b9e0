/*
 * Owns the list of mod widgets built for the list header. Its presenter and view are not built
 * directly: both come from creators registered on the list factory, and the presenter fills and
 * empties mListHeaderWidgets when headers are rebuilt.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部的 mod 列表
 */
public class BaseSrpListHeaderWidget extends BaseSrpWidget {
    /**
     * Holds the live header mods in build order. The presenter destroys and clears every entry
     * before each rebuild.
     */
    public final List<ModWidget> mListHeaderWidgets;

    public BaseSrpListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, iWidgetHolder, model, container, setter);
        mListHeaderWidgets = new ArrayList<>();
    }

    @NonNull
    @Override
    protected final String getLogTag() {
        return "BaseSrpListHeaderWidget";
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final IPresenter onCreatePresenter() {
        // The creator result is cast, so a registered creator that returns anything other than a
        // ListHeaderPresenter fails here with a ClassCastException.
        return (ListHeaderPresenter) ((ListFactory) getCore().factory().listFactory()).listHeaderPresenter.create(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final IView onCreateView() {
        // Same rule for the view: the factory's listHeaderView creator must produce a
        // ListHeaderView.
        return (ListHeaderView) ((ListFactory) getCore().factory().listFactory()).listHeaderView.create(null);
    }
}
