// Stands in for com.taobao.android.searchbaseframe.widget.IWidgetHolder of the search base frame, which the first
// commit uses but does not hold: what holds widgets (a parent widget or the page), and the core they share.
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

public interface IWidgetHolder {
    SCore getCore();

    /** A view of the holder's tree (none by default). */
    default android.view.View findView(int id) {
        return null;
    }
}
