/*
 * Search result list view whose root RelativeLayout stacks a PartnerRecyclerView under an
 * XslStickyLayout overlay. The list tuning (background colour, fling factor, pre-request
 * threshold, trigger scroll distance, waterfall gap and item styling) is read from the core's
 * custom config, cast to SFXslConfig, so that config must be an SFXslConfig. Item margin and
 * spacing are cached so that applyListStyle can hand them to a waterfall decoration again.
 * createView must run before the sticky methods, which use the sticky layout it builds.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.module.XslWaterFallItemDecoration;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslStickyLayout;

public class BaseXslListView extends BaseListView<RelativeLayout, IListPresenter> implements IBaseXslListView {

    public static final int DEFAULT_SPACING = ChameleonDimens.dpToPx(6.0F);

    private RelativeLayout rootLayout;
    private XslStickyLayout stickyLayout;

    /**
     * Both stay -1 until setItemSpacingAndMargin runs; applyListStyle passes whatever they hold.
     */
    private int itemMargin = -1, itemSpacing = -1;

    @Override
    public final void scrollToTop() {
        PartnerRecyclerView recyclerView = (PartnerRecyclerView) this.getRecyclerView();
        // Null before the list is set up, in which case nothing scrolls.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public ViewGroup getStickyContainer() {
        return stickyLayout.getStickyViewContainer();
    }

    @Override
    public RelativeLayout getView() {
        return rootLayout;
    }

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        this.rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PartnerRecyclerView recyclerView = new PartnerRecyclerView(activity, 0);
        rootLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewBackgrounds.setBgColor(((SFXslConfig) this.core().config().customConfig()).list().BACKGROUND_COLOR, this.rootLayout);
        initListView(recyclerView, activity, parent);
        // Turning off change animations stops items from cross-fading when only their content
        // changes.
        recyclerView.getDefaultItemAnimator().setSupportsChangeAnimations(false);

        // Added after the recycler, the sticky layout draws above it.
        stickyLayout = new XslStickyLayout(activity);
        rootLayout.addView(stickyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return rootLayout;
    }

    @Override
    protected final RecyclerView.ItemDecoration createItemDecoration(int columnCount) {
        return ((SFXslConfig) core().config().customConfig()).list().STYLE_PROVIDER.createItemDecoration(columnCount, this.getPresenter().getDatasource());
    }

    @Override
    protected final int getWaterfallGap() {
        return ((SFXslConfig) core().config().customConfig()).list().WATERFALL_GAP;
    }

    @Override
    protected final void applyListStyle(@NonNull ListStyle listStyle) {
        // The cached margin and spacing go to the decoration before the style provider applies the
        // rest of the style.
        if (this.itemDecoration instanceof XslWaterFallItemDecoration) {
            ((XslWaterFallItemDecoration) this.itemDecoration).setItemMarginAndSpacing(itemMargin, itemSpacing);
        }
        ((SFXslConfig) core().config().customConfig()).list().STYLE_PROVIDER.applyListStyle(listStyle, this.layoutManager, this.getPresenter().getDatasource(), this.recycler, this.itemDecoration);
    }

    @Override
    public void setItemSpacingAndMargin(int margin, int spacing) {
        itemMargin = margin;
        itemSpacing = spacing;

        // The current decoration is updated at once; later ones get the cached values in
        // applyListStyle.
        if (this.itemDecoration instanceof XslWaterFallItemDecoration) {
            ((XslWaterFallItemDecoration) this.itemDecoration).setItemMarginAndSpacing(margin, spacing);
        }
    }

    /**
     * The horizontal value adds to the footer frame's top padding, and left and right stay 0; e.g.
     * (12, 8, 20) gives top 20 and bottom 20.
     */
    @Override
    public void setListPadding(int horizontal, int top, int bottom) {
        ((PartnerRecyclerView) this.getRecyclerView()).getFooterFrame().setPadding(0, horizontal + top, 0, bottom);
    }

    @Override
    public void setUpSticky(View stickyView) {
        stickyLayout.setUp(getRecyclerView(), stickyView, 1);
    }

    @Override
    protected final void setupRecyclerView(PartnerRecyclerView recyclerView) {
        // All three tuning values are read from the config on each setup.
        recyclerView.setFlingFactor(((SFXslConfig) core().config().customConfig()).list().FACTOR_FLING);
        recyclerView.setPreRequestCellThreshold(((SFXslConfig) core().config().customConfig()).list().PREREQUEST_THRESHOLD);
        recyclerView.setTriggerScrollDistance(((SFXslConfig) core().config().customConfig()).list().TRIGGER_SCROLL_DISTANCE);
    }
}
