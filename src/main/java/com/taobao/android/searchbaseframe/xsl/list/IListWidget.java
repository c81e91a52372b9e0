/*
 * Contract for the XSL list widget: a mod widget that also listens to PartnerRecyclerView list
 * events, follows IRcmdListWidget, and exposes a sticky container view group.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.android.searchbaseframe.business.IRcmdListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public interface IListWidget extends ModWidget, PartnerRecyclerView.ListEventListener, IRcmdListWidget {
    ViewGroup getStickyContainer();
}
