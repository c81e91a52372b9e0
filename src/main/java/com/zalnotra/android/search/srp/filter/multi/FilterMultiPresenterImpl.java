/*
 * Drives one multi-select filter group. bindGroup fills the view from a MultiFilterGroupBean.
 * Tapping a tag toggles that option's value in the current search parameters and starts a new
 * search, and opening the group through its arrow is passed to the widget as a GroupOpenEvent. The
 * bound bean is shared state read by the later events, and each group's fold state is saved to and
 * restored from the local data manager, keyed by group title.
 */
package com.zalnotra.android.search.srp.filter.multi;

import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.MultiFilterGroupBean;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.srp.filter.event.GroupOpenEvent;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.g_2;
import com.taobao.android.searchbaseframe.widget.a_2;

import java.util.Collections;
import java.util.List;

public final class FilterMultiPresenterImpl extends a_2<FilterMultiView, MultiFilterWidget> implements FilterMultiPresenter {

    /**
     * Set by bindGroup; the event handlers and onTagClick read its urlKey, title, options and
     * value from here.
     */
    private MultiFilterGroupBean filterGroup;

    /**
     * Subscribes to the scope datasource so the onEventMainThread handlers below receive events;
     * destroy undoes both registrations.
     */
    @Override
    public final void init() {
        getWidget().Y(this);
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
    }

    @Override
    public final void destroy() {
        getWidget().a0(this);
        ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().unsubscribe(this);
    }

    /**
     * Removes every value of this group from the current parameters and marks all tags inactive,
     * without starting a search itself.
     */
    public void onEventMainThread(LocationResetEvent event) {
        SearchParamImpl param = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getCurrentParam();
        param.removeParam(filterGroup.urlKey);
        getIView().setAllInactive();
    }

    /**
     * When the event's flag is set, stores the current fold state under the group title so that
     * bindGroup can restore it for a group with the same title.
     */
    public void onEventMainThread(g_2 event) {
        if (event.b()) {
            LasLocalManager manager = (LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getLocalDataManager();
            manager.filterState.put(filterGroup.title, getIView().isFold());
        }
    }

    /**
     * Publishes the bound bean together with this group's root view through the widget.
     */
    @Override
    public final void openGroup() {
        GroupOpenEvent openEvent = new GroupOpenEvent();
        openEvent.bean = filterGroup;
        openEvent.groupView = getIView().getView();
        getWidget().W(openEvent);
    }

    /**
     * A group with null options gets its title and unfold row but no tags, and its saved fold
     * state is not restored. A null value list means no option starts active; for example, value
     * ["red"] with options red and blue creates red active and blue inactive.
     */
    @Override
    public final void bindGroup(MultiFilterGroupBean groupBean) {
        filterGroup = groupBean;
        getIView().setTitle(groupBean.title);
        getIView().setUnfoldRow(groupBean.unfoldRow);
        List<FilterItemKVBean> options = groupBean.options;
        if (options == null) {
            return;
        }
        List<String> selectedValues = groupBean.value;
        if (selectedValues == null) {
            selectedValues = Collections.emptyList();
        }
        for (FilterItemKVBean item : options) {
            getIView().addOption(item.title, selectedValues.contains(item.value), item);
        }

        LasLocalManager localManager = (LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getLocalDataManager();
        if (localManager.filterState.containsKey(groupBean.title)) {
            getIView().setFold(Boolean.TRUE.equals(localManager.filterState.get(groupBean.title)));
        }
    }

    @Override
    public final void onTagClick(View view, FilterItemKVBean data) {
        if (filterGroup == null || filterGroup.options == null) {
            return;
        }

        LasDatasource datasource = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();

        SearchTrackHelper.clickFilterDetail(((LasModelAdapter) getWidget().getModel()), filterGroup.title, data.title, filterGroup);
        SearchParamImpl param = datasource.getCurrentParam();
        List<String> selectedValues = filterGroup.value;
        if (selectedValues == null) {
            selectedValues = Collections.emptyList();
        }
        ((LasLocalManager) datasource.getLocalDataManager()).addSelectedFilterKey(filterGroup);

        // Selection is decided from the bound bean's value list, not from the parameters. With
        // value ["red"], tapping blue adds blue to the urlKey set and tapping red removes it.
        boolean selected = !selectedValues.contains(data.value);
        if (selected) {
            param.addParamSetValue(filterGroup.urlKey, data.value);
        } else {
            param.removeParamSetValue(filterGroup.urlKey, data.value);
        }
        // Updates the tapped tag immediately, then sends the reload event and marks the request as
        // coming from the filter before starting the new search.
        getIView().setTagState(view, selected);
        getWidget().x(new FilterReloadDataEvent(datasource));
        datasource.setParam("fromFilter", "filter");
        datasource.doNewSearch();
    }
}
