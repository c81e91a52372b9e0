/*
 * Startup task that, when the dynamic AV SDK feature flag is on, initializes the video SDK's
 * SessionRuntime with callbacks that supply locale, Mtop, tracking and account data. run() times
 * doRun() and reports the duration to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class VideoRuntimeTask extends BaseLauncherTask {

  public VideoRuntimeTask() {
    super("video_runtime_init");
  }

  final void doRun() {
    // With the flag off nothing is initialized and the task only records its timing.
    if (ChameleonDimens.isFeatureEnabled("mrvandroid_avsdk_dynamic")) {
      // Each callback reads its value when the SDK calls it, not at init, so later login or locale
      // changes are returned.
      SessionRuntime.getInstance().init(application, new VideoSdkRuntimeCallbacks() {
        public String getCountryCode() {
          return CountryUtils.getCountryCode(application);
        }

        @Override
        public String getAppBizCode() {
          return "Lazada_buyer";
        }

        public String getLanguageCode() {
          return I18NMgt.getInstance(application).getENVLanguage().getCode();
        }

        @Override
        public Mtop getMtopInstance() {
          return MtopProvider.getMtop();
        }

        @Override
        public long getShopId() {
          // Shop id is always 0 from these callbacks.
          return 0;
        }

        @Override
        public String getSpmA() {
          return "a2a4p";
        }

        @Override
        public String getUserId() {
          // User id and name come from LazAccountProvider on every call.
          return LazAccountProvider.getInstance().getId();
        }

        @Override
        public String getUserName() {
          return LazAccountProvider.getInstance().getName();
        }
      });

    }

  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      // com.zalnotra.android.task.Task
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(VideoRuntimeTask _this) {
          long startTime = System.currentTimeMillis();

          // An exception from doRun is not caught here: it leaves run() and trackTask is skipped;
          // only failures inside trackTask are reported through MrvLogger.
          _this.doRun();


          try {
              TaskTracker.trackTask(startTime, _this, 0);
          } catch (Throwable throwable) {
              MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
          }
      }
  }
}
