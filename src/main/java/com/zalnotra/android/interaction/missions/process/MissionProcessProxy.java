/*
 * Runs the shared flow for reporting mission progress. launch checks the busy flag, the remote
 * config switch for the mission's type, and the template id, then asks evaluateStatus for a
 * status. Only status 2 posts a DelayedProcessTask, which calls sendRequest to build the body
 * through buildParams and post it. The response callbacks notify the listener and reset. They then
 * either store the server's copy of the mission or retry once.
 */
package com.zalnotra.android.interaction.missions.process;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.api.mission.MissionController;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.missions.service.MissionSdkProcessMtopRequest;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.taobao.orange.OrangeConfig;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class MissionProcessProxy<T> implements MissionController<T> {

    /**
     * This flag is set while a request is scheduled or in flight, so each proxy handles one
     * request at a time. reset clears it, and so does sendRequest when it bails out.
     */
    private boolean requesting;
    private final String logTag = "IR-MissionProcess-" + this;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Impl {@link MissionController}
     */
    @Override
    public final void launch(MissionsBean missionBean, T params, MissionListener listener) {
        // A launch while busy gets status 1 at once, without evaluating the mission.
        if (requesting) {
            listener.onResult(this, 1, null);
            return;
        }
        int typeNo = missionBean.getTypeNo();
        boolean missionProcessSwitch = false;
        try {
            OrangeConfig orangeConfig = OrangeConfig.getInstance();
            // The key is the type number followed by Switch, so typeNo 5 reads 5Switch; an unset
            // key defaults to 1, which enables processing.
            String configValue = orangeConfig.getConfig("lazandroid_mission_config",
                    typeNo + "Switch", "1");
            missionProcessSwitch = "1".equals(configValue);
            AppLogger.log("MissionOrangeConfig", "getMissionProcessSwitch---" + typeNo + " switch  = " + configValue);
        } catch (Exception e) {
            MrvLogger.reportException("MissionOrangeConfig", "MissionOrangeConfig.getMissionProcessSwitch", e);
            missionProcessSwitch = false;
        }
        // A disabled or unreadable config returns without calling the listener.
        if (!missionProcessSwitch) {
            missionBean.getTypeNo();
            return;
        }
        long templateId = missionBean.getMissionTemplateId();
        // A zero template id ends with status 0 and a message, before evaluateStatus runs.
        if (templateId == 0) {
            listener.onResult(this, 0, "missionTemplateId is null");
            return;
        }

        int result = evaluateStatus(missionBean, params, listener);
        // only status 2 sends a request to the server
        if (result != 2) {
            listener.onResult(this, result, null);
            return;
        }

        // send the request after a delay
        requesting = true;
        // The task runs on the main thread after one second, whatever thread called launch.
        handler.postDelayed(new DelayedProcessTask(this, listener, missionBean, params, templateId), 1000L);
    }

    protected abstract int evaluateStatus(MissionsBean missionBean, @Nullable T params, MissionListener listener);

    /**
     * Clears the busy flag and removes every pending task on this proxy's handler, including a
     * DelayedProcessTask that has not run yet.
     */
    protected void reset() {
        requesting = false;
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract String buildParams(MissionsBean mission, @Nullable T bizParams);

    protected void notifyListener(MissionListener listener, int status) {
        if (listener != null) {
            listener.onResult(this, status, null);
        }
    }

    /**
     * Reached from DelayedProcessTask, from BrowsePageProcessProxy.start, and from the retry path
     * in the callbacks below.
     */
    final void sendRequest(final MissionsBean mission, final T bizParams, final MissionListener delegate, long templateId) {
        // A missing mission or missing params ends silently: the busy flag is cleared, but the
        // listener gets no result.
        if (mission == null || bizParams == null) {
            Objects.toString(mission);
            Objects.toString(bizParams);
            requesting = false;
            return;
        }
        String params = buildParams(mission, bizParams);
        final MissionSdkProcessMtopRequest mtopRequest = new MissionSdkProcessMtopRequest(mission.getType(), templateId, 0L, params);
        // An invalid request also clears the flag without notifying the listener.
        if (!mtopRequest.isRequestValid()) {
            requesting = false;
            return;
        }
        // Cleared above for an invalid request, so it leaves the proxy free for the
        // next launch.
        requesting = true;
        mtopRequest.setSocketTimeoutMills(10000);
        mtopRequest.setConnectionTimeoutMills(10000);
        mtopRequest.toString();
        IRemoteObjectListener objectListener = new IRemoteObjectListener<MissionsBean>() {
            @Override
            protected void onResponse(MtopResponse response, MissionsBean serverMission) {
                // 解析数据
                Objects.toString(serverMission);
                // The listener gets status 2 and reset runs before the server data is copied in.
                // Success also clears the retry count, which MissionMatchManager reads too.
                notifyListener(delegate, 2);
                reset();
                mission.setRetryTimes(0);
                if (serverMission != null) {
                    mission.copyServer(serverMission);
                    // Another cached bean with the server's template id is updated as well when it
                    // is a different object, before the mission is saved and listeners are
                    // notified.
                    MissionsBean tmpMission = MissionManager.getInstance().findMissionById(serverMission.getMissionTemplateId());
                    if (tmpMission != null && tmpMission != mission) {
                        tmpMission.copyServer(serverMission);
                    }
                    MissionManager.getInstance().saveMission(mission);
                    MissionManager.getInstance().notifyListeners(mission);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object baseOutDo) {
                super.onError(i, mtopResponse, baseOutDo);
                mtopResponse.getRetMsg();
                // onError and onSystemError share this logic. A retry resends at once with the
                // same arguments and skips the one-second delay; giving up reports 0 and resets.
                boolean retry = MissionProcessProxy.this.needRetry(mission);
                if (retry) {
                    MissionProcessProxy.this.sendRequest(mission, bizParams, delegate, templateId);
                } else {
                    notifyListener(delegate, 0);
                    reset();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                super.onSystemError(i, mtopResponse, obj);
                mtopResponse.getRetMsg();
                boolean retry = MissionProcessProxy.this.needRetry(mission);
                if (retry) {
                    MissionProcessProxy.this.sendRequest(mission, bizParams, delegate, templateId);
                } else {
                    notifyListener(delegate, 0);
                    reset();
                }
            }
        };
        mtopRequest.startPostRequest(objectListener);
    }

    private boolean needRetry(MissionsBean mission) {
        // Counts every failure on the mission. Example: retryTimes 0 becomes 1 and allows one
        // resend, and the next failure makes it 2, which gives up. Only a successful response
        // clears the count, so a mission left at 1 or more from an earlier round gets no retry.
        int retryTimes = mission.getRetryTimes() + 1;
        mission.setRetryTimes(retryTimes);
        boolean retry = retryTimes <= 1;
        if (retry) {
            mission.getType();
        }
        return retry;
    }

}
