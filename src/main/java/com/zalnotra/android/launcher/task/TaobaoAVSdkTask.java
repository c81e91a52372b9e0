/*
 * Startup task that, when the dynamic feature mrvandroid_avsdk_dynamic is not installed, asks
 * FeatureManager to install it. On success it initialises the video SDK SessionRuntime with
 * callbacks supplying the account, locale, Mtop and tracking values. The runtime is set up only
 * from onSuccess, so it depends on that callback firing. If the feature is already installed, this
 * task does nothing.
 */
package com.zalnotra.android.launcher.task;

import android.app.Activity;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TaobaoAVSdkTask extends BaseLauncherTask{
    private static final String TAG = "VideoSdkTask";

    public TaobaoAVSdkTask() {
        super("task_download_video_sdk");
    }

    /**
     * getContext returns null and the error and progress callbacks are empty, so this task
     * supplies no Activity and ignores install failures and progress.
     */
    private void prepareDynamicVidelSdk() {
        if (!ChameleonDimens.isInstalled("mrvandroid_avsdk_dynamic")) {
            FeatureManager.getInstance().install(new DownloadCallback() {
                @Override
                public Activity getContext() {
                    return null;
                }
                @Override
                public void onError(String featureName, int errorType, String feature_msg) {
                }
                @Override
                public void onProgress(String featureName, int progress) {
                }
                @Override
                public void onSuccess(String featureName) {
                    // Initialises the runtime only after the feature reports success. Each
                    // callback asks LazAccountProvider, CountryUtils or I18NMgt again on every
                    // call, so it returns current values rather than ones captured at install
                    // time.
                    SessionRuntime.getInstance().init(application, new VideoSdkRuntimeCallbacks() {
                        @Override
                        public String getUserId() {
                            return LazAccountProvider.getInstance().getId();
                        }

                        @Override
                        public String getUserName() {
                            return LazAccountProvider.getInstance().getName();
                        }

                        @Override
                        public String getAppBizCode() {
                            // Fixed strings that do not vary by user or build, like the SPM value
                            // returned further down.
                            return "Lazada_buyer";
                        }

                        @Override
                        public long getShopId() {
                            // The shop id is always 0.
                            return 0;
                        }

                        public String getCountryCode() {
                            return CountryUtils.getCountryCode(application);
                        }

                        public String getLanguageCode() {
                            return I18NMgt.getInstance(application).getENVLanguage().getCode();
                        }

                        @Override
                        public Mtop getMtopInstance() {
                            return com.alibaba.poplayer.utils.MtopProvider.getMtop();
                        }

                        @Override
                        public String getSpmA() {
                            return "a2a4p";
                        }
                    });
                }
            }, "mrvandroid_avsdk_dynamic");
        }
    }

    final void run$___twin___() {
        prepareDynamicVidelSdk();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TaobaoAVSdkTask that) {
            long start = System.currentTimeMillis();
            that.run$___twin___();
            try {
                TaskTracker.trackTask(start, that, 0);
            } catch (Throwable throwable) {
                CompatLogger.reportException("launcher", "TaskLancet.run", throwable);
            }
        }
    }
}
