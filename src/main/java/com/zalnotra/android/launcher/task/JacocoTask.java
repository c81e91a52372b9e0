/*
 * Schedules periodic coverage reporting on the background handler. runBody posts two triggers:
 * after 30 s it subscribes to APM events and fires mTrackRequest when event code 1 arrives, and
 * after 120 s it fires mTrackRequest directly. Each firing cancels its own pending posts, sets up
 * the coverage client once the app key, device id and build id are all non-empty, triggers a
 * report, then reposts itself 30 minutes later.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.e_2;
import com.taobao.jacoco.TBJacoco;
import com.ut.device.UTDevice;

import pt.rocket.app.LazadaApplication;

public class JacocoTask extends BaseLauncherTask {
    /**
     * Set once setup succeeds and never cleared, so setInfo runs at most once per task instance.
     */
    private boolean mIsInited;

    public JacocoTask(Application application) {
        super(application, "JacocoTask");
    }

    /**
     * Returns true when the client is ready; if any id is empty it returns false without setting
     * the flag, so the next firing retries setup.
     */
    private boolean checkInit(Context context) {
        if (mIsInited) return true;

        String appKey = OrangeServerConfig.appKeyAlt;
        String utdid = UTDevice.getUtdid(context);
        String buildId = Config.MTL_BUILD_ID;

        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appKey) &&
                !TextUtils.isEmpty(utdid) && !TextUtils.isEmpty(buildId)) {

            TBJacoco tbJacoco = TBJacoco.getInstance(context);
            tbJacoco.setInfo(buildId, appKey, appKey, utdid);

            mIsInited = true;
        }

        return mIsInited;
    }

    final void runBody() {
        final Handler handler = TaskExecutor.getBgHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                e_2.b(new IApmEventListener() {
                    @Override
                    public void onEvent(int event) {
                        if (event == 1) {
                            mTrackRequest.run();
                        }
                    }
                });
            }
        }, 30000);
        // Whichever trigger fires first decides the schedule, because mTrackRequest removes its
        // own pending posts before rescheduling.
        handler.postDelayed(mTrackRequest, 120000);
    }

    @Override
    public void run() {
        JacocoTaskLancet.runTracked(this);
    }

    Runnable mTrackRequest = new Runnable() {
        @Override
        public void run() {
            Handler handler = TaskExecutor.getBgHandler();
            // Clearing pending copies first keeps the report from running on two schedules: an
            // event code 1 at 50 s cancels the 120 s post, and the next report lands 30 minutes
            // after 50 s.
            handler.removeCallbacks(mTrackRequest);
            // Setup and trigger errors are dropped, but the repost below still runs, so one
            // failure skips only one cycle.
            try {
                Context ctx = LazadaApplication.INSTANCE.getApplicationContext();
                if (checkInit(ctx)) {
                    TBJacoco tbJacoco = TBJacoco.getInstance(ctx);
                    tbJacoco.triggerTrack();
                }
            } catch (Throwable ignored) {
            }
            // 每半小时一次
            handler.postDelayed(mTrackRequest,
                    60 * 30 * 1000);
        }
    };
}
