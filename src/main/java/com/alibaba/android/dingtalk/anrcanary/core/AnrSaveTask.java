/*
 * A Runnable that saves one ANRInfo through AnrFileWriter with the configured context; AnrMonitor
 * posts it to the sub-thread handler.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

/**
 * 用于保存anrInfo信息
 */
final class AnrSaveTask implements Runnable {
    final ANRInfo anrInfo;

    AnrSaveTask(ANRInfo anrInfo) {
        this.anrInfo = anrInfo;
    }

    public final void run() {
        AnrFileWriter.saveAnrInfo(ConfigAccessor.getContext(), this.anrInfo);
    }
}
