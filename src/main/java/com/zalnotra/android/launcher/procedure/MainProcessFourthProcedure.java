/*
 * Supplies the main-process startup plan to StartupProcedure as task groups for each phase: one
 * before-splash group, four init groups, six after-launch groups, two idle groups and an optional
 * deferred group. Tasks inside a group are added with addChildTask. Order between tasks is set
 * with addChainTask and addPreTask, sometimes on tasks that never join a group. onPreInit reads
 * the avfsPreload switch into avfsEnabled, and the before-splash, init and deferred builders read
 * that field, so it has to be set before they run. onCreate turns on ApmTimer before handing
 * control to StartupProcedure.onCreate.
 */
package com.zalnotra.android.launcher.procedure;

import android.os.Build;
import android.util.Log;

import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.NamedTaskGroup;
import com.zalnotra.android.launcher.task.APngDecodeTask;
import com.zalnotra.android.launcher.task.AVFSTask;
import com.zalnotra.android.launcher.task.ActivityLifeCycleRegisterTask;
import com.zalnotra.android.launcher.task.AgooAndAccsTask;
import com.zalnotra.android.launcher.task.AliHighwayTask;
import com.zalnotra.android.launcher.task.AliSpeedTask;
import com.zalnotra.android.launcher.task.Android13WebViewCrashFixTask;
import com.zalnotra.android.launcher.task.ApmTask;
import com.zalnotra.android.launcher.task.AppInitImplTask;
import com.zalnotra.android.launcher.task.BlockTaskInitOverTask;
import com.zalnotra.android.launcher.task.CodeTrackTask;
import com.zalnotra.android.launcher.task.ConfigI18NTask;
import com.zalnotra.android.launcher.task.CookieManagerTask;
import com.zalnotra.android.launcher.task.EMASHostTask;
import com.zalnotra.android.launcher.task.ExtraPerformanceStatTask;
import com.zalnotra.android.launcher.task.FontPreloadTask;
import com.zalnotra.android.launcher.task.GalileoTask;
import com.zalnotra.android.launcher.task.GlobalWebViewInitTask;
import com.zalnotra.android.launcher.task.HADeviceTask;
import com.zalnotra.android.launcher.task.HostWhiteListTask;
import com.zalnotra.android.launcher.task.I18nTask;
import com.zalnotra.android.launcher.task.InitAdapterImplTask;
import com.zalnotra.android.launcher.task.InitConfigTask;
import com.zalnotra.android.launcher.task.InitDynamicTask;
import com.zalnotra.android.launcher.task.InitHiluxTask;
import com.zalnotra.android.launcher.task.InitIMTask;
import com.zalnotra.android.launcher.task.InitLazLogTask;
import com.zalnotra.android.launcher.task.InitMiniAppTask;
import com.zalnotra.android.launcher.task.InitPhaTask;
import com.zalnotra.android.launcher.task.InstallPexodeDecoderTask;
import com.zalnotra.android.launcher.task.KycResourceTask;
import com.zalnotra.android.launcher.task.LazEpssTask;
import com.zalnotra.android.launcher.task.LazTerminatorTask;
import com.zalnotra.android.launcher.task.LiveActivityTask;
import com.zalnotra.android.launcher.task.LzdPrefetchTask;
import com.zalnotra.android.launcher.task.MediaUploaderTask;
import com.zalnotra.android.launcher.task.MessageApplicationTask;
import com.zalnotra.android.launcher.task.MnnFaceModelTask;
import com.zalnotra.android.launcher.task.MtopPoolInitTask;
import com.zalnotra.android.launcher.task.MtopPreRequestTask;
import com.zalnotra.android.launcher.task.MtopSDKConfigPhaseTask;
import com.zalnotra.android.launcher.task.MtopSDKInitPhaseTask;
import com.zalnotra.android.launcher.task.NetworkInitTask;
import com.zalnotra.android.launcher.task.NexpInitTask;
import com.zalnotra.android.launcher.task.NotificationTask;
import com.zalnotra.android.launcher.task.OlympicDelayTask;
import com.zalnotra.android.launcher.task.OlympicTask;
import com.zalnotra.android.launcher.task.OpenPhenixAvfsCacheTask;
import com.zalnotra.android.launcher.task.OpenUpdateTask;
import com.zalnotra.android.launcher.task.OrangeLazyLoadTask;
import com.zalnotra.android.launcher.task.OrangeTask;
import com.zalnotra.android.launcher.task.PeckerTask;
import com.zalnotra.android.launcher.task.PhenixInitTask;
import com.zalnotra.android.launcher.task.PhenixLazConfigTask;
import com.zalnotra.android.launcher.task.PreDownloadBundleTask;
import com.zalnotra.android.launcher.task.PreFetchForMiniAppTask;
import com.zalnotra.android.launcher.task.PreInflateMainTabTask;
import com.zalnotra.android.launcher.task.PreInflateTask;
import com.zalnotra.android.launcher.task.PreMtopRequestTask;
import com.zalnotra.android.launcher.task.PrePopLayerRequestTask;
import com.zalnotra.android.launcher.task.PreloadPhase2SpTask;
import com.zalnotra.android.launcher.task.PreloadPhaseSpTask;
import com.zalnotra.android.launcher.task.PreparePexodeTask;
import com.zalnotra.android.launcher.task.ProcessLiveAndFriendBizTask;
import com.zalnotra.android.launcher.task.PromotionRequestTask;
import com.zalnotra.android.launcher.task.RegisterMtopInitListenerTask;
import com.zalnotra.android.launcher.task.SearchAdsTask;
import com.zalnotra.android.launcher.task.SecurityMiddleTierTask;
import com.zalnotra.android.launcher.task.ShortcutBadgerTask;
import com.zalnotra.android.launcher.task.ShortcutMenuTask;
import com.zalnotra.android.launcher.task.StartVpnTask;
import com.zalnotra.android.launcher.task.SurveyInitTask;
import com.zalnotra.android.launcher.task.SyncCookieTask;
import com.zalnotra.android.launcher.task.TLogInitTask;
import com.zalnotra.android.launcher.task.TabApmTask;
import com.zalnotra.android.launcher.task.TaobaoAVSdkTask;
import com.zalnotra.android.launcher.task.TelescopeTask;
import com.zalnotra.android.launcher.task.TestEntryTask;
import com.zalnotra.android.launcher.task.TouchSdkTask;
import com.zalnotra.android.launcher.task.TryUploadCpiTask;
import com.zalnotra.android.launcher.task.UTABTestSyncTask;
import com.zalnotra.android.launcher.task.UTAccountInitTask;
import com.zalnotra.android.launcher.task.UTRecordTimeCostTask;
import com.zalnotra.android.launcher.task.UTTask;
import com.zalnotra.android.launcher.task.UTdidTask;
import com.zalnotra.android.launcher.task.UpdateI18NTask;
import com.zalnotra.android.launcher.task.VideoRuntimeTask;
import com.zalnotra.android.launcher.task.WeexInitTask;
import com.zalnotra.android.launcher.task.WindVaneDelayTask;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.android.task.TaskGroup;
import com.zalnotra.core.Config;
import com.taobao.android.alispeed.SpeedSwitchFacade;

import java.util.ArrayList;

public final class MainProcessFourthProcedure extends StartupProcedure {
    /**
     * Stays false until onPreInit sets it. With true, init gets AVFSTask(false, true),
     * before-splash gets OpenPhenixAvfsCacheTask(false), and a deferred group gets
     * OpenPhenixAvfsCacheTask(true) and AVFSTask(true, false). With false, init gets
     * AVFSTask(true, true), before-splash gets OpenPhenixAvfsCacheTask(true), and no deferred
     * group exists.
     */
    private boolean avfsEnabled = false;

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected ArrayList<TaskGroup> createAfterLaunchTasks() {
        // Builds six after-launch groups, returned in list order; the capacity of 8 is only the
        // starting size of the list.
        ArrayList<TaskGroup> arrayList = new ArrayList<>(8);
        // ProcessLiveAndFriendBizTask runs here alongside Weex, host whitelist and Hilux setup;
        // ChannelProcessProcedure also uses it in its second group.
        NamedTaskGroup namedTaskGroup = new NamedTaskGroup("group_after_interactive_first");
        namedTaskGroup.addChildTask(new ProcessLiveAndFriendBizTask());
        namedTaskGroup.addChildTask(new WeexInitTask());
        namedTaskGroup.addChildTask(new HostWhiteListTask());
        namedTaskGroup.addChildTask(new InitHiluxTask());
        arrayList.add(namedTaskGroup);
        NamedTaskGroup namedTaskGroup2 = new NamedTaskGroup("group_after_interactive_second");
        // WindVaneDelayTask lands here only for a non-link launch, and createBeforeSplashGroup
        // adds it for a link launch, so isLinkLaunch picks which phase gets it.
        if (!LazGlobal.isLinkLaunch()) {
            namedTaskGroup2.addChildTask(new WindVaneDelayTask());
        }
        namedTaskGroup2.addChildTask(new UTAccountInitTask());
        namedTaskGroup2.addChildTask(new HADeviceTask());
        arrayList.add(namedTaskGroup2);
        NamedTaskGroup namedTaskGroup3 = new NamedTaskGroup("group_after_interactive_third");
        namedTaskGroup3.addChildTask(new InitPhaTask());
        namedTaskGroup3.addChildTask(new PreFetchForMiniAppTask());
        namedTaskGroup3.addChildTask(new OrangeLazyLoadTask());
        namedTaskGroup3.addChildTask(new OlympicDelayTask());
        arrayList.add(namedTaskGroup3);
        NamedTaskGroup namedTaskGroup4 = new NamedTaskGroup("group_after_interactive_forth");
        namedTaskGroup4.addChildTask(new InitMiniAppTask());
        namedTaskGroup4.addChildTask(new AgooAndAccsTask());
        arrayList.add(namedTaskGroup4);
        NamedTaskGroup namedTaskGroup5 = new NamedTaskGroup("group_after_interactive_fifth");
        namedTaskGroup5.addChildTask(new TLogInitTask());
        namedTaskGroup5.addChildTask(new InitIMTask());
        namedTaskGroup5.addChildTask(new UTRecordTimeCostTask());
        arrayList.add(namedTaskGroup5);
        NamedTaskGroup namedTaskGroup6 = new NamedTaskGroup("group_after_interactive_sixth");
        namedTaskGroup6.addChildTask(new ShortcutBadgerTask());
        namedTaskGroup6.addChildTask(new ShortcutMenuTask());
        namedTaskGroup6.addChildTask(new TabApmTask());
        namedTaskGroup6.addChildTask(new LazTerminatorTask());
        namedTaskGroup6.addChildTask(new LazEpssTask());
        namedTaskGroup6.addChildTask(new EMASHostTask());
        namedTaskGroup6.addChildTask(new Android13WebViewCrashFixTask());
        // TelescopeTask needs only TEST_ENTRY, while PeckerTask also requires that isDebuggable
        // reports false for the application.
        if (Config.TEST_ENTRY) {
            namedTaskGroup6.addChildTask(new TelescopeTask());
            if (!StartupProcedure.isDebuggable(LazGlobal.application)) {
                namedTaskGroup6.addChildTask(new PeckerTask());
            }
        }
        // The Galileo and TouchSdk tasks are each gated by their own Config flag, independent of
        // TEST_ENTRY and of each other.
        if (Config.OPEN_GALILEO) {
            namedTaskGroup6.addChildTask(new GalileoTask());
        }
        if (Config.OPEN_TOUCHSDK) {
            namedTaskGroup6.addChildTask(new TouchSdkTask());
        }
        // LzdPrefetchTask is added last and unconditionally, after any of the flag-gated tasks
        // above.
        namedTaskGroup6.addChildTask(new LzdPrefetchTask());
        arrayList.add(namedTaskGroup6);
        return arrayList;
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected ArrayList<TaskGroup> createIdleTasks() {
        // Builds two idle groups; GlobalWebViewInitTask is the only idle task marked to run on the
        // UI thread.
        ArrayList<TaskGroup> arrayList = new ArrayList<>(8);
        NamedTaskGroup namedTaskGroup = new NamedTaskGroup("group_idle1");
        namedTaskGroup.addChildTask(new SurveyInitTask());
        namedTaskGroup.addChildTask(new GlobalWebViewInitTask().setIsUiThread(true));
        namedTaskGroup.addChildTask(new OpenUpdateTask());
        namedTaskGroup.addChildTask(new KycResourceTask());
        arrayList.add(namedTaskGroup);
        NamedTaskGroup namedTaskGroup2 = new NamedTaskGroup("group_idle2");
        namedTaskGroup2.addChildTask(new TaobaoAVSdkTask());
        namedTaskGroup2.addChildTask(new MnnFaceModelTask());
        namedTaskGroup2.addChildTask(new MtopPreRequestTask());
        namedTaskGroup2.addChildTask(new LiveActivityTask());
        namedTaskGroup2.addChildTask(new PromotionRequestTask());
        namedTaskGroup2.addChildTask(new ExtraPerformanceStatTask());
        arrayList.add(namedTaskGroup2);
        return arrayList;
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected ArrayList<TaskGroup> createInitTasks() {
        ArrayList<TaskGroup> arrayList = new ArrayList<>(8);
        NamedTaskGroup namedTaskGroup = new NamedTaskGroup("group_init_first");
        // The pre-inflate experiment flag is read here and again for PreInflateTask and
        // PreInflateMainTabTask, so all three appear only when it is on.
        if (LazGlobal.getGlobleExpe().getPreInflate()) {
            namedTaskGroup.addChildTask(new FontPreloadTask());
        }
        namedTaskGroup.addChildTask(new CookieManagerTask());
        namedTaskGroup.addChildTask(new PreloadPhaseSpTask().setIsUiThread(true));
        namedTaskGroup.addChildTask(new MtopPoolInitTask());
        // The first argument is the negated avfsEnabled. When preloading is on, this early
        // AVFSTask gets false and the deferred group supplies an AVFSTask(true, false).
        namedTaskGroup.addChildTask(new AVFSTask(!this.avfsEnabled, true));
        namedTaskGroup.addChildTask(new UTdidTask());
        namedTaskGroup.addChildTask(new UTTask().setIsUiThread(true));
        namedTaskGroup.addChildTask(new PreDownloadBundleTask());
        namedTaskGroup.addChildTask(new NotificationTask());
        // StartVpnTask is added only when Config.OPEN_VPN is set, and then runs on the UI thread.
        if (Config.OPEN_VPN) {
            namedTaskGroup.addChildTask(new StartVpnTask().setIsUiThread(true));
        }
        namedTaskGroup.addChildTask(new InitConfigTask().setIsUiThread(true));
        arrayList.add(namedTaskGroup);
        // group_init_second mixes two tasks on the default thread with AppInitImplTask and
        // UpdateI18NTask, which are marked for the UI thread.
        NamedTaskGroup namedTaskGroup2 = new NamedTaskGroup("group_init_second");
        namedTaskGroup2.addChildTask(new NetworkInitTask());
        namedTaskGroup2.addChildTask(new PhenixLazConfigTask());
        LazGlobal.getGlobleExpe().getPreInflate();
        namedTaskGroup2.addChildTask(new AppInitImplTask().setIsUiThread(true));
        namedTaskGroup2.addChildTask(new UpdateI18NTask().setIsUiThread(true));
        arrayList.add(namedTaskGroup2);
        NamedTaskGroup namedTaskGroup3 = new NamedTaskGroup("group_init_third");
        namedTaskGroup3.addChildTask(new SecurityMiddleTierTask());
        APngDecodeTask aPngDecodeTask = new APngDecodeTask();
        // Only APngDecodeTask joins the group; InstallPexodeDecoderTask is attached as its chain
        // task, with setNoSwitchThread(true).
        aPngDecodeTask.addChainTask(new InstallPexodeDecoderTask().setNoSwitchThread(true));
        namedTaskGroup3.addChildTask(aPngDecodeTask);
        OrangeTask orangeTask = new OrangeTask();
        namedTaskGroup3.addChildTask(orangeTask);
        // UTABTestSyncTask never joins a group. Its only tie to the plan is the pre-task link to
        // orangeTask, and waitForExecute and autoStopTrace are both set to false.
        UTABTestSyncTask utabTestSyncTask = new UTABTestSyncTask();
        utabTestSyncTask.setWaitForExecute(false).setAutoStopTrace(false);
        utabTestSyncTask.addPreTask(orangeTask);
        LazGlobal.getGlobleExpe().getPreInflate();
        // SyncCookieTask is the only unconditional task of this group marked for the UI thread.
        namedTaskGroup3.addChildTask(new SyncCookieTask().setIsUiThread(true));
        namedTaskGroup3.addChildTask(new MtopSDKConfigPhaseTask());
        if (LazGlobal.getGlobleExpe().getPreInflate()) {
            namedTaskGroup3.addChildTask(new PreInflateTask(PreInflateTask.HOMEPAGE));
        }
        arrayList.add(namedTaskGroup3);
        NamedTaskGroup namedTaskGroup4 = new NamedTaskGroup("group_init_forth");
        MtopSDKInitPhaseTask mtopSDKInitPhaseTask = new MtopSDKInitPhaseTask();
        namedTaskGroup4.addChildTask(mtopSDKInitPhaseTask);
        namedTaskGroup4.addChildTask(new PreparePexodeTask());
        // PreMtopRequestTask is chained after MtopSDKInitPhaseTask instead of being added to the
        // group. PrePopLayerRequestTask is tied in only as a dependant of it through addPreTask,
        // which links Mtop SDK init to the pre-Mtop request and that to the pre-pop-layer request.
        DagTask preMtopRequestTask = new PreMtopRequestTask().setNoSwitchThread(true);
        mtopSDKInitPhaseTask.addChainTask(preMtopRequestTask);
        new PrePopLayerRequestTask().addPreTask(preMtopRequestTask);
        // Needs both the pre-inflate flag and API level 23 (Build.VERSION_CODES.M) or above. On
        // older devices only the homepage PreInflateTask from the third group can be added.
        if (LazGlobal.getGlobleExpe().getPreInflate() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            namedTaskGroup4.addChildTask(new PreInflateMainTabTask());
        }
        // From here the fourth group adds a run of UI-thread setup tasks: adapter, log, activity
        // lifecycle, Mtop init listener and i18n config.
        namedTaskGroup4.addChildTask(new InitAdapterImplTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new InitLazLogTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new ActivityLifeCycleRegisterTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new RegisterMtopInitListenerTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new ConfigI18NTask().setIsUiThread(true));
        // i18nTask alone joins the group. TryUploadCpiTask, SearchAdsTask and MediaUploaderTask,
        // each set not to switch threads, hang off it through the chained addChainTask calls
        // below.
        DagTask i18nTask = new I18nTask();
        DagTask noSwitchThread = new TryUploadCpiTask().setNoSwitchThread(true);
        DagTask noSwitchThread2 = new SearchAdsTask().setNoSwitchThread(true);
        DagTask mediaUploaderTask = new MediaUploaderTask().setNoSwitchThread(true);
        i18nTask.addChainTask(noSwitchThread).addChainTask(noSwitchThread2).addChainTask(mediaUploaderTask);
        namedTaskGroup4.addChildTask(i18nTask);
        // AliHighwayTask and CodeTrackTask stay on the default thread, while the four tasks
        // between them are marked for the UI thread.
        namedTaskGroup4.addChildTask(new AliHighwayTask());
        namedTaskGroup4.addChildTask(new MessageApplicationTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new VideoRuntimeTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new OlympicTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new PreloadPhase2SpTask().setIsUiThread(true));
        namedTaskGroup4.addChildTask(new CodeTrackTask());
        arrayList.add(namedTaskGroup4);
        return arrayList;
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected NamedTaskGroup createBeforeSplashGroup() {
        // The before-splash phase is a single group, and two tasks built here are reached only
        // through pre-task links, not membership.
        NamedTaskGroup namedTaskGroup = new NamedTaskGroup("group_before_splash");
        // On a link launch WindVaneDelayTask moves here from the after-launch phase, with
        // waitForExecute and autoStopTrace both set to false.
        if (LazGlobal.isLinkLaunch()) {
            DagTask windVaneDelayTask = new WindVaneDelayTask();
            windVaneDelayTask.setWaitForExecute(false).setAutoStopTrace(false);
            namedTaskGroup.addChildTask(windVaneDelayTask);
        }
        namedTaskGroup.addChildTask(new InitDynamicTask());
        PhenixInitTask phenixInitTask = new PhenixInitTask();
        namedTaskGroup.addChildTask(phenixInitTask);
        // Not added to the group: this cache-opening task is tied to phenixInitTask only through
        // addPreTask, and its argument is the negation of avfsEnabled.
        DagTask dagTask = new OpenPhenixAvfsCacheTask(!this.avfsEnabled);
        dagTask.addPreTask(phenixInitTask);
        namedTaskGroup.addChildTask(new ApmTask(true).setIsUiThread(true));
        namedTaskGroup.addChildTask(new AliSpeedTask().setIsUiThread(true));
        if (Config.TEST_ENTRY) {
            namedTaskGroup.addChildTask(new TestEntryTask());
        }
        // BlockTaskInitOverTask is created only to depend on dagTask, which extends the link from
        // PhenixInitTask through the AVFS cache task.
        new BlockTaskInitOverTask().addPreTask(dagTask);
        namedTaskGroup.addChildTask(new NexpInitTask());
        return namedTaskGroup;
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected TaskGroup createDeferredTask() {
        // Returns null when avfsEnabled is false. Otherwise it returns a group_pre_load group
        // holding both AVFS tasks with true as their first argument, the counterparts of the
        // negated ones built earlier.
        if (this.avfsEnabled) {
            NamedTaskGroup namedTaskGroup = new NamedTaskGroup("group_pre_load");
            namedTaskGroup.addChildTask(new OpenPhenixAvfsCacheTask(true));
            namedTaskGroup.addChildTask(new AVFSTask(true, false));
            return namedTaskGroup;
        }
        return null;
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    public String getProcedureName() {
        return "MainProcessFourthProcedure";
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure
    protected void onPreInit() {
        // Any Throwable from the switch lookup is swallowed, leaving avfsEnabled at its current
        // value, which is false unless it was set before.
        try {
            // test and debug builds always preload AVFS; release builds follow the remote switch
            this.avfsEnabled = !Config.TEST_ENTRY && !Config.DEBUG ? SpeedSwitchFacade.isSwitchOn(LazGlobal.application, "avfsPreload") : true;
        } catch (Throwable th) {
        }
        // Priority 6 is Log.ERROR, so the chosen value is printed at error level.
        Log.println(6, "FourthProcedure", "avfs enable = " + this.avfsEnabled);
    }

    @Override // com.zalnotra.android.launcher.procedure.StartupProcedure, com.zalnotra.android.launcher.procedure.Procedure
    public void onCreate() {
        // Set before super.onCreate, so ApmTimer is already enabled for the whole of the base
        // class's startup call.
        ApmTimer.enabled = true;
        super.onCreate();
    }
}
