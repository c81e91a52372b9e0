package com.zalnotra.android.search.srp.filter.multi;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * View contract for a multi-select filter group of clickable option tags that can fold to a set
 * number of rows.
 */
public interface FilterMultiView extends IView<ViewGroup, FilterMultiPresenter> {
    /**
     * Set group fold status
     */
    void setFold(boolean fold);

    /**
     * Get group fold status
     */
    boolean isFold();

    /**
     * Mark all options inactive
     */
    void setAllInactive();

    /**
     * Set group title
     */
    void setTitle(String title);

    /**
     * Configure unfold row of tags
     */
    void setUnfoldRow(int rowNum);

    /**
     * Set option state.
     */
    void setTagState(View view, boolean active);

    /**
     * add option to view
     */
    void addOption(String title, boolean active, FilterItemKVBean data);
}
