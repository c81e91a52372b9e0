/*
 * APM is initialised at most once per process at launch. The SendService REST channel is set up
 * first, with the Orange app key and version name. Then an argument map is built for
 * OtherAppApmInitiator, an ApmSender is registered, activity and fragment class names are passed
 * to e_2, and launch type tags are published to DataHub. The static sInit flag makes any later
 * ApmTask run do nothing. initTBRest always runs before initAPM, and its country code is set on
 * SendService right after SendService is set up.
 */
package com.zalnotra.android.launcher.task;

import android.taobao.windvane.cache.MiscUtils;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHub;
import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.motu.tbrest.SendService;
import com.zalnotra.activities.StateManager;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.nexp.apm.ApmSender;
import com.zalnotra.core.Config;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.lazada.b_2;
import com.taobao.monitor.impl.processor.launcher.e_2;
import com.ut.device.UTDevice;

import java.util.HashMap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ApmTask extends BaseLauncherTask {
    /**
     * A process-wide guard, set before any work starts, so a failure partway through still blocks
     * a retry; it is not synchronized.
     */
    private static boolean sInit = false;
    private static final String KEY_LAUNCH_TYPE = "biz_launch_type";
    private static final String KEY_LAUNCH_DETAIL = "biz_launch_detail";
    private static final String KEY_LAUNCH_COMPONENT = "biz_launch_component";
    private static final String BIZ_LAUNCH = "biz_launch";
    /**
     * When true, initAPM sets r_2.i to false before the initiator runs; the no-argument
     * constructor leaves it false.
     */
    private boolean bSkipHookActivityManager = false;

    private void initTBRest() {
        SendService.a().b(LazGlobal.application,
                OrangeServerConfig.appKeyAlt + "@android",
                OrangeServerConfig.appKeyAlt, Config.VERSION_NAME,
                OrangeServerConfig.keepAliveIntervalMs, "");
        // The country is written on the same SendService instance obtained through
        // SendService.a(), after the setup call above.
        updateTBRestCny();
    }

    public ApmTask() {
        super("task_init_apm");
    }

    public ApmTask(boolean skipHookActivityManager) {
        super("task_init_apm");
        this.bSkipHookActivityManager = skipHookActivityManager;
    }

    private void initAPM() {
        // All of initAPM is best effort: a throw at any step silently skips the steps after it,
        // and because sInit is already true, it is never retried.
        try {
            /*
             * 非线上环境开启debug，否则关闭debug模式
             */
            ChameleonDimens.setDebugMode(Config.TEST_ENTRY || Config.DEBUG);

            // The map that is handed to OtherAppApmInitiator.init; ttid and appPatch are passed as
            // empty strings and process is the fixed package name.
            HashMap<String, String> args = new HashMap<>();
            args.put("deviceId", UTDevice.getUtdid(LazGlobal.application));
            args.put("onlineAppKey", OrangeServerConfig.appKeyAlt);
            args.put("appVersion", Config.VERSION_NAME);
            args.put("appBuild", Config.MTL_BUILD_ID);
            args.put("process", "com.zalnotra.android");
            args.put("ttid", "");
            args.put("channel", OrangeServerConfig.keepAliveIntervalMs);
            args.put("appPatch", "");

            // Both named ApmTimer marks are recorded before the APM initiator starts.
            ApmTimer.mark("init_to_enteractivity_oncreate");
            ApmTimer.mark("init_to_maintab_oncreate");

            // Applied before OtherAppApmInitiator.init, so the value is already in place when the
            // initiator runs.
            if(bSkipHookActivityManager){
                r_2.i = false;
            }

            new OtherAppApmInitiator().init(LazGlobal.application, args);

            // The ApmSender is registered only after the initiator's init call has returned.
            initApmSender();

            MiscUtils.setLogger(null);
            // StateManager.isEnterEntrance() decides which class names go through e_2.b or e_2.a;
            // the calls after this branch run in both cases.
            if (StateManager.getInstance().isEnterEntrance()) {
                e_2.b(
                        "com.zalnotra.android.homepage.main.LazHomePageMainFragment");
            } else {
                e_2.a("com.zalnotra.activities.EnterActivity");
                e_2.a("com.zaldelio.activities.NewForwardActivity");
            }
            e_2.a("com.zaldelio.activities.NewForwardActivity");
            e_2.a("com.zalnotra.activities.SplashVideoActivity");
            e_2.a("com.zalnotra.msg.module.push.PushDelegateActivity");
            e_2.c("com.zalnotra.intro.IntroActivity");
            e_2.c("com.zalnotra.android.maintab.MainTabActivity");
            e_2.b("com.zalnotra.intro.IntroActivity");
            e_2.b("com.zalnotra.android.maintab.MainTabActivity");
            e_2.b("com.zalnotra.landingpage.LazadaLandingPageActivity");

            // 启动类型相关tag上报给指标平台
            HashMap<String, String> bizLaunchInfo = new HashMap<>();
            bizLaunchInfo.put(KEY_LAUNCH_TYPE, LazGlobal.getLaunchType());
            bizLaunchInfo.put(KEY_LAUNCH_DETAIL, LazGlobal.getLaunchDetail());
            String component = LazGlobal.getLaunchComponent();
            // The component tag is added only when non-empty, so DataHub receives two or three
            // entries under "biz_launch".
            if (component != null && !TextUtils.isEmpty(component)) {
                bizLaunchInfo.put(KEY_LAUNCH_COMPONENT, component);
            }
            DataHub.getInstance().b(BIZ_LAUNCH, bizLaunchInfo);
        } catch (Throwable t) {
            // ignore exceptions
        }
    }

    private void initApmSender() {
        b_2.a().b(new ApmSender());
    }

    final void run$___twin___() {
        // A second run, even from a new ApmTask instance, returns here because the flag is static.
        if (sInit) return;
        sInit = true;

        initTBRest();
        initAPM();
    }

    private void updateTBRestCny() {
        // When I18NMgt yields null, the SendService country is left unchanged.
        I18NMgt mgt = I18NMgt.getInstance(application);
        if (mgt != null) {
            SendService.a().country = mgt.getENVCountry().getCode();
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
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(ApmTask _this) {
            long start = System.currentTimeMillis();
            _this.run$___twin___();
            try {
                TaskTracker.trackTask(start, _this, 0);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "TaskLancet.run", th);
            }
        }
    }
}
