/*
 * Presenter contract pairing the page view with LasSapPageWidget, adding prepare and pause hooks.
 */
package com.zalnotra.android.search.sap.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface AbstractMediaNode extends IPresenter<PanelConfirmCallback, LasSapPageWidget> {
    void prepare();
    void onPause();
}
