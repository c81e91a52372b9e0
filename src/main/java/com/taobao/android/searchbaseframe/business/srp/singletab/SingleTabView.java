/*
 * View interface for the single-tab container, with a FrameLayout root.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface SingleTabView extends IView<FrameLayout, Object> {
}
