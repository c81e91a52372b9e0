package com.zalnotra.android.search.srp.filter.multi;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.MultiFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter for one multi-select filter group; the view calls back into it for tag clicks and
 * unfolding.
 */
public interface FilterMultiPresenter extends IPresenter<FilterMultiView, MultiFilterWidget> {

    /**
     * Bind filter group data
     */
    void bindGroup(MultiFilterGroupBean groupBean);

    /**
     * called by view when the group is unfolded via its arrow
     */
    void openGroup();

    /**
     * called by view when tag clicked.
     */
    void onTagClick(View view, FilterItemKVBean data);
}
