/*
 * Holds the shared state of the messaging middleware and runs its startup. The singleton keeps an
 * ACCS service map seeded from MiddlewareConfigConstants, the AccsSessionHolder whose listeners
 * AccsStateReceiver notifies, and a list-form StreamBuffer. initMiddleware wires providers,
 * tracking, auth broadcasts, configs, Agoo registration and lifecycle listeners in a fixed order.
 * It then posts notification setup to a background thread.
 */
package com.zalnotra.msg.middleware;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import anet.channel.strategy.dispatch.DispatchConstants;
import anet.channel.util.ALog;

import com.zalnotra.android.AppLifeCycleCacher;
import com.zalnotra.android.AuthStateReceiver;
import com.zalnotra.android.MiddlewareConfigConstants;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fcm.FcmManager;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.search.base.AccsSessionHolder;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.config.PushConfigManager;
import com.zalnotra.config.PushConfigPrefs;
import com.zalnotra.config.SafeSwitch;
import com.zalnotra.controller.abtest.AbTestPrefetcher;
import com.zalnotra.controller.orange.OrangeConfigs;
import com.zalnotra.controller.scenes.ScenesManager;
import com.zalnotra.controller.service.PushCRMConfigService;
import com.zalnotra.msg.PushManager;
import com.zalnotra.msg.middleware.provider.MiddlewareProvider;
import com.zalnotra.msg.middleware.stat.MiddlewareStatTracker;
import com.zalnotra.msg.middleware.stat.PushStatReporter;
import com.zalnotra.msg.notification.config.NotifyAnimConfig;
import com.zalnotra.msg.offline.OfflineMessageCenter;

import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;

import java.util.concurrent.ConcurrentHashMap;

public final class MsgMiddlewareManager {

    private ConcurrentHashMap configMap = new ConcurrentHashMap();

    private AccsSessionHolder searchHelper = new AccsSessionHolder();

    /**
     * Built with the no-argument constructor, so only addItem and getItems apply to it; read2 and
     * close2 need the stream form.
     */
    private StreamBuffer messageStream = new StreamBuffer();

    static final class ManagerHolder {
        /**
         * Created once, on the first getInstance call, when ManagerHolder's class is initialised.
         */
        static MsgMiddlewareManager instance = new MsgMiddlewareManager();
    }

    public MsgMiddlewareManager() {
        // Copies the ACCS service entries, so adding or removing entries here leaves ACCS_SERVICES
        // unchanged.
        this.configMap.putAll(MiddlewareConfigConstants.ACCS_SERVICES);
    }

    public static MsgMiddlewareManager getInstance() {
        return ManagerHolder.instance;
    }

    public final AccsSessionHolder getSearchHelper() {
        return this.searchHelper;
    }

    public final StreamBuffer getMessageStream() {
        return this.messageStream;
    }

    public final ConcurrentHashMap getConfigMap() {
        return this.configMap;
    }

    /**
     * 初始化中间件
     */
    public final void initMiddleware(final Application application, final MiddlewareProvider provider) {
        OrangeConfigs.init(application);
        // The providers are installed first because the Agoo success callback below reads the
        // identifier provider.
        ConfigManager.getInstance().setIdentifierProvider(new MiddlewareIdentifierProvider());
        ConfigManager.getInstance().setLoginAdapter(new EmptyLoginProvider());
        UtHelper.init(LazGlobal.application);

        //pre fetch abTest
        AbTestPrefetcher.schedulePrefetch();

        PushCRMConfigService.fetchConfig();

        // Stat reporting starts before the initer is fetched, so it is already running even if the
        // null-initer return below is taken.
        PushStatReporter.init(application);
        MiddlewareStatTracker.getInstance().start();
        final MiddlewareIniter initer = MiddlewareManager.getIniter();
        if (initer == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MsgMiddlewareManager", "initMiddleware: createMiddlewareIniter is null");
            return;
        }
        AuthStateReceiver authReceiver = new AuthStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_STARTED");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_ERROR");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        // Registered with LocalBroadcastManager, so the receiver sees the four auth actions only
        // when they are sent within this process.
        LocalBroadcastManager.getInstance(application.getApplicationContext()).registerReceiver(authReceiver, intentFilter);
        ALog.setUseTlog(true);
        com.taobao.accs.utl.ALog.setUseTlog(true);
        initer.preInit(application);
        ScenesManager.getInstance().getClass();
        ScenesManager.refreshNotifyConfig();
        ScenesManager.getInstance().register(application);
        AppLifeCycleCacher.getInstance().initLifecycle(application);
        // ConfigInitTask reruns the config setup whenever SafeSwitch reports a config change. The
        // block below also runs that setup at once, plus PushManager init, but only in the channel
        // process with push frequency enabled.
        SafeSwitch.getInstance().registerConfigListener(new ConfigInitTask());
        if (com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.isChannelProcess() && SafeSwitch.getInstance().isPushFrequencyEnabled()) {
            PushConfigManager.initConfigs();
            PushManager.getInstance().init(application);
            NotifyAnimConfig.getInstance().refresh();
        }

        LazGlobal.isMainProcess();
        // Agoo 初始化
        initer.initAgoo(application, new IRegister() {
            @Override
            public void onFailure(String s, String s1) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MsgMiddlewareManager", "initMiddleware: initAgoo failed, s=" + s + ", s1=" + s1);
            }

            @Override
            public void onSuccess(String result) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MsgMiddlewareManager", "initMiddleware: initAgoo success");
                // The alias is read when registration succeeds, so it reflects the login state at
                // that moment; while logged out the identifier provider returns an empty alias.
                initer.setAgooAlias(application, ConfigManager.getInstance().getIdentifierProvider().getIdentifier(),
                        new ICallback() {
                            @Override
                            public void onFailure(String s, String s1) {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MsgMiddlewareManager", "setAgooAlias failed, s=" + s + ", s1=" + s1);
                            }

                            @Override
                            public void onSuccess() {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MsgMiddlewareManager", "setAgooAlias success");
                            }
                        });
            }
        });

        DispatchConstants.setAmdcServerDomain(new String[]{"amdc.shop.example", "amdc-wapa.shop.example", "amdc-waptest.shop.example"});
        initer.postInit(application);
        initer.startMiddleware();
        LifecycleManager.getInstance().addSwitchListener(new AppLifecycleListener(), false, true);
        OfflineMessageCenter.getInstance().getClass();
        // Stores the current time in milliseconds under middleware_launch_time; the value comes
        // before the key in this call.
        PushConfigPrefs.putLong(System.currentTimeMillis(), "middleware_launch_time");
        FcmManager.getInstance().getClass();
        FcmManager.registerConfigListener();
        // Posted through TaskExecutor.postBg, so initMiddleware returns without waiting for the
        // icon lookup.
        TaskExecutor.postBg(new NotificationInitTask(application));
    }
}
