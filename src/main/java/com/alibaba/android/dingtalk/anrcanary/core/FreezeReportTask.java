/*
 * Runnable posted off the recording thread that hands one recorded freeze task to FreezeReporter.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.base.monitor.FreezeReporter;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;

final class FreezeReportTask implements Runnable {
    final HistoryTaskInfo info;

    FreezeReportTask(HistoryTaskInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        // Total is wall plus coarse freeze; e.g. an idle record split into wall 2000 and coarse
        // 7000 reports 9000 with 7000.
        FreezeReporter.dispatch(info.getWallDuration() + info.getCoarseFreezeDuration(),
                info.getCoarseFreezeDuration());
    }
}
