/*
 * Supplies the task groups that StartupProcedure wires up and runs for the main process: five init
 * groups, a before-splash group linked after them, one after-launch group and one idle group. The
 * StartupProcedure constructor calls the init, before-splash and after-launch factories once, and
 * onCreate links each list's groups in order with addNextTask. Because isParallelStartup returns
 * false here, onCreate executes only the first init group itself. finishStartup starts the
 * after-launch group once startup is reported finished. runIdleTasks builds and starts the idle
 * group after the after-launch chain ends and the main looper goes idle. Several tasks are added
 * only when a Config flag is set.
 */
package com.zalnotra.android.launcher.procedure;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.NamedTaskGroup;
import com.zalnotra.android.launcher.task.AMDCConfgTask;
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
import com.zalnotra.android.launcher.task.EMASHostTask;
import com.zalnotra.android.launcher.task.ExtraPerformanceStatTask;
import com.zalnotra.android.launcher.task.GalileoTask;
import com.zalnotra.android.launcher.task.HADeviceTask;
import com.zalnotra.android.launcher.task.HostWhiteListTask;
import com.zalnotra.android.launcher.task.I18nTask;
import com.zalnotra.android.launcher.task.InitAdapterImplTask;
import com.zalnotra.android.launcher.task.InitConfigTask;
import com.zalnotra.android.launcher.task.InitDynamicTask;
import com.zalnotra.android.launcher.task.InitHiluxTask;
import com.zalnotra.android.launcher.task.InitI18NTask;
import com.zalnotra.android.launcher.task.InitIMTask;
import com.zalnotra.android.launcher.task.InitLazLogTask;
import com.zalnotra.android.launcher.task.InitMiniAppTask;
import com.zalnotra.android.launcher.task.InitPhaTask;
import com.zalnotra.android.launcher.task.KycResourceTask;
import com.zalnotra.android.launcher.task.LazEpssTask;
import com.zalnotra.android.launcher.task.LazTerminatorTask;
import com.zalnotra.android.launcher.task.LiveActivityTask;
import com.zalnotra.android.launcher.task.MediaUploaderTask;
import com.zalnotra.android.launcher.task.MessageApplicationTask;
import com.zalnotra.android.launcher.task.MnnFaceModelTask;
import com.zalnotra.android.launcher.task.MtopPreRequestTask;
import com.zalnotra.android.launcher.task.MtopTask;
import com.zalnotra.android.launcher.task.NetworkInitTask;
import com.zalnotra.android.launcher.task.NotificationTask;
import com.zalnotra.android.launcher.task.OlympicDelayTask;
import com.zalnotra.android.launcher.task.OlympicTask;
import com.zalnotra.android.launcher.task.OpenPhenixAvfsCacheTask;
import com.zalnotra.android.launcher.task.OpenUpdateTask;
import com.zalnotra.android.launcher.task.OrangeLazyLoadTask;
import com.zalnotra.android.launcher.task.OrangeTask;
import com.zalnotra.android.launcher.task.PeckerTask;
import com.zalnotra.android.launcher.task.PexodeTask;
import com.zalnotra.android.launcher.task.PhenixInitTask;
import com.zalnotra.android.launcher.task.PhenixLazConfigTask;
import com.zalnotra.android.launcher.task.PreDownloadBundleTask;
import com.zalnotra.android.launcher.task.PreFetchForMiniAppTask;
import com.zalnotra.android.launcher.task.PreloadPhaseSpTask;
import com.zalnotra.android.launcher.task.ProcessLiveAndFriendBizTask;
import com.zalnotra.android.launcher.task.PromotionRequestTask;
import com.zalnotra.android.launcher.task.RegisterMtopInitListenerTask;
import com.zalnotra.android.launcher.task.SearchAdsTask;
import com.zalnotra.android.launcher.task.SecurityTask;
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
import com.zalnotra.android.launcher.task.UTTask;
import com.zalnotra.android.launcher.task.UTdidTask;
import com.zalnotra.android.launcher.task.UpdateI18NTask;
import com.zalnotra.android.launcher.task.VideoRuntimeTask;
import com.zalnotra.android.launcher.task.WeexInitTask;
import com.zalnotra.android.launcher.task.WindVaneDelayTask;
import com.zalnotra.core.Config;
import com.zalnotra.android.task.DagTask;
import com.zalnotra.android.task.TaskGroup;

import java.util.ArrayList;

/**
 * Holds no state of its own. Its factory methods are invoked from the StartupProcedure
 * constructor, so they must not rely on instance fields of this class, which would not yet be
 * initialised at that point.
 */
public final class MainProcessProcedure extends StartupProcedure {

    /**
     * Builds the single after-launch group. finishStartup executes element 0, and onCreate appends
     * SlsUploadPerfDataTask to the last element when SHOW_APMLOG or TEST_ENTRY is set; with one
     * group, both refer to this group. Returning an empty list would skip the whole after-launch
     * setup in onCreate, including registering the listeners that lead to finishStartup.
     */
    protected final ArrayList<TaskGroup> createAfterLaunchTasks() {
        // 8 is only the initial capacity; exactly one group is added.
        ArrayList<TaskGroup> list = new ArrayList<>(8);
        TaskGroup group = new NamedTaskGroup("group_after_launch");
        group.addChildTask(new ProcessLiveAndFriendBizTask());
        group.addChildTask(new WeexInitTask());
        group.addChildTask(new HADeviceTask());
        group.addChildTask(new TLogInitTask());
        group.addChildTask(new UTAccountInitTask());
        group.addChildTask(new ShortcutBadgerTask());
        group.addChildTask(new ShortcutMenuTask());
        group.addChildTask(new OrangeLazyLoadTask());
        group.addChildTask(new HostWhiteListTask());
        group.addChildTask(new WindVaneDelayTask());
        group.addChildTask(new InitPhaTask());
        group.addChildTask(new PreFetchForMiniAppTask());
        group.addChildTask(new InitMiniAppTask());
        group.addChildTask(new AgooAndAccsTask());
        group.addChildTask(new InitIMTask());
        group.addChildTask(new TaobaoAVSdkTask());
        group.addChildTask(new MnnFaceModelTask());
        group.addChildTask(new MtopPreRequestTask());
        group.addChildTask(new LiveActivityTask());
        group.addChildTask(new PromotionRequestTask());
        group.addChildTask(new OlympicDelayTask());
        group.addChildTask(new KycResourceTask());
        group.addChildTask(new TabApmTask());
        group.addChildTask(new LazTerminatorTask());
        group.addChildTask(new LazEpssTask());
        group.addChildTask(new EMASHostTask());
        group.addChildTask(new Android13WebViewCrashFixTask());
        group.addChildTask(new OpenUpdateTask());
        group.addChildTask(new ExtraPerformanceStatTask());
        group.addChildTask(new InitHiluxTask());
        // TelescopeTask is included in any TEST_ENTRY build, whether debuggable or not.
        if (Config.TEST_ENTRY) {
            group.addChildTask(new TelescopeTask());
        }
        // PeckerTask needs TEST_ENTRY and a non-debuggable app. isDebuggable returns false both
        // when the FLAG_DEBUGGABLE bit is clear and when reading ApplicationInfo throws, so a
        // failed lookup still adds the task.
        if (Config.TEST_ENTRY && !isDebuggable(LazGlobal.application)) {
            group.addChildTask(new PeckerTask());
        }
        // The Galileo and TouchSdk tasks depend on separate Config flags, so both, either one or
        // neither may be added.
        if (Config.OPEN_GALILEO) {
            group.addChildTask(new GalileoTask());
        }
        if (Config.OPEN_TOUCHSDK) {
            group.addChildTask(new TouchSdkTask());
        }
        list.add(group);
        return list;
    }

    /**
     * Builds the five init groups in chain order. onCreate links element i to element i+1 with
     * addNextTask and links the before-splash group after the last one. Since isParallelStartup is
     * false here, it passes false to setBlockWaitingPreTask for each group and executes only
     * element 0. Moving a task to another group therefore changes which groups it is linked
     * behind.
     */
    protected final ArrayList<TaskGroup> createInitTasks() {
        ArrayList<TaskGroup> groups = new ArrayList<>(8);
        // Tasks added without setIsUiThread(true) keep whatever default their own classes set. In
        // this group these are PreloadPhaseSpTask, UTdidTask, InitI18NTask, PreDownloadBundleTask,
        // NotificationTask and TestEntryTask.
        TaskGroup group = new NamedTaskGroup("group_init_first");
        group.addChildTask(new PreloadPhaseSpTask());
        group.addChildTask(new UTdidTask());
        group.addChildTask(new InitI18NTask());

        // StartVpnTask is added only when OPEN_VPN is set. setIsUiThread returns a task, which is
        // why the call can be passed straight to addChildTask here and below.
        if (Config.OPEN_VPN) {
            group.addChildTask(new StartVpnTask().setIsUiThread(true));
        }

        group.addChildTask(new UTTask().setIsUiThread(true));
        group.addChildTask(new PreDownloadBundleTask());
        group.addChildTask(new NotificationTask());
        group.addChildTask(new InitConfigTask().setIsUiThread(true));
        group.addChildTask(new AppInitImplTask().setIsUiThread(true));
        group.addChildTask(new UpdateI18NTask().setIsUiThread(true));
        group.addChildTask(new InitAdapterImplTask().setIsUiThread(true));
        group.addChildTask(new InitLazLogTask().setIsUiThread(true));
        group.addChildTask(new ActivityLifeCycleRegisterTask().setIsUiThread(true));
        group.addChildTask(new RegisterMtopInitListenerTask().setIsUiThread(true));
        group.addChildTask(new ConfigI18NTask().setIsUiThread(true));
        group.addChildTask(new ApmTask().setIsUiThread(true));
        group.addChildTask(new AliSpeedTask().setIsUiThread(true));
        // TestEntryTask is added last in the first group, and only in TEST_ENTRY builds.
        if (Config.TEST_ENTRY) {
            group.addChildTask(new TestEntryTask());
        }
        groups.add(group);

        // The second group is linked behind the first by onCreate; the third and fourth follow in
        // the same way.
        TaskGroup secondGroup = new NamedTaskGroup("group_init_second");
        secondGroup.addChildTask(new SecurityTask());
        secondGroup.addChildTask(new AMDCConfgTask());
        secondGroup.addChildTask(new AVFSTask());
        groups.add(secondGroup);

        TaskGroup thirdGroup = new NamedTaskGroup("group_init_third");
        thirdGroup.addChildTask(new NetworkInitTask());
        thirdGroup.addChildTask(new PhenixLazConfigTask());
        groups.add(thirdGroup);

        // i18nTask is the only one of the four chained tasks added to this group directly; the
        // other three hang off it through addChainTask.
        TaskGroup forthGroup = new NamedTaskGroup("group_init_forth");
        forthGroup.addChildTask(new MtopTask());
        forthGroup.addChildTask(new PexodeTask());
        forthGroup.addChildTask(new OrangeTask());
        forthGroup.addChildTask(new SyncCookieTask());
        // Declared as DagTask so that the chain below can be built from it. Each addChainTask call
        // returns a DagTask, and the next call is made on that returned value.
        DagTask i18nTask = new I18nTask();
        // The three chained tasks are flagged with setNoSwitchThread(true), while i18nTask itself
        // keeps its default.
        DagTask tryUploadCpiTask = new TryUploadCpiTask().setNoSwitchThread(true);
        DagTask searchAdsTask = new SearchAdsTask().setNoSwitchThread(true);
        DagTask mediaUploaderTask = new MediaUploaderTask().setNoSwitchThread(true);
        // The chain order is TryUploadCpiTask, then SearchAdsTask, then MediaUploaderTask.
        i18nTask.addChainTask(tryUploadCpiTask).addChainTask(searchAdsTask).addChainTask(mediaUploaderTask);
        forthGroup.addChildTask(i18nTask);
        forthGroup.addChildTask(new MessageApplicationTask().setIsUiThread(true));
        forthGroup.addChildTask(new VideoRuntimeTask().setIsUiThread(true));
        forthGroup.addChildTask(new AliHighwayTask());
        forthGroup.addChildTask(new OlympicTask().setIsUiThread(true));
        groups.add(forthGroup);

        // This is the last element of the list, so onCreate links the before-splash group behind
        // it and attaches a ThreadPriorityCallback listener to it.
        TaskGroup fifthGroup = new NamedTaskGroup("group_init_fifth");
        fifthGroup.addChildTask(new InitDynamicTask());
        // Kept in a local variable so that it can be named as a pre-task of
        // OpenPhenixAvfsCacheTask below.
        PhenixInitTask initTask = new PhenixInitTask();
        fifthGroup.addChildTask(initTask);
        fifthGroup.addChildTask(new CodeTrackTask());
        OpenPhenixAvfsCacheTask cacheTask = new OpenPhenixAvfsCacheTask();
        cacheTask.addPreTask(initTask);
        fifthGroup.addChildTask(new UTABTestSyncTask());
        groups.add(fifthGroup);
        return groups;
    }

    /**
     * Called from runIdleTasks, not from the constructor, so a new idle group is built each time
     * that method runs. This single group is also the last element, so it receives the
     * TaskChainListener that reports the idle stage when the group finishes.
     */
    protected final ArrayList<TaskGroup> createIdleTasks() {
        ArrayList<TaskGroup> groups = new ArrayList<>(8);
        TaskGroup group = new NamedTaskGroup("group_idle1");
        group.addChildTask(new SurveyInitTask());
        groups.add(group);
        return groups;
    }

    public final String getProcedureName() {
        return "MainProcessThirdPushNonBlockProcedure";
    }

    /**
     * onCreate links this group behind the last init group. Because isParallelStartup is false
     * here, onCreate never calls execute on it directly.
     */
    protected final NamedTaskGroup createBeforeSplashGroup() {
        NamedTaskGroup before = new NamedTaskGroup("group_before_splash");
        before.addChildTask(new BlockTaskInitOverTask().setIsUiThread(true));
        return before;
    }

    /**
     * Returning false changes several things in onCreate. Every init group and the before-splash
     * group receive setBlockWaitingPreTask(false), and only the first init group is executed
     * directly. The per-group cold-start timing logs and the direct execute of the before-splash
     * group are both skipped. It also skips the LandingPageManager.getInstance() call that the
     * base version makes.
     */
    protected final boolean isParallelStartup() {
        return false;
    }
}
