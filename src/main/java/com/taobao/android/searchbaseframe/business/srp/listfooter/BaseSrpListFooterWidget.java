/*
 * Owns the list of mod widgets built for the list footer, as the class comment describes. Its
 * presenter and view are not built directly: both come from creators registered on the list
 * factory, and the presenter fills and empties mListFooterWidgets as results arrive.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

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
 * 列表底部的 mod 列表
 */
public class BaseSrpListFooterWidget extends BaseSrpWidget {
    /**
     * Holds the live footer mods in build order. The presenter destroys and clears every entry
     * before each rebuild, and a mod's position in this list when it was created is the index its
     * view is inserted at.
     */
    public final List<ModWidget> mListFooterWidgets;

    public BaseSrpListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, iWidgetHolder, model, container, setter);
        mListFooterWidgets = new ArrayList<>();
    }

    @Override
    protected final String getLogTag() {
        return "BaseSrpListFooterWidget";
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final IPresenter onCreatePresenter() {
        // The creator result is cast, so a registered creator that returns anything other than a
        // ListFooterPresenter fails here with a ClassCastException.
        return (ListFooterPresenter) ((ListFactory) getCore().factory().listFactory()).listFooterPresenter.create(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final IView onCreateView() {
        // Same rule for the view: the factory's listFooterView creator must produce a
        // ListFooterView.
        return (ListFooterView) ((ListFactory) getCore().factory().listFactory()).listFooterView.create(null);
    }
}
