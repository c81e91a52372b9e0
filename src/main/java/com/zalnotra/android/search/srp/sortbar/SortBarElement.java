/*
 * Adapts the sort bar to a single-view holder: beans are turned into fastjson JSONObjects before
 * binding, the element answers to a fixed element name, and refresh requests are passed on to the
 * presenter given at construction.
 */
package com.zalnotra.android.search.srp.sortbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class SortBarElement extends DxSingleViewHolder implements SortBarCommands {

    private SortBarPresenter2 presenter;

    public SortBarElement(SearchDinamicRegistrar dinamicManager, SortBarPresenter2 presenter) {
        super(dinamicManager);
        this.presenter = presenter;
    }

    /** Shows the sort bar bean (the template takes it as JSON). */
    @Override
    public void bindBean(LasSrpSortBarBean bean) {
        // The bean is converted field by field into a JSONObject; the cast relies on toJSON
        // producing an object rather than an array for a bean.
        bindData((JSONObject) JSON.toJSON(bean));
    }

    @Override
    public void destroy() {
        // nothing to release here
    }

    @Override
    public String getElementName() {
        return "nt_sortbar";
    }

    public void refreshSortBar() {
        presenter.refresh();
    }

}
