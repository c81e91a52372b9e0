// Stand-in for the PopLayer debug console's panel contract (com.alibaba.poplayerconsole.view.PanelConfirmCallback):
// a panel has a title, a view and refreshes its data on update().
package com.alibaba.poplayerconsole.view;

import android.view.View;

public interface PanelConfirmCallback {
    String getTitle();

    View getView();

    void update();
}
