/*
 * Sets up the crash reporter early in startup. It forces Config to load, derives a value and a
 * client tag into OrangeServerConfig, fills reporter options and configuration, enables the
 * reporter and attaches a crash send listener. When a remote switch is on, ANR canary tasks
 * follow, partly on an IO thread. Everything runs inside one try, so a throw skips all later steps
 * and is only logged.
 */
package pt.rocket.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.MotuOptionsProvider;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter3.TCrashProxy;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.init.UdKeepAliveCrashSendListener;
import com.zalnotra.android.launcher.anrcanary.ANRCanaryDiagnosisTask;
import com.zalnotra.android.launcher.anrcanary.ANRCanaryInitTask;
import com.zalnotra.android.launcher.anrcanary.ANRCanaryStatisticTask;
import com.zalnotra.android.launcher.task.EMASHostTask;
import com.zalnotra.android.launcher.task.InitTBRestTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.android.tcrash.TCrashAdapter;
import com.taobao.mtl.channel.ChannelHelper;

public class LazPreLauncher {
    private static final String TAG = "LazPreLauncher";

    public static void init(Context context) {
        AppLogger.debug(TAG, "initPreLuancher");

        try {
            // Runs first so that Config is loaded before its fields are used below. initChannel
            // must come before enable, which reads keepAliveIntervalMs.
            ConfigForceInit.inject();
            initChannel(context);
            Options options = MotuOptionsProvider.getOptions();
            // Options: app lifecycle registration off, no events log lines, and at most 1000 main
            // log lines.
            options.addOption(new Options.Option("Configuration.enableRegisterAppLifecycle", Boolean.FALSE));
            options.addOption(new Options.Option("Configuration.eventsLogLineLimit", 0));
            options.addOption(new Options.Option("Configuration.mainLogLineLimit", 1000));

            ReporterConfigure reporterConfigure = new ReporterConfigure();

            reporterConfigure.setEnableDebug(Config.DEBUG);
            reporterConfigure.setEnableDumpSysLog(true);
            reporterConfigure.setEnableDumpRadioLog(true);
            reporterConfigure.setEnableDumpEventsLog(true);

            // One read of the switch feeds both the configuration and the option, so the two
            // agree.
            boolean enableANRCatch = PopLayerConstants.isAnrCatchEnabled();
            reporterConfigure.setEnableCatchANRException(enableANRCatch);
            options.addOption(new Options.Option("Configuration.enableANRCatch", enableANRCatch));
            reporterConfigure.setEnableANRMainThreadOnly(true);
            reporterConfigure.setEnableDumpAllThread(true);
            reporterConfigure.enableDeduplication = true;
            reporterConfigure.isCloseMainLooperSampling = true;

            reporterConfigure.adashxServerHost = EMASHostTask.getEmasReportHost();

            final MotuCrashReporter instance = MotuCrashReporter.getInstance();
            // Uses LazGlobal.application rather than the context argument. The first id is
            // appKeyAlt with "@android" appended.
            instance.enable(LazGlobal.application,
                    OrangeServerConfig.appKeyAlt + "@android",
                    OrangeServerConfig.appKeyAlt, Config.VERSION_NAME,
                    OrangeServerConfig.keepAliveIntervalMs,
                    null, reporterConfigure);

            final TCrashProxy tCrash = instance.getTCrashReport();

            // The send listener is attached only when both the proxy and its adapter exist;
            // otherwise this step is skipped without logging.
            if (tCrash != null) {
                final TCrashAdapter tCrashAdapter = tCrash.getAdapter();

                if (tCrashAdapter != null) {
                    tCrashAdapter.setCrashSendListener(new UdKeepAliveCrashSendListener(context));
                }
            }

            AppLogger.info(TAG, "JNIBridge nativeSyncInfo success！");
            boolean enableExpANRCanary = PopLayerConstants.getOrangeConfig().getBooleanValue("enableANRCanary2");
            MrvLogger.logDebug("OrangeUtil", "enableANRCanary2: " + enableExpANRCanary);

            if (enableExpANRCanary) {
                // Canary init runs synchronously on the calling thread. Statistics later run on an
                // IO thread whenever this switch is on, and diagnosis also runs there when a
                // second switch is on.
                new InitTBRestTask().run();
                new ANRCanaryInitTask(LazGlobal.application).run();

                TaskExecutor.postIO(() -> {
                    boolean enableANRCanaryDiagnosis = PopLayerConstants.getOrangeConfig().getBooleanValue("enableANRCanary2Diagnosis");
                    MrvLogger.logDebug("OrangeUtil", "enableANRCanary2Diagnosis: " + enableANRCanaryDiagnosis);

                    if (enableANRCanaryDiagnosis)
                        new ANRCanaryDiagnosisTask(LazGlobal.application).run();

                    new ANRCanaryStatisticTask(LazGlobal.application).run();
                });
            }
        } catch (Throwable e) {
            AppLogger.error("launcher", "LazPreLauncher.init", e);
        }
    }

    /**
     * A failed or empty ttid lookup falls back to "600000". The tag concatenates that value,
     * Config.CHANNEL_MIDDLE_NAME and Config.VERSION_NAME, so a ttid of "abc" gives "abc" followed
     * by the middle name and the version.
     */
    private static void initChannel(Context context) {
        String channelId = null;

        try {
            channelId = ChannelHelper.getTtid(context);
        } catch (Throwable e) {
            AppLogger.error("launcher", "LazPreLauncher.initChannel", e);
        }

        OrangeServerConfig.keepAliveIntervalMs = TextUtils.isEmpty(channelId) ? "600000" : channelId;
        OrangeServerConfig.clientTag = OrangeServerConfig.keepAliveIntervalMs
                + Config.CHANNEL_MIDDLE_NAME + Config.VERSION_NAME;
        AppLogger.info("lazadainit", OrangeServerConfig.clientTag);
    }
}
