package com.zalnotra.android.search.srp.filter.location;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Top row holds group tags, bottom row holds the items of the selected group.
 */
public interface LocationFilterView extends IView<ViewGroup, LocationFilterPresenter> {

    /**
     * Sets the filter category name.
     *
     * @param title  Top level category name as the filter name in card title.
     */
    void setTitle(String title);
    /**
     * Sets all top-level groups in an inactive state.
     */
    void setTopAllInactive();
    /**
     * Shows the bottom part of the Location-filter card.
     */
    void showBottomBar();
    /**
     * Adds a top-level group tag.
     *
     * @param active  If selected.
     * @param group  Bean of a top-level group to add as item view.
     */
    void addGroupTag(boolean active, LocationFilterGroupBean.LocationGroup group);
    /**
     * Sets the state of a tag.
     *
     * @param view  Clicked item.
     * @param active  If selected.
     */
    void setTagState(View view, boolean active);
    /**
     * Adds a bottom-level item tag.
     *
     * @param active  If selected.
     * @param item Bean of a bottom-level item to add as item view.
     */
    void addItemTag(boolean active, LocationFilterGroupBean.Item item);
    /**
     * Hides the bottom part of the Location-filter card.
     */
    void hideBottomBar();
    /**
     * Sets all bottom-level items to be inactive.
     */
    void setBottomAllInactive();
    /**
     * Removes the bottom-level item tags.
     */
    void clearTags();
}
