/*
 * Renders the location filter card: a top row of group tags and a bottom row of item tags, with
 * all layout and tag state delegated to a LocationGroupViewHolder. createView must run first,
 * because every other method dereferences the holder it builds. Each tag gets a click listener
 * that forwards the tapped view and its bean to the presenter.
 */
package com.zalnotra.android.search.srp.filter.location;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.zalnotra.android.search.srp.filter.uikit.LocationGroupViewHolder;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class LasSrpFilterLocationView extends BaseWidgetView<ViewGroup, LocationFilterPresenter>
        implements LocationFilterView {

    /**
     * Built in createView and null until then.
     */
    private LocationGroupViewHolder viewHolder;

    @Override
    public Object createView(Activity activity, ViewGroup container) {
        viewHolder = new LocationGroupViewHolder(activity, container);
        return viewHolder.getRoot();
    }

    @Override
    public ViewGroup getView() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setTitle(title);
    }

    @Override
    public void setTopAllInactive() {
        viewHolder.setAllTopInactive();
    }

    @Override
    public void showBottomBar() {
        viewHolder.setBottomVisibility(true);
    }

    @Override
    public void addGroupTag(boolean active, LocationFilterGroupBean.LocationGroup group) {
        // The listener keeps this view and the group, so a tap can be routed to the presenter's
        // onGroupSelected.
        FrameLayout groupView = viewHolder.createTag(group.title, new LocationGroupClickListener(this, group), active);
        viewHolder.addToTopRow(groupView);
    }

    @Override
    public void setTagState(View view, boolean active) {
        viewHolder.setTagState(view, active);
    }

    @Override
    public void addItemTag(boolean active, LocationFilterGroupBean.Item item) {
        FrameLayout itemView = viewHolder.createTag(item.title, new LocationItemClickListener(this, item), active);
        viewHolder.addToBottomRow(itemView);
    }

    @Override
    public void hideBottomBar() {
        viewHolder.setBottomVisibility(false);
    }

    @Override
    public void setBottomAllInactive() {
        viewHolder.setAllBottomInactive();
    }

    @Override
    public void clearTags() {
        // Only the bottom row is emptied. Group tags in the top row stay, and the presenter
        // re-adds items through addItemTag.
        viewHolder.clearBottomRow();
    }
}
