// Stands in for com.taobao.android.searchbaseframe.widget.ChildPageWidget of the search base frame: a widget that
// belongs to one child page (tab) of the result page; the page's footer parts post their events through it.
package com.taobao.android.searchbaseframe.widget;

public interface ChildPageWidget extends IWidget {
}
