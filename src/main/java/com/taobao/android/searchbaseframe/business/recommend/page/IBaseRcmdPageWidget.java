/*
 * Contract for a recommendation page widget. It gives access to the current list widget, the view
 * pager, its widget and parent container, the xsl view root and a recycler view created ahead of
 * time. It also redeclares the core, scope, parent and activity accessors with nullness
 * annotations.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Set;

public interface IBaseRcmdPageWidget extends ModWidget {
    IBaseListWidget getCurrentXslList();
    RcmdViewPager getViewPager();

    IBaseRcmdViewPagerWidget getViewPagerWidget();

    ViewGroup getViewPagerParent();

    PartnerRecyclerView getPreCreatedRecyclerView();

    /**
     * Pairs with getPreCreatedRecyclerView; the base implementation stores the value and returns
     * it as it was given.
     */
    void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView);

    ViewGroup getXslViewRoot();

    @NonNull
    IWidget getRoot();

    /**
     * Redeclared as nullable, so callers must check the view before using it.
     */
    @Override
    @Nullable
    View getView();

    void setSetter(@NonNull ViewSetter setter);

    @Override
    @NonNull
    IWidgetHolder getParent();

    @Override
    @NonNull
    Activity getActivity();

    @NonNull
    SCore getCore();

    @NonNull
    Set<String> getScopes();

    @Override
    @Nullable
    String getScopeTag();

}
