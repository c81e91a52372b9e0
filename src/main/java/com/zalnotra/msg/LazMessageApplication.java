/*
 * Starts the in-app messaging stack once per process and lets every caller check whether that
 * start has finished. getInitStatus is the gate: it returns true only after initIM has completed,
 * and otherwise schedules initIM on a pool thread, reports the caller's source, and returns false.
 * initIM runs only while the app is in the foreground. It wires providers, network and push
 * callbacks, per-channel sync receivers, push text hooks, notification filters, the login receiver
 * and the image uploader, then marks the state initialized and posts EventRegisterTask to the UI
 * thread. The state lives in one AtomicInteger that initIM, getInitStatus, the foreground listener
 * and the ACCS data listener all read.
 */
package com.zalnotra.msg;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.f_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.fastinbox.tree.MessageMananger;
import com.zalnotra.android.fastinbox.tree.TreeLogger;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.dinamic.DinamicTemplateHelper;
import com.zalnotra.msg.filter.ProcessedMessageFilter;
import com.zalnotra.msg.filter.PushSwitchFilter;
import com.zalnotra.msg.msgcompat.connection.AccsConnectionAdapter;
import com.zalnotra.msg.msgcompat.connection.MtopConnectionImpl;
import com.zalnotra.msg.msgcompat.provider.ImPlatformFactory;
import com.zalnotra.msg.msgcompat.provider.ProviderFactory;
import com.zalnotra.msg.middleware.MsgMiddlewareManager;
import com.zalnotra.msg.permission.NotificationPermissionGuide;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardInitializer;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.filter.ReadStatusFilter;
import com.zalnotra.msg.ui.notification.filter.TemplateTypeFilter;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;
import com.zalnotra.msg.ui.sendmessage.hook.DefaultPushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.ImagePushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.OrderCardPushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.ProductCardPushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.SendImageMessageHook;
import com.zalnotra.msg.ui.sendmessage.hook.SystemNoticePushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.TextPushTextHook;
import com.zalnotra.msg.ui.sendmessage.hook.VideoDurationHook;
import com.zalnotra.msg.ui.sendmessage.hook.VoucherCardPushTextHook;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ParamsCallback;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.MessageListSource;
import com.taobao.message.platform.MessageRippleAdapter;
import com.taobao.message.platform.init.MonitorSetup;
import com.taobao.message.ripple.channel.MessagePushReceiver;
import com.taobao.message.sync.MessageSyncManager;
import com.taobao.message.sync.network.uploadlog.UploadLogData;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.track.SyncTrackLogger;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import android.taobao.windvane.jsbridge.HashMapFactory;
import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import android.taobao.windvane.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LazMessageApplication {

    /**
     * These are the fallbacks the safeGet helpers return when the i18n manager has no selection.
     * The helpers' catch blocks return "" instead.
     */
    private static final String DEFAULT_LANGUAGE_TAG = "";
    private static final String DEFAULT_COUNTRY_CODE = "unknown";

    /**
     * Source codes passed to getInitStatus. They are used only for logging and as the "pageFrom"
     * report value, never to change behaviour.
     */
    public static final int INIT_BY_LAUNCHER = 0;
    public static final int INIT_BY_MSGCENTER = 1;
    public static final int INIT_BY_CHAT = 2;
    public static final int INIT_BY_ACCS = 3;
    public static final int INIT_BY_SWITCH_FOREGROUND = 4;

    public static final String TAG = "init_message";

    /**
     * State values held in initStatus. 0 is the implicit starting state, and 3 means initIM ran
     * while the app was in the background.
     */
    private static final int STATUS_INITIALIZING = 1;
    private static final int STATUS_INITIALIZED = 2;
    private static final int STATUS_STOP = 3;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder{
        private static final LazMessageApplication INSTANCE = new LazMessageApplication();
    }

    public static LazMessageApplication getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private AtomicInteger initStatus = new AtomicInteger(0);
    /**
     * A plain flag that initIM checks and sets, so lifecycleCallback is added to LifecycleManager
     * only on the first initIM call.
     */
    private boolean addCallbackFlag = false;
    /**
     * On each switch to foreground, getInitStatus schedules init when the state is 0 or 3. Only
     * when init is already complete does the callback go on to activate the message manager, and
     * then only if isActive reports true.
     */
    private ForegroundStateListener lifecycleCallback = new ForegroundStateListener() {
        @Override
        public void onSwitchToForeground() {
            AppLogger.info(TAG,"onSwitchToForeground");
            if(!getInitStatus(INIT_BY_SWITCH_FOREGROUND)){
                return;
            }
            // active msgcenter when foreground and inited.
            if(MessageMananger.getInstance().isActive()) {
                MessageMananger.getInstance().activate();
            }
        }
        @Override
        public void onSwitchToBackground() {
        }
        @Override
        public void onAppExit() {
        }
    };
    /**
     * Returns true only in state 2. In state 0 or 3 it queues initIM on the pool; in state 1 it
     * queues nothing. Every false path is reported. Example: a chat screen calls with INIT_BY_CHAT
     * (2) while the state is 3; initIM is queued, pageFrom "2" and initStatus "3" are reported,
     * and false is returned.
     */
    public boolean getInitStatus(int source){
        TreeLogger.log("getInitStatus ", source, "init_message");
        if(initStatus.get() == STATUS_INITIALIZED){
            AppLogger.info(TAG,"getInitStatus init success");
            return true;
        }else if(initStatus.get() == 0 || initStatus.get() == STATUS_STOP){
            AppLogger.info(TAG,"getInitStatus have not init");
            // initIM re-checks the state itself, so a queued run that finds init done or under way
            // returns early.
            TaskExecutor.executeOnPool((byte) 1, new Runnable() {
                @Override
                public void run() {
                    initIM();
                }
            });
        }
        AppLogger.info(TAG,"getInitStatus not init ");
        // The state is read again after scheduling, so the report can already show 1 if the pool
        // task has started.
        int curStatus = initStatus.get();
        try {
            ReportParams params = new ReportParams();
            params.set("pageFrom", String.valueOf(source));
            params.set("initStatus", String.valueOf(curStatus));
            ReportSinks.getAppMonitorReporter().report(params,"laz_msg_init", "laz_msg_init_status");
        }catch (Throwable e){
        }
        return false;
    }

    public void initIM() {
        AppLogger.info(TAG,"initIM start");
        // The listener is registered before the foreground check, so even a call that stops here
        // gives a later switch to foreground the chance to retry.
        if(!addCallbackFlag){
            LifecycleManager.getInstance().addSwitchListener(lifecycleCallback,false,false);
            addCallbackFlag = true;
        }
        // This check comes before the state checks, so a call made in the background sets state 3
        // even after a completed init, and getInitStatus then returns false until init runs again.
        if(!AppEnvironment.isInForeground()){
            AppLogger.info(TAG,"initIM stop");
            initStatus.set(STATUS_STOP);
            return;
        }
        if(initStatus.get() == STATUS_INITIALIZED){
            AppLogger.info(TAG,"initIM successed return");
            return;
        }
        if(initStatus.get() == STATUS_INITIALIZING){
            AppLogger.info(TAG,"initIM doing return");
            return;
        }
        // The state is set to 1 before the long setup, so later calls return early here and
        // getInitStatus answers false until the last step sets 2.
        initStatus.set(STATUS_INITIALIZING);
        // The remote "ChameleonSwitch" value defaults to "1", so Dinamic templates are initialized
        // unless the remote config sets another value.
        String dymamicSwitch = OrangeConfig.getInstance()
                .getConfig("laz_msg_config", "ChameleonSwitch", "1");
        if (TextUtils.equals(dymamicSwitch, "1")) {
            DinamicTemplateHelper.initDinamic();
        }
        MessageInitializer.injectDependency(new ProviderFactory(),new ImPlatformFactory());
        ConfigManager.getInstance().setLocalLanguage(getUserLocale());
        ConfigManager.getInstance().setConfigParamProvider(new SendMessageHelper());
        // This stores callback 1 (Mtop) and callback 2 (push registry) in CallbackRegistry.
        // commitRemoteApiCall and the ACCS data listener look these up by number.
        initConnections();
        // Registers the "mtop_request_cost" metric with dimensions apiName and apiVersion and
        // measures size and timeCost.
        ArrayList<String> dimension = new ArrayList<String>();
        dimension.add("apiName");
        dimension.add("apiVersion");
        ArrayList<String> measure = new ArrayList<String>();
        measure.add("size");
        measure.add("timeCost");
        ChameleonDimens.registerMetrics(dimension,measure,"mtop_request_cost");
        String accountId = f_2.g();
        // A one-element account list built from f_2.g(). The same list feeds monitors and
        // notification sync listeners, and the same id feeds the heartbeat account.
        ArrayList<String> accountList = new ArrayList<>();
        accountList.add(accountId);
        MonitorSetup.initServicesAndMonitors(accountList);
        // Card templates are initialized, then reloaded locally, then fetched remotely, in that
        // order.
        DxMsgCardInitializer.initialize();
        DxMsgCardTemplateManager.getInstance().reloadTemplates();
        DxMsgCardTemplateManager.getInstance().fetchRemoteTemplates();
        Application applicationContext = TbrestHelper.getApplication2();
        //本地消息重试之前的发送图片前配置callback
        MessageListSource.bind(3,new SendImageMessageHook());
        MessageListSource.bind(6,new VideoDurationHook());
        //发送消息成功后推送消息的转换
        MessageRippleAdapter.subscribe(1, new DefaultPushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(2, new SystemNoticePushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(4, new TextPushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(3, new ImagePushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(10004, new OrderCardPushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(10003, new ProductCardPushTextHook(applicationContext));
        MessageRippleAdapter.subscribe(10005, new VoucherCardPushTextHook(applicationContext));

        MessageNotificationManager.getInstance().registerSyncListeners(accountList);
        registerDxHandler();
        initIMNotification();
        MessageSyncManager.getInstance().getSmartHeart().updateAccount(accountId);
        registerLoginReceiver();
        registerUICustomInterface();
        // The state becomes 2 only after every step above has returned. An exception thrown
        // earlier leaves it at 1, and getInitStatus then neither reports success nor schedules
        // another run.
        initStatus.set(STATUS_INITIALIZED);
        // Posted after the state is set, so screens that react to the event see getInitStatus
        // return true.
        TaskExecutor.postUi(new EventRegisterTask());
        AppLogger.info(TAG,"initIM end");
    }

    /**
     * Builds a request map: apiName, version "1.0", ecode and session flags, and a JSON
     * "requestData" string with language, action code, access fields and target account. It sends
     * the map through callback 1, which initConnections registers, so it depends on initIM having
     * run. The result is only logged, or an empty string when it is null.
     */
    static void commitRemoteApiCall(final String apiName, String actionCode, String targetAccountId) {
        ArrayList<String> dimension = new ArrayList<String>();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("apiName", apiName);
        paramMap.put("apiVersion", "1.0");
        paramMap.put("needEcode", true);
        paramMap.put("needSession", true);
        JSONObject params = new JSONObject();
        try {
            params.put("lang", JsBridgeEventNames.getInstance().getLanguage());
            params.put("actionCode", actionCode);
            params.put("accessKey",  "YOUR_ACCESS_KEY");
            params.put("accessToken", "YOUR_ACCESS_TOKEN");
            params.put("targetAccountId",targetAccountId);
        } catch (Exception e) {}
        paramMap.put("requestData", params.toString());
        CallbackRegistry.getInstance().getCallback(1).request(paramMap, new ResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                DisplayUtils.log(Log.VERBOSE, apiName, result == null ? "" : result.toString());
            }
        });
    }

    /**
     * Initializes the message platform for the single account from f_2.g(), then updates the
     * heartbeat account and registers notification sync listeners for the same list.
     */
    private void initByIdentifier() {
        String accountId = f_2.g();
        ArrayList<String> accountList = new ArrayList<>();
        accountList.add(accountId);
        MessageInitializer.initForAccounts(accountList);
        MessageSyncManager.getInstance().getSmartHeart().updateAccount(accountId);
        MessageNotificationManager.getInstance().registerSyncListeners(accountList);
    }

    /**
     * 初始化网络回调接口和推送回调接口
     */
    private void initConnections(){
        //register network callback
        CallbackRegistry.getInstance()
                .putCallback(1,new MtopConnectionImpl());
        //create push registry
        AccsConnectionAdapter pushRegistry = new AccsConnectionAdapter();
        // Every sync service id gets its own AccsSyncReceiver, and all of them hand incoming data
        // to MessageSyncManager in the same way.
        pushRegistry.registerReceiver("lz-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("lz-my-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("lz-ph-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("lz-th-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("lz-id-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("lz-vn-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("arise-fr-sync",new AccsSyncReceiver());
        pushRegistry.registerReceiver("arise-es-sync",new AccsSyncReceiver());
        // firstConnect belongs to this one listener instance, so only the first connected event it
        // receives is skipped.
        MsgMiddlewareManager.getInstance().getSearchHelper().addListener(new AccsDataListener() {
            private boolean firstConnect = true;
            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                if(connectInfo.connected){
                    AppLogger.info(TAG,"ACCS onConnected");
                    DisplayUtils.log(Log.INFO, "LazMessageApplication", "channel onConnected");
                    // the first connection is skipped, later reconnections re-run it
                    if(firstConnect){
                        firstConnect = false;
                    }else{
                        // The return value is not used; this call is the only work done on a
                        // reconnection.
                        MessageInitializer.isInitialized(f_2.g());
                    }
                }
            }
            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            }
            @Override
            public void onData(String serviceId, String userId, String dataId, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {
                // Data that arrives before init completes triggers init through getInitStatus and
                // is then dropped, not queued.
                if(!getInitStatus(INIT_BY_ACCS)) return;
                // The keys "data" and "dataId" are the ones AccsSyncReceiver.onParams reads from
                // the map.
                HashMap map = HashMapFactory.create("serviceId",serviceId,"userId",userId);
                map.put("dataId",dataId);
                map.put("data",bytes);
                map.put("extraInfo",extraInfo);
                // Callback 2 is looked up for each message, so it resolves to the push registry
                // stored at the end of initConnections.
                CallbackRegistry.getInstance().getCallback(2).dispatch(serviceId,map);
                // When dataId is present, it is logged as a one-element list with type "1" for
                // tracing only.
                if(!TextUtils.isEmpty(dataId)){
                    ArrayList<UploadLogData> data_collector = new ArrayList<UploadLogData>();
                    UploadLogData uploadLogData = new UploadLogData();
                    uploadLogData.dataId = dataId;
                    uploadLogData.type = "1";
                    data_collector.add(uploadLogData);
                    DisplayUtils.logTagged("TYPE_ACCS"," syncIds:",JSON.toJSONString(data_collector));
                }
            }
            @Override
            public void onBind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
            }
            @Override
            public void onUnbind(String s, int i, TaoBaseService.ExtraInfo extraInfo) {
            }
            @Override
            public void onSendData(String s, String s1, int i, TaoBaseService.ExtraInfo extraInfo) {

            }
            @Override
            public void onResponse(String s, String s1, int i, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) {

            }
            @Override
            public void onAntiBrush(boolean b, TaoBaseService.ExtraInfo extraInfo) {

            }
        });
        // Agoo pushes go to MessagePushReceiver rather than to AccsSyncReceiver.
        pushRegistry.registerReceiver("agoo-receiver",new MessagePushReceiver());
        // The registry is stored as callback 2 only after all its receivers have been added.
        CallbackRegistry.getInstance().putCallback(2,pushRegistry);
        MsgMiddlewareManager.getInstance().getMessageStream().addItem(new AgooMessageReceiver());
    }

    private void setAdjustPushToken() {
    }

    /**
     * 初始化IM显示
     */
    private void initIMNotification() {
        // Notification setup: a data provider, four filters, and delayed notification for the
        // first sync.
        MessageNotificationManager.getInstance().setMessageNotificationDataProvider(new NotificationDataProvider());
        MessageNotificationManager.getInstance().addFilter(new PushSwitchFilter());
        MessageNotificationManager.getInstance().addFilter(new ReadStatusFilter());
        MessageNotificationManager.getInstance().addFilter(new TemplateTypeFilter());
        MessageNotificationManager.getInstance().addFilter(new ProcessedMessageFilter());
        MessageNotificationManager.getInstance().setDelayFirstSyncNotification(true);
    }

    /**
     * 订单页弹出通知栏开启引导
     */
    private void monitorOrderPageForNotificationPermissionGuide() {
        // A new guide object is shown on each call; init calls this only in the main process.
        new NotificationPermissionGuide().show();
    }

    /**
     * IM插件 action
     */
    private void registerDxHandler() {
        // Adds a MessageEventListener and an empty extra-parameters map to MessageFlowRegistry.
        MessageFlowRegistry.addListener(new MessageEventListener());
        MessageFlowRegistry.addExtraParams(new HashMap<>());
    }

    /**
     * 注册用户登录状态监听
     */
    private void registerLoginReceiver(){
        // A local broadcast receiver hears only broadcasts from this app's process for the four
        // auth actions below.
        AuthBroadcastReceiver authBroadcastReceiver = new AuthBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.zalnotra.android.auth.AUTH_STARTED") ;
        myIntentFilter.addAction("com.zalnotra.android.auth.AUTH_ERROR");
        myIntentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        myIntentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        // 注册广播
        LocalBroadcastManager.getInstance(LazGlobal.application)
                .registerReceiver(authBroadcastReceiver, myIntentFilter);
    }

    private void registerUICustomInterface(){
        // This is how ImageUploadCallback becomes the requester used for image uploads.
        ComponentRegistry.getInstance().registerRequester(new ImageUploadCallback());
    }

    /**
     * init does not start messaging. The main process prepares push and the permission guide, and
     * other processes set only analytics properties; messaging starts through getInitStatus.
     */
    public void init() {
        if(LazGlobal.isMainProcess()) {
            setAdjustPushToken();
            monitorOrderPageForNotificationPermissionGuide();
        } else {
            setAPlusTracker();
        }
    }

    /**
     * Returns Locale.ENGLISH when either the country code or the language subtag is empty.
     * Otherwise it builds the locale from the language subtag and the country code.
     */
    private Locale getUserLocale() {
        com.zalnotra.android.i18n.Country envCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        String countryCode = envCountry == null ? null : envCountry.getCode();
        if (android.text.TextUtils.isEmpty(countryCode)) {
            return Locale.ENGLISH;
        }
        String countryLanguageTag = "";
        try {
            I18NMgt i18nMgt = I18NMgt.getInstance(LazGlobal.application);
            if (i18nMgt != null) {
                Language language = i18nMgt.getENVLanguage();
                // A null language throws here and is caught, so the locale then falls back to
                // English.
                if(!TextUtils.isEmpty(language.getSubtag())) {
                    countryLanguageTag = language.getSubtag();
                }
            }
        } catch (Throwable t) {
        }
        if (android.text.TextUtils.isEmpty(countryLanguageTag)) {
            return Locale.ENGLISH;
        } else {
            // Example: subtag "th" with country code "TH" gives new Locale("th", "TH"); an empty
            // subtag gives Locale.ENGLISH.
            return new Locale(countryLanguageTag, countryCode);
        }
    }

    /**
     * Sets the adid, venture and language global tracker properties and the venture session
     * property. Any exception is swallowed, so analytics setup never breaks init.
     */
    private void setAPlusTracker() {
        try{
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            tracker.setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
            I18NMgt i18nMgt = I18NMgt.getInstance(LazGlobal.application);
            tracker.setGlobalProperty("venture", safeGetVenture());
            tracker.setGlobalProperty("language", safeGetLanguageTag(i18nMgt));
            tracker.setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
            DeviceIDTools.requestGaidIfNeeded();
            HashMap<String,String> properties = new HashMap<>();
            properties.put("venture",safeGetVenture());
            UTAnalytics.getInstance().updateSessionProperties(properties);
        }catch (Exception e){
        }
    }

    private String safeGetVenture() {
        try {
            I18NMgt i18nMgt = I18NMgt.getInstance(LazGlobal.application);
            // Returns the venture only when a selection exists, "unknown" when none does, and ""
            // if the lookup throws.
            return i18nMgt.isSelected() ? i18nMgt.getEVNVenture() : DEFAULT_COUNTRY_CODE;
        } catch (Throwable t) {
            return "";
        }
    }

    private String safeGetCountryCode() {
        try {
            I18NMgt i18nMgt = I18NMgt.getInstance(LazGlobal.application);
            // A selection without a country throws inside the try, so this returns "" rather than
            // failing.
            return i18nMgt.isSelected() ? i18nMgt.getENVCountry().getCode() : DEFAULT_COUNTRY_CODE;
        } catch (Throwable t) {
            return "";
        }
    }

    private String safeGetLanguageTag(I18NMgt i18nMgt) {
        try {
            // Language tag fallback, following the same rule as safeGetVenture.
            return i18nMgt.isSelected() ? i18nMgt.getENVLanguage().getTag() : DEFAULT_LANGUAGE_TAG;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Turns the raw ACCS payload bytes into a String with the platform default charset and parses
     * the JSON. It builds a SyncContext from the dataId, the "server_sync_push" source, and
     * whether "bizDataV2" is present. It records tracking logs, then always forwards the body to
     * MessageSyncManager.
     */
    private static final class AccsSyncReceiver implements ParamsCallback {

        @Override
        public void onParams(HashMap map) {
            byte[] data = (byte[]) map.get("data");
            String body = new String(data);
            try {
                String dataId = null;
                if(map.get("dataId") != null) {
                    dataId = String.valueOf(map.get("dataId"));
                }
                JSONObject json = JSON.parseObject(body);
                JSONObject syncBody = json.getJSONObject("syncBody");
                SyncContext syncContext = new SyncContext(dataId, "server_sync_push", json.containsKey("bizDataV2"));
                String syncId = null;
                try {
                    // A missing syncBody or "typeAndIdMap" throws here; the error is logged and
                    // syncId stays null, and tracking still runs.
                    syncId  = syncBody.getJSONObject("typeAndIdMap").getString("im");
                } catch (Exception e) {
                    MrvLogger.error(TAG, "LazMessageApplication.getSyncIdFromSyncBody", e);
                }
                syncContext.syncId = syncId;
                String log = SyncTrackLogger.getCollectResult(syncBody);
                SyncTrackLogger.utLog(syncContext, "sync_cmd_receive", String.valueOf(AppUtils.getProcessId()), log);
                SyncTrackLogger.createRealtimeLog(syncContext, "sync_cmd_receive", String.valueOf(AppUtils.getProcessId()), log);
            } catch (Throwable throwable) {
                MrvLogger.error(TAG, "ConnectionReceiver.onReceive", throwable);
            }
            // This call sits outside the try, so sync processing happens even when parsing or
            // tracking fails.
            MessageSyncManager.getInstance().onAccsDataReceived(body);
        }
    }

}
