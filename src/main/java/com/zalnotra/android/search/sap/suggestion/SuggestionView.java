/*
 * View contract for the suggestion dropdown, backed by a FrameLayout that can be shown or hidden.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface SuggestionView extends IView<FrameLayout, Object> {

    void show();

    void hide();
}
