/*
 * Keeps the selection of a two-level location filter (a top-level group and optionally one of its
 * items) and turns taps into search params. bindData restores the selection from the bean's first
 * value and builds the tags. onGroupSelected and onItemSelected update the view and call
 * applyFilterParam, which writes or removes the filter's urlKey on the current param, posts
 * FilterReloadDataEvent and starts a new search. A LocationResetEvent, received once init has
 * subscribed the presenter, clears the selection and the param without searching.
 */
package com.zalnotra.android.search.srp.filter.location;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class LocationFilterPresenterImpl
        extends BaseWidgetPresenter<LocationFilterView, LocationFilterWidget>
        implements LocationFilterPresenter {

    /**
     * Bean from the latest bindData. Its urlKey names the search param this filter writes.
     */
    private LocationFilterGroupBean filterGroup;
    private LocationFilterGroupBean.LocationGroup selectedGroup;
    private LocationFilterGroupBean.Item selectedItem;


    /**
     * Appends one item tag per option of the selected group, active only for selectedItem, then
     * shows the bottom bar. It does not clear existing tags, so callers must clear them first.
     * With no group or no options, the bar is hidden instead.
     */
    private void refreshOptions() {
        if (selectedGroup == null || selectedGroup.options == null || selectedGroup.options.isEmpty()) {
            getIView().hideBottomBar();
            return;
        }
        for (LocationFilterGroupBean.Item item : selectedGroup.options) {
            getIView().addItemTag(item == selectedItem, item);
        }
        getIView().showBottomBar();
    }


    /**
     * Only the param and the view state are reset here. No new search starts and no
     * FilterReloadDataEvent is posted.
     */
    public void onEventMainThread(LocationResetEvent event) {
        LasModelAdapter model = (LasModelAdapter) getWidget().getModel();
        LasDatasource ds = model.getScopeDatasource();
        SearchParamImpl currentParam = ds.getCurrentParam();
        currentParam.removeParam(filterGroup.urlKey);

        getIView().setTopAllInactive();
        getIView().clearTags();
        getIView().hideBottomBar();
        selectedGroup = null;
        selectedItem = null;
    }

    @Override
    public void bindData(LocationFilterGroupBean filterGroup) {
        this.filterGroup = filterGroup;
        getIView().setTitle(this.filterGroup.title);

        selectedGroup = null;
        selectedItem = null;
        // Only the first entry of filterGroup.value is used. A null or empty list leaves nothing
        // selected.
        String selectedValue = null;
        if (this.filterGroup.value != null && !this.filterGroup.value.isEmpty()) {
            selectedValue = this.filterGroup.value.get(0);
        }
        if (!TextUtils.isEmpty(selectedValue) && this.filterGroup.options != null) {
            // A match on a group's own value selects that group and stops the scan. A match on an
            // item selects both the item and its group. For example, if the value equals the
            // second option of group B, then selectedGroup = B and selectedItem = that option.
            for (LocationFilterGroupBean.LocationGroup group : this.filterGroup.options) {
                // When selected value matches group's value.
                if (TextUtils.equals(group.value, selectedValue)) {
                    selectedGroup = group;
                    break;
                }
                if (group.options == null) {
                    continue;
                }
                // When selected value matches item's value.
                for (LocationFilterGroupBean.Item item : group.options) {
                    if (TextUtils.equals(item.value, selectedValue)) {
                        selectedGroup = group;
                        selectedItem = item;
                        break;
                    }
                }
            }
        }

        if (this.filterGroup.options != null) {
            for (LocationFilterGroupBean.LocationGroup group : this.filterGroup.options) {
                getIView().addGroupTag(group == selectedGroup, group);
            }
        }
        // Item tags are added only when the restored group has options. Otherwise refreshOptions
        // is not called, so the bottom bar is not hidden here.
        if (selectedGroup != null && selectedGroup.options != null && !selectedGroup.options.isEmpty()) {
            refreshOptions();
        }
    }

    @Override
    public void onGroupSelected(View view, LocationFilterGroupBean.LocationGroup group) {
        // All group tags are deactivated and the tapped one activated before the branch below.
        // That branch deactivates it again when the tap repeats the current group.
        getIView().setTopAllInactive();
        getIView().setTagState(view, true);

        LasModelAdapter model = (LasModelAdapter) getWidget().getModel();
        LasDatasource ds = model.getScopeDatasource();
        LasModelAdapter modelAdapter = (LasModelAdapter) getWidget().getModel();
        SearchTrackHelper.clickFilterDetail(modelAdapter, filterGroup.title, group.title, filterGroup);
        // Update selection records.
        LasLocalManager manager = (LasLocalManager) ds.getLocalDataManager();
        // Recorded on every group tap, including taps that clear the selection.
        manager.addSelectedFilterKey(filterGroup);

        if (group != selectedGroup) {
            selectedGroup = group;
            selectedItem = null;
            getIView().clearTags();
            refreshOptions();
            // A group without options acts as a leaf, so its own value is applied at once. A group
            // with options waits for an item tap before any search.
            if (group.options == null || group.options.isEmpty()) {
                applyFilterParam(group.value);
            }
            return;
        }

        // When selecting an already selected group.
        getIView().setTopAllInactive();
        getIView().clearTags();
        // Re-tapping the selected group deselects it. A new search runs only if a param was in
        // effect: the leaf group's own value, or one of its items. A group with options but no
        // chosen item just collapses.
        if (selectedGroup.options != null && !selectedGroup.options.isEmpty()) {
            // Clears the filter only when one of the group's items is selected.
            if (selectedGroup != null && selectedGroup.options != null
                    && selectedGroup.options.contains((selectedItem))) {
                applyFilterParam(null);
            }
        } else {
            // The top-level group is already selected and has no item.
            applyFilterParam(null);
        }
        selectedItem = null;
        selectedGroup = null;
    }

    @Override
    public void onItemSelected(View view, LocationFilterGroupBean.Item item) {
        LasModelAdapter modelAdapter = (LasModelAdapter) getWidget().getModel();
        SearchTrackHelper.clickFilterDetail(modelAdapter, filterGroup.title, item.title, filterGroup);
        // Calculates the filter value.
        String value;
        // Tapping the active item toggles it off by clearing the param, setting the tag inactive
        // and dropping selectedItem, so a second tap selects it again.
        if (selectedItem == item) {
            getIView().setTagState(view, false);
            selectedItem = null;
            value = null;
        } else {
            getIView().setBottomAllInactive();
            getIView().setTagState(view, true);
            selectedItem = item;
            value = selectedItem.value;
        }
        // Null makes applyFilterParam remove the param, so toggling off also triggers a new search
        // without this filter.
        applyFilterParam(value);
    }

    /**
     * A null or empty value removes urlKey rather than storing an empty string. The reload event
     * is posted first, then "fromFilter" is set on the datasource, and only then does doNewSearch
     * run.
     */
    private void applyFilterParam(String value) {
        LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchParamImpl currentParam = ds.getCurrentParam();
        if (TextUtils.isEmpty(value)) {
            currentParam.removeParam(filterGroup.urlKey);
        } else {
            currentParam.setParam(filterGroup.urlKey, value);
        }
        getWidget().postEvent(new FilterReloadDataEvent(ds));
        ds.setParam("fromFilter", "filter");
        ds.doNewSearch();
    }

    @Override
    public void destroy() {
        // Counterpart of init: after this the presenter no longer receives LocationResetEvent.
        getWidget().unsubscribeEvent(this);
    }

    @Override
    public void init() {
        // Subscribing here is what lets onEventMainThread receive LocationResetEvent.
        getWidget().subscribeEvent(this);
    }
}
