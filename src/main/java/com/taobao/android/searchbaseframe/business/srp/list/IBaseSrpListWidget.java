/*
 * A contract for the search results list widget: a ModWidget that also takes list events from
 * PartnerRecyclerView and cell exposure callbacks. It exposes blank height, its core, root widget,
 * parent holder and activity, all non-null. The scope tag and view may be null.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Set;

public interface IBaseSrpListWidget extends ModWidget, PartnerRecyclerView.ListEventListener, CellExposureListener {
    void setSetter(@NonNull ViewSetter setter);

    int getBlankHeight();

    void setBlankHeight(int blankHeight);

    @NonNull
    SCore getCore();

    @NonNull
    IWidget getRoot();

    @Override
    @NonNull
    IWidgetHolder getParent();

    @Override
    @NonNull
    Activity getActivity();

    @Override
    @Nullable
    String getScopeTag();

    /**
     * Unlike getScopeTag, this set is declared non-null, so callers check only the tag.
     */
    @NonNull
    Set<String> getScopes();

    @Override
    @Nullable
    View getView();
}
