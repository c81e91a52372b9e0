/*
 * Renders a single filter group as one dynamic template element, leaving layout to a NextEntryView
 * built from the activity's template registrar. bindFilter converts the group's next filter item
 * to JSON, binds it, records the group in SearchGlobal under style 1 and refreshes the container
 * when it already has business data. The title, fold, unfold-row, tag-state and inactive methods
 * do nothing, and isFolded returns false.
 */
package com.zalnotra.android.search.srp.filter.single;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class LasSrpFilterSingleView extends BaseWidgetView<ViewGroup, SingleFilterPresenter> implements SingleFilterView {

    private NextEntryView entryView;

    public LasSrpFilterSingleView(Activity activity) {
        SearchDinamicRegistrar registrar = SearchGlobal.getInstance().getOrCreateDinamic(activity);
        entryView = new NextEntryView(registrar);
    }

    @Override
    public ViewGroup getView() {
        return entryView.getView();
    }

    public void setTitle(String title) {

    }

    @Override
    public boolean isFolded() {
        return false;
    }

    @Override
    public ViewGroup createView(Context context, ViewGroup parent) {
        return entryView.createView(context, parent);
    }

    public void setFold(boolean fold) {

    }

    public void setTagState(View view, boolean state) {

    }

    @Override
    public void setAllInactive() {

    }

    @Override
    public void destroy() {
        // After this, getView, createView and bindFilter would dereference null, so destroy must
        // be the last call on this view.
        entryView = null;
    }

    public void setUnfoldRow(int unfoldRow) {

    }

    @Override
    public void bindFilter(SingleFilterGroupBean bindData) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(bindData.nextFilterItem);
        // The cast requires the holder's view to be a ChameleonContainer.
        ChameleonContainer container = (ChameleonContainer) entryView.getView();
        entryView.bindData(jsonObject);
        SearchGlobal.getInstance().setFilterByStyle(container.getContext(), 1, bindData);
        // A refresh is requested only when the container already holds business data.
        if(container.getBizData()!=null) {
            container.refresh();
        }
    }

}
