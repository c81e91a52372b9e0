package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

import android.view.View;

/**
 * Short-named child page view that shows the scene layer; n1() is its root view (faded with the header scale).
 */
public interface a_2 {
    /**
     * This must return the root view of the scene layer, so callers can change its look.
     */
    View n1();
}
