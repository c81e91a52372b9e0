/*
 * Contract implemented by LasSrpFilterBrandsWidget that declares no members of its own.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;

public interface LasSrpFilterBrandsWidgetContract extends com.taobao.android.searchbaseframe.widget.e_2 {

}
