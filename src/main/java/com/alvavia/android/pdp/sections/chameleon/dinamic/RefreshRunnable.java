/*
 * Carries the section indexes collected by DinamicXutils and, when run, posts them in a
 * RefreshPageEvent on EventCenter2 and logs them as JSON.
 */
package com.alvavia.android.pdp.sections.chameleon.dinamic;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;

import java.util.ArrayList;
import java.util.List;

final class RefreshRunnable implements Runnable {
    final List items;

    /**
     * Keeps the given list itself, not a copy.
     */
    RefreshRunnable(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void run() {
        EventCenter2.getInstance().post(new RefreshPageEvent(this.items));
        AppLogger.log("DinamicXV1SectionBinder", "开始局部刷新  " + JSON.toJSONString(this.items));
    }
}
