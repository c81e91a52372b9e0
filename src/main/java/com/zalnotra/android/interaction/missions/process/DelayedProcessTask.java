/*
 * Runnable that MissionProcessProxy.launch posts to the main looper with a one-second delay. It
 * carries the launch arguments into sendRequest, and reset removes it if it has not run yet.
 */
package com.zalnotra.android.interaction.missions.process;

import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

final class DelayedProcessTask implements Runnable {

    final MissionProcessProxy proxy;
    final MissionsBean bean;
    final Object bizParams;
    final MissionListener listener;
    final long templateId;

    DelayedProcessTask(MissionProcessProxy proxy, MissionListener listener, MissionsBean bean, Object bizParams, long templateId) {
        this.proxy = proxy;
        this.bean = bean;
        this.bizParams = bizParams;
        this.listener = listener;
        this.templateId = templateId;
    }

    @Override
    public void run() {
        proxy.sendRequest(bean, bizParams, listener, templateId);
    }
}
