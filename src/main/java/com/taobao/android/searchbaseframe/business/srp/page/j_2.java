package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;

/**
 * Short names of the page view's content calls: W removes a view from the page root, u adds one.
 */
public interface j_2 {
    /**
     * Implementations supply only these two; W and u just delegate to them.
     */
    void removeContent(View view);

    void addContent(View view);

    default void W(View view) {
        removeContent(view);
    }

    default void u(View view) {
        addContent(view);
    }
}
