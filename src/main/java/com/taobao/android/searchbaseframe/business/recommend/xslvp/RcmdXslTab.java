/*
 * Contract for a tab-header widget: it reports how many pages the pager needs, may prepare views
 * against the pager, and supplies business parameters for each page's datasource.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.Map;

public interface RcmdXslTab<T extends BaseTypedBean,V extends View> extends ModWidget {
    int getCount();
    void preinflate(ViewPager pager);
    Map getBizParams();
}
