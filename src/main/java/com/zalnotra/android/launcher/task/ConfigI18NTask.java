/*
 * Sets up navigation for the current country at launch, then keeps country-dependent services in
 * step when the country or language changes. run$___twin___ does the setup once per process,
 * guarded by sInit, and registers i18nBroadcastReceiver for the I18N change action. In the main
 * process each such broadcast triggers the full refresh in updatei18n. In a mini-app process it
 * triggers the smaller updatei18nForMiniApp. As in the other launcher tasks, run() goes through
 * _lancet so the work is timed and reported to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.motu.tbrest.SendService;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.shortlink.ShortLinkNavHandler;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.LazadaProxyApplication;
import com.zalnotra.android.phenix.PhenixBootstrap;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.core.alipay.ApdidTokenManager;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.extra.NavConfigurator;
import com.zaldelio.android.R;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class ConfigI18NTask extends BaseLauncherTask {
    /**
     * Static, so the guard covers every ConfigI18NTask instance in the process. A second task
     * object returns at once and never registers a second receiver.
     */
    private static boolean sInit = false;

    /**
     * Registered only by run$___twin___, so it sees no country change broadcast before that method
     * has run in this process.
     */
    private final BroadcastReceiver i18nBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION",
                    intent.getAction())) {
                return;
            }
            try {
                // The main process runs the full refresh on the receiving thread, then sends the
                // new country and language codes to mini apps from a named background task. A
                // mini-app process runs only the reduced refresh, entirely in the background. Any
                // other process does nothing.
                if (LazGlobal.isMainProcess()) {
                    updatei18n(context);
                    TaskExecutor.postBgNamed(new Runnable() {
                        public void run() {
                            I18NMgt i18nMgt = I18NMgt.getInstance(context);
                            MiniAppUtils.sendChangeCountry(i18nMgt.getENVCountry().getCode(), i18nMgt.getENVLanguage().getCode());
                        }
                    }, "post_i18n_broadcastreceiver");
                } else if (MiniAppUtils.checkMiniAppProcess()) {
                    TaskExecutor.postBg(new Runnable() {
                        public void run() {
                            updatei18nForMiniApp(context);
                        }
                    });
                }
            } catch (Throwable e) {

            }
        }
    };

    /**
     * Reads the country, the alternate app key from OrangeServerConfig and the device utdid, then
     * passes the application, app key and utdid to Rainbow.h. Any Throwable is swallowed, so a
     * failure here does not stop the rest of updatei18n.
     */
    private void updateABTest() {
        try {
            I18NMgt i18nMgt = I18NMgt.getInstance(application);
            String country = i18nMgt.getENVCountry().getCode();
            String VACAppkey = OrangeServerConfig.appKeyAlt;
            String Utdid = UTDevice.getUtdid(application);
            String cc = i18nMgt.getENVCountry().getCode();
            Application app = application;
            TextUtils.isEmpty(cc);
            Rainbow.h(app, VACAppkey, Utdid);
        } catch (Throwable e) {

        }
    }

    /**
     * Writes the current country code into the country field of SendService.a(), skipped only when
     * I18NMgt returns null. Unlike updateABTest nothing is caught, so an exception from
     * getENVCountry reaches the caller.
     */
    private void updateTBRestCny(){
        I18NMgt i18nMgt = I18NMgt.getInstance(application);
        if(i18nMgt!=null){
            SendService.a().country = i18nMgt.getENVCountry().getCode();
        }
    }

    /**
     * Full main-process refresh, in this order: navigation country, Mtop environment, APDID token,
     * AB test, cookies, UT session properties, r_2.q, image-loading status, and finally the
     * SendService country. Nothing here catches exceptions, so a throw stops the remaining steps
     * and is swallowed by the receiver's catch.
     */
    private void updatei18n(Context context) {
        I18NMgt i18nMgt = I18NMgt.getInstance(context);
        String ac = i18nMgt.getENVCountry().getCode();
        Dragon.getGlobalConfiguration().setCountry(ac);
        TaskExecutor.postBgNamed(new Runnable() {
            @Override
            public void run() {
            }
        }, "post_weexwinvane_updatei18n");
        // The instance is fetched with the same configured mode that EnvTask uses at launch, and
        // only configureMtop is rerun.
        EnvModeEnum envMode = EnvInstance.getConfigedEnvMode();
        EnvInstance.getInstance(context.getApplicationContext(), envMode).configureMtop();
        ApdidTokenManager.getInstance().notifyCountryChanged();
        updateABTest();

        LazadaProxyApplication.getInstance().syncCookie(i18nMgt);
        com.zalnotra.android.ut.UtHelper.updateSessionProperties2();

        r_2.q(LazGlobal.application);
        PhenixBootstrap.refreshFreeStatus("countryChanged");
        updateTBRestCny();
    }

    /**
     * Reduced refresh for a mini-app process: navigation country, Mtop, UT session properties,
     * r_2.q and the SendService country. It skips the APDID token, AB test, cookie and
     * image-loading steps.
     */
    private void updatei18nForMiniApp(Context context) {
        I18NMgt i18nMgt = I18NMgt.getInstance(context);
        String ac = i18nMgt.getENVCountry().getCode();
        Dragon.getGlobalConfiguration().setCountry(ac);

        EnvModeEnum envMode = EnvInstance.getConfigedEnvMode();
        EnvInstance.getInstance(context.getApplicationContext(), envMode).configureMtop();
        com.zalnotra.android.ut.UtHelper.updateSessionProperties2();

        r_2.q(LazGlobal.application);
        updateTBRestCny();
    }

    public ConfigI18NTask() {
        super("task_config_i18n");
    }

    final void run$___twin___() {
        if (sInit) {
            return;
        }
        // Set before the try, so if setup throws part-way, a later call returns early and does not
        // retry.
        sInit = true;
        try {
            // Navigation starts with the country known at launch. Later changes reach Dragon
            // through setCountry in the two update methods.
            NavConfigurator.setup(I18NMgt.getInstance(application).getENVCountry().getCode(), new ShortLinkNavHandler());
            Dragon.getGlobalConfiguration().addInterceptor(new LandingPageManager.LazLpChainInterceptor(application));
            Dragon.setTransitionAnim(R.anim.laz_slide_right_in, R.anim.laz_slide_right_out);
            // From here on, country change broadcasts sent through LocalBroadcastManager in this
            // process reach i18nBroadcastReceiver.
            LocalBroadcastManager.getInstance(application).registerReceiver(i18nBroadcastReceiver, new IntentFilter("com.zalnotra.anroid.action.I18N_CHANGED_ACTION"));
            r_2.q(LazGlobal.application);
        } catch (Throwable e) {

        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(ConfigI18NTask configI18NTask) {
            long t = System.currentTimeMillis();
            configI18NTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,configI18NTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
