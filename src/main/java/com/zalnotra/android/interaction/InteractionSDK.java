/*
 * Singleton facade over a ShakeCampaignManager and a MissionCenterManager. init creates the
 * instance, registers it for foreground and background switches, and builds and initialises both
 * managers; onAppExit releases the shake manager. The mission methods delegate to
 * missionCenterManager, which stays null until init has run. notifyMissionStatusChanged updates
 * the mission, posts a JS event carrying the instance id, then clears the stored id.
 */
package com.zalnotra.android.interaction;

import android.app.Application;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.service.MissionCenterManager;
import com.zalnotra.android.interaction.shake.manager.ShakeCampaignManager;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;

import java.util.List;

/**
 * Facade of the interaction module
 */
public class InteractionSDK implements ForegroundStateListener {

    private volatile ShakeCampaignManager shakeManager;
    public volatile MissionCenterManager missionCenterManager;

    /**
     * Created lazily by getInstance on first use.
     */
    private static InteractionSDK sInstance;

    public static void init(Application application) {
        a_2.x("IR-", "Init interaction begin");
        InteractionSDK inter = getInstance();
        if (inter != null) {
            // foreground/background state listener
            LifecycleManager.getInstance().addSwitchListener(inter, true, true);
            // On repeated init calls the shake manager is initialised again each time, while the
            // mission manager is created and initialised only once.
            if (inter.shakeManager == null) {
                inter.shakeManager = new ShakeCampaignManager();
            }
            inter.shakeManager.init(application);
            if (inter.missionCenterManager == null) {
                inter.missionCenterManager = new MissionCenterManager();
                inter.missionCenterManager.init(application);
            }
        }
    }

    public final void notifyMissionStatusChanged(long instanceId) {
        // update mission status
        missionCenterManager.updateMissionStatus(instanceId);
        m_2 resultData = new m_2();
        resultData.h();
        resultData.b("success", "true");
        resultData.b("status", "success");
        resultData.a(instanceId, "missionInstanceId");
        // Posted before the stored instance id is cleared on the next line, so JS receives the id
        // in the payload first.
        WVStandardEventCenter.postNotificationToJS("LazMission.Event.onMissionStatusChanged", resultData.i());
        // reset missionInstanceId
        getInstance().missionCenterManager.clearMissionInstanceId();
    }

    public static InteractionSDK getInstance() {
        if (sInstance == null) {
            sInstance = new InteractionSDK();
        }
        return sInstance;
    }

    /**
     * Always returns null.
     */
    public List<Object> getMessageConsumerList() {
        return null;
    }

    /**
     * get missionCenterManager
     *
     * @return missionCenterManager
     */
    public MissionCenterManager getMissionCenterManager() {
        return missionCenterManager;
    }

    /**
     * Needs init first, like the other mission delegates.
     */
    public long getMissionInstanceId() {
        return missionCenterManager.getMissionInstanceId();
    }

    @Override
    public final void onAppExit() {
        a_2.x("IR-", "Interaction exit with appExit");
        if (shakeManager != null) {
            shakeManager.release(LazGlobal.application);
        }
    }

    /**
     * Foreground and background switches are ignored; only app exit is handled.
     */
    @Override
    public final void onSwitchToForeground() {
    }

    @Override
    public final void onSwitchToBackground() {
    }

    public void setMissionUpdateListener(MissionCenterManager.MissionUpdateListener listener) {
        missionCenterManager.setMissionUpdateListener(listener);
    }
}
