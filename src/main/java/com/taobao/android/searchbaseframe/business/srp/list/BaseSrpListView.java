/*
 * A list view for the search results page: it inflates a RelativeLayout that holds a
 * PartnerRecyclerView and configures the list from the SRP list config (fling factor, prerequest
 * threshold, scroll trigger distance, item decoration, waterfall gap, style). It hands the
 * recycler out as the header's AppBarPartner. Blank header space is placed either as top padding
 * on the root or as the recycler's blank height, depending on whether the blank view is invisible.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;

/**
 * srp列表视图
 */
public class BaseSrpListView extends BaseListView<RelativeLayout, SrpListPresenterContract> implements IBaseSrpListView {

    /**
     * Six dp converted to pixels once, when the class loads.
     */
    public static final int DEFAULT_SPACING = ChameleonDimens.dpToPx(6.0F);
    private RelativeLayout rootLayout;

    @Override
    protected final RecyclerView.ItemDecoration createItemDecoration(int column) {
        // Each config read casts to SFSrpConfig.ListConfig, so the core must carry an SRP list
        // config.
        return ((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).STYLE_PROVIDER
                .getItemDecoration(column, getPresenter().getDatasource());
    }

    @Override
    protected final int getWaterfallGap() {
        return ((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).WATERFALL_GAP;
    }

    @Override
    protected final void onListStyleChanged(@NonNull ListStyle style) {
        ((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).STYLE_PROVIDER
                .applyListStyle(style, layoutManager, getPresenter().getDatasource(), recycler, adapter);
    }

    @Override
    protected final void setupRecyclerView(PartnerRecyclerView recyclerView) {
        recyclerView.setFlingFactor(((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).TRIGGER_SCROLL_DISTANCE);
    }

    @Override
    public final Object onCreateView(Activity activity, ViewGroup parent) {
        getViewCore().log().debug("BaseSrpListView", "create list view");

        // With attachToRoot false, the parent only supplies layout params, and the caller attaches
        // the returned view.
        rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.libsf_srp_list, parent, false);
        ViewBackgrounds.applyBackground(((SFSrpConfig.ListConfig) getViewCore().config().listConfig()).BACKGROUND_COLOR, rootLayout);
        PartnerRecyclerView recyclerView = rootLayout.findViewById(R.id.libsf_srp_header_list_recycler);
        // The next line reads the recycler field, so it relies on this call having set it up.
        initRecyclerView(recyclerView, activity, parent);
        recycler.setFixPagingProblem(true);
        return rootLayout;
    }

    @Override
    public int getBlankHeight() {
        return recycler.getBlankHeight();
    }

    @Override
    public RelativeLayout getView() {
        return rootLayout;
    }

    @Override
    @NonNull
    public SearchAppBarLayout.AppBarPartner getAppBarPartner() {
        // This is the same recycler that SearchAppBarLayout moves through scrollBy and asks for
        // its item limits.
        return recycler;
    }

    @Override
    public void setBlankHeaderHeight(int blankHeight) {
        // Example: a blankHeight of 120 with an invisible blank view gives the root 120 px of top
        // padding and a blank height of 0. Otherwise the padding is cleared and the list holds the
        // 120.
        if (recycler.getBlankVisibility() == View.INVISIBLE) {
            rootLayout.setPadding(0, blankHeight, 0, 0);
            recycler.setBlankHeight(0);
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
            recycler.setBlankHeight(blankHeight);
        }
    }

    @Override
    public void setBlankHeaderHeightVisibility(int visibility) {
        recycler.setBlankViewVisibility(visibility);
    }

    @Override
    public void setBlankHeight(int blankHeight) {
        recycler.setBlankHeight(blankHeight);
    }

    @Override
    public final void scrollRecyclerBy(int distance) {
        // The distance is animated in pixels rather than jumped, and nothing happens before the
        // recycler exists.
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollBy(0, distance);
        }
    }
}
