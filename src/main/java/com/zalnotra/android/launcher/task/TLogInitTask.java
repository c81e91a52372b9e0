/*
 * Sets up the remote logging library at startup, but only in the main process or a mini-app
 * process, and only when LogSwitch reports logging enabled after loading its config. The body
 * picks an app key from the configured environment, builds the app id and a fresh id for this
 * launch, and sets initializer fields and the public key. It then makes a fixed series of
 * initializer calls and attaches an uploader, a message handler and a remote logger.
 * StatisticsForwarder sends library events to the app monitor reporter, and SilentI18NReporter
 * drops i18n reports. Any Throwable ends the setup without leaving run().
 */
package com.zalnotra.android.launcher.task;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogSwitch;
import com.zalnotra.core.Config;
import com.taobao.android.tlog.protocol.TLogSecret;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogDiagnose;
import com.taobao.tlog.remote.d_2;
import com.ut.device.UTDevice;

import java.util.UUID;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.taobao.tao.log.statistics.b_2;
import java.util.Map;
import com.zalnotra.android.i18n.I18NReporter;
import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class TLogInitTask extends BaseLauncherTask{

    private static final String TLOG_UPLOAD_LEVEL = "DEBUG";

    final void run$___twin___() {
        // Any process that is neither the main process nor a mini-app process returns before any
        // logging setup.
        if ((!LazGlobal.isMainProcess() && !MiniAppUtils.checkMiniAppProcess()) || TextUtils.isEmpty("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEMmxvgZKjo1Ktm4meEXUd8v75AfWinIsshs4Pai551UGHTr9ARKT1Nyy7PsoRNKEZ9eStrxyJuLpioP7AmXBEmQ6gdgTDbLYH2LyoL+f2o+ETOlBAzndE8jDsjVQYG0fMgrZTXLl/CTojlZjVVdPb7Yivullgz1gIMpmCWsEhBwIDAQAB")) {
            return;
        }
        try {
            // isEnabled is read only after loadConfigFromOrange, so the check uses the loaded
            // config.
            LogSwitch.getInstance().loadConfigFromOrange();
            if (!LogSwitch.getInstance().isEnabled()) {
                return;
            }

            android.taobao.windvane.jsbridge.api.c_2.k(LazGlobal.application);

            /*========================== 初始化 TLog ==================================*/
            EnvModeEnum envModeEnum = EnvInstance.getConfigedEnvMode();

            // Starts from appKeyAlt. TEST switches to appId and PREPARE to appKey, so ONLINE and
            // every other mode keep appKeyAlt.
            String appKey = OrangeServerConfig.appKeyAlt;
            if (envModeEnum == EnvModeEnum.TEST) {
                appKey = OrangeServerConfig.appId;
            } else if (envModeEnum == EnvModeEnum.PREPARE){
                appKey = OrangeServerConfig.appKey;
            }

            LogLevel level = LogLevel.I;
            // Debug builds get the "debug" suffix on the app id, for example
            // "com.zaldelio.androiddebug".
            String suffix = Config.DEBUG ? "debug" : "";
            String appId = "com.zaldelio.android" + suffix;

            // UUID.toString gives 36 characters with four dashes, so removing them leaves 32 hex
            // characters. A new value is made on every run.
            String tlogUid = UUID.randomUUID().toString().trim().replaceAll("-", "");

            TLogInitializer.h().accsServiceId = "ha-remote-debug";
            // accsTag is set only for ONLINE and PREPARE, so TEST and other modes leave it as the
            // initializer already holds it.
            if (envModeEnum == EnvModeEnum.ONLINE || envModeEnum == EnvModeEnum.PREPARE) {
                TLogInitializer.h().accsTag = "tlog";
            }

            TLogInitializer.h().ossBucketName = "lazada-tlog-storage-id";
            TLogInitializer.h().getClass();
            String highPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEMmxvgZKjo1Ktm4meEXUd8v75AfWinIsshs4Pai551UGHTr9ARKT1Nyy7PsoRNKEZ9eStrxyJuLpioP7AmXBEmQ6gdgTDbLYH2LyoL+f2o+ETOlBAzndE8jDsjVQYG0fMgrZTXLl/CTojlZjVVdPb7Yivullgz1gIMpmCWsEhBwIDAQAB";
            // The key is handed to TLogSecret before any of the initializer calls below.
            TLogSecret.getInstance().setRsapublickey(highPublicKey);
            TLogInitializer initializer = TLogInitializer.h();
            // Receives the application, the level, the suffixed app id, the key chosen above and
            // the version name.
            initializer.a(LazGlobal.application, level, appId, appKey, Config.VERSION_NAME);
            initializer.t(Config.TEST_ENTRY);
            initializer.s(application);
            initializer.z(tlogUid);
            initializer.B();
            initializer.C(UTDevice.getUtdid(LazGlobal.application));
            initializer.A(new StatisticsForwarder(this));
            // Debug builds pass 10000 to both v and u. Other builds pass 5000 to v and 2000 to u.
            initializer.v(Config.DEBUG ? 10000 : 5000);
            initializer.u(Config.DEBUG ? 10000 : 2000);
            initializer.w();
            initializer.p();

            TLogUploader logUploader = new TLogUploader();
            TLogInitializer.h().x(logUploader);

            com.taobao.android.tlog.message.b_2 messageHandler = new com.taobao.android.tlog.message.b_2();
            TLogInitializer.h().y(messageHandler);
            com.taobao.tlog.remote.b_2.a(application);
            d_2 remoteLogger = new d_2();
            remoteLogger.d(LazGlobal.application);
            TLogInitializer.h().D(remoteLogger);
            a_2.s();

            // TLogDiagnose is initialised only when Config.TEST_ENTRY is set.
            if (Config.TEST_ENTRY) {
                TLogDiagnose.init();
            }

            // Installs a reporter whose methods are empty, so reports I18NMgt sends to it from
            // here on are dropped.
            I18NMgt.getInstance(application).setReporter(new SilentI18NReporter(this));
        } catch (Throwable e) {
        }
    }

    public TLogInitTask() {
        super("task_initTLog");
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class StatisticsForwarder implements b_2 {
        final TLogInitTask this$0;

        StatisticsForwarder(TLogInitTask tLogInitTask) {
            this.this$0 = tLogInitTask;
        }

        /**
         * Builds ReportParams for one library event. A non-null arg map is assigned to params.map
         * before event_name is set. A null map leaves whatever map ReportParams starts with. The
         * params are then reported under tlog and performance. For example, event "upload" with
         * {k=v} carries k=v plus event_name=upload.
         */
        @Override // com.taobao.tao.log.statistics.b_2
        public void event(String event, Map<String, String> arg) {
            ReportParams params = new ReportParams();
            if (arg != null) {
                params.map = arg;
            }
            params.set("event_name", event);
            ReportSinks.getAppMonitorReporter().report(params,"tlog", "performance");
        }
    }

    /**
     * Discards every info and error report, including the variant that carries a Throwable.
     */
    static class SilentI18NReporter implements I18NReporter {
        final TLogInitTask this$0;

        SilentI18NReporter(TLogInitTask tLogInitTask) {
            this.this$0 = tLogInitTask;
        }

        @Override // com.zalnotra.android.i18n.I18NReporter
        public void info(String tag, String message) {
        }

        @Override // com.zalnotra.android.i18n.I18NReporter
        public void erroInfo(String tag, String message) {
        }

        @Override // com.zalnotra.android.i18n.I18NReporter
        public void erroInfo(String tag, String message, Throwable throwable) {
        }
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(TLogInitTask that) {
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
