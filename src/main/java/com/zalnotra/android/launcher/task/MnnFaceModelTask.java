/*
 * Prepares a face detection net when the device is on a connected Wi-Fi network. If the
 * alinnkitcore feature is installed, preparation starts at once. Otherwise FeatureManager installs
 * the feature and preparation starts from the success callback. Results are only logged, and no
 * prepared net is kept by this task.
 */
package com.zalnotra.android.launcher.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zaldelio.android.R;
import com.taobao.android.alinnkit.net.FaceDetectionNet;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class MnnFaceModelTask extends BaseLauncherTask {

    private static final String TAG = "MnnFaceModelTask";

    public MnnFaceModelTask() {
        super("task_download_facemodel");
    }

    /**
     * Checks installation again and returns silently if the feature is missing, so a call on
     * either path is safe before installation finishes.
     */
    private void prepareFaceNet(final Context context) {
        if (!ChameleonDimens.isFeatureInstalled("alinnkitcore")) {
            return;
        }
        a_2.n(TAG, "prepareFaceNet begin");
        try {
            FaceDetectionNet.FaceCreateConfig config = new FaceDetectionNet.FaceCreateConfig();
            // Video detect mode with smile detection on, and attributes and 240-point landmarks
            // off.
            config.mode = FaceDetectionNet.FaceDetectMode.SCOPE_DETECT_MODE_VIDEO;
            config.supportSmile = true;
            config.supportAttribute = false;
            config.supportFace240Points = false;
            // Success only logs and the returned net is not stored. Failures are passed to
            // LoginJsUtils.logError with a prefixed message.
            FaceDetectionNet.prepareFaceNet(context, config, context.getString(R.string.mnn_facedetect_auth_key), new com.taobao.android.alinnkit.intf.a_2<FaceDetectionNet>() {
                @Override
                public void onSucceeded(FaceDetectionNet mnnBaseNet) {
                    a_2.n(TAG, "prepareFaceNet onSucceeded");
                }

                public void onProgressUpdate(int i) {

                }

                @Override
                public void onFailed(Throwable throwable) {
                    LoginJsUtils.logError(throwable, com.ali.ha.fulltrace.a_2.a("prepareFaceNet throwable:"), TAG);
                }
            });
        } catch (NoClassDefFoundError | Exception error) {
            //do nothing
        }
    }

    /**
     * On install error or progress nothing happens, so a failed install is not retried until the
     * next run that finds Wi-Fi connected.
     */
    private void prepareFaceNetForDynamic(final Context context) {
        if (ChameleonDimens.isFeatureInstalled("alinnkitcore")) {
            prepareFaceNet(context);
        } else {
            FeatureManager.getInstance().install(new DownloadCallback() {
                @Override
                public Activity getContext() {
                    return null;
                }

                @Override
                public void onSuccess(String featureName) {
                    prepareFaceNet(context);
                }

                @Override
                public void onProgress(String featureName, int progress) {

                }

                @Override
                public void onError(String featureName, int errorCode, String msg) {

                }
            }, "alinnkitcore");
        }
    }

    final void run$___twin___() {
        Context context = application.getApplicationContext();

        boolean netAvailable;
        try {
            // Only a connected Wi-Fi network counts. Mobile data, a null ConnectivityManager, or
            // any exception while reading the state all set netAvailable to false and end the run.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                netAvailable = false;
            } else {
                NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                    netAvailable = true;
                } else {
                    netAvailable = false;
                }
            }
        } catch (Throwable throwable) {
            netAvailable = false;
            a_2.e(TAG, "access network state exp");
        }
        if (!netAvailable) {
            return;
        }
        prepareFaceNetForDynamic(context);
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(MnnFaceModelTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
