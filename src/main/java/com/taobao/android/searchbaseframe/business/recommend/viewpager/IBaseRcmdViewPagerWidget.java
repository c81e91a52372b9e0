/*
 * Widget contract for the recommendation pager. It narrows the inherited ModWidget accessors with
 * nullness annotations: parent, root, activity, core and scopes are non-null, while the view and
 * scope tag may be null. It also exposes the fragment holder, whose fragments the presenter scans
 * and whose parent supplies the child fragment manager.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Set;

public interface IBaseRcmdViewPagerWidget extends ModWidget {

    @Override
    @NonNull
    IWidgetHolder getParent();

    @NonNull
    IWidget getRoot();

    @NonNull
    @Override
    Activity getActivity();

    @Override
    @Nullable
    View getView();

    @NonNull
    SCore getCore();

    @Override
    @Nullable
    String getScopeTag();

    @NonNull
    Set<String> getScopes();

    void setSetter(@NonNull ViewSetter setter);

    IFragmentHolder getFragmentHolder();

    void setFragmentHolder(IFragmentHolder holder);
}
