/*
 * Callback contract through which the top filter popup reports reset and done button clicks, and
 * its own dismissal, to the hosting screen.
 */
package com.zalnotra.aios.base.filter.panel;

import com.zalnotra.aios.base.filter.bean.FilterGroupInfo;

import java.util.List;

public interface FilterPanelListener {

    /**
     * 重置按钮点击
     */
    void onResetButtonClick();

    /**
     * 完成按钮点击
     *
     * @param selectedItems 筛选结果
     */
    void onDoneButtonClick(List<FilterGroupInfo> selectedItems);

    /**
     * 过滤面板 Dismiss
     */
    void onPopupDismiss();

}
