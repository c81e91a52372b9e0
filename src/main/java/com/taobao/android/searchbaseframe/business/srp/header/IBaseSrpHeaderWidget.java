/*
 * Header widget type; it adds nothing to ModWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public interface IBaseSrpHeaderWidget extends ModWidget {
}
