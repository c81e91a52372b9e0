/*
 * View contract the presenter calls to fill, hide and restyle the bar's chips. It also flips the
 * arrow of the chip whose drop-list panel opens or closes, and rebinds the last clicked chip from
 * a bean.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.widget.RelativeLayout;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

public interface TopFilterView extends IView<RelativeLayout, TopFilterPresenter> {

    void setItems(List<TopFilterItemBean> items);

    void hideView();

    void setItemSelected(FilterItemView iv, boolean isChecked);

    void refreshItem(TopFilterItemBean itemBean);

    // 抽屉弹出、收起时控制箭头指示方向
    void resetArrowState();

    void showArrowUp(FilterItemView iv);


}
