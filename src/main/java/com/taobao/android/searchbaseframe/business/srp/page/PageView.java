package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface PageView extends IView<FrameLayout, PagePresenter>, j_2 {

    /**
     * Removes from the root layout; a null view is ignored.
     */
    void removeContent(View view);

    /**
     * Appends the view to the root layout.
     */
    void addContent(View view);

    /**
     * Inserts the view into the content layout at index i, clamped to its child count.
     */
    void insertContent(int i, View view);
}
