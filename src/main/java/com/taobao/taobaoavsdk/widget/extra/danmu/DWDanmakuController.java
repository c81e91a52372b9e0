/*
 * Stores the network and timeline adapters the caller sets. setProgress has an empty body and
 * getView returns null, so no view comes from here.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.view.View;

public class DWDanmakuController {

    private IDWDanmakuTimelineAdapter timelineAdapter;
    private IDWDanmakuNetworkAdapter networkAdapter;

    public void setIDWDanmakuNetworkAdapter(IDWDanmakuNetworkAdapter adapter) {
        this.networkAdapter = adapter;
    }

    public void setIDWDanmakuTimelineAdapter(IDWDanmakuTimelineAdapter adapter) {
        this.timelineAdapter = adapter;
    }

    public void setProgress(int position) {
    }

    public View getView() {
        return null;
    }

}
