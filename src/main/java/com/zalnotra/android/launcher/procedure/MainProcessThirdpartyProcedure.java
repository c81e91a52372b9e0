/*
 * Builds the startup task plan for the main process: one group that runs before the splash, then
 * ordered lists of named task groups for the init, idle and after-launch stages. Each factory
 * method builds new task objects on every call, so no task instance is shared between stages or
 * between calls. Most tasks join a group through addChildTask. Some join only through addChainTask
 * or addPreTask, which links them to a task already in a group and forms small dependency chains.
 * Config flags, LazGlobal checks and the application's debuggable state decide whether some tasks
 * are added at all.
 */
package com.zalnotra.android.launcher.procedure;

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
import com.zalnotra.android.launcher.task.PreMtopRequestTask;
import com.zalnotra.android.launcher.task.PrePopLayerRequestTask;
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

import java.util.ArrayList;

/**
 * Procedure for main process from pre to extra stage
 */
public final class MainProcessThirdpartyProcedure extends StartupProcedure {
  /**
   * Returns four init groups in the order first, second, third, forth. The capacity of 8 exceeds
   * the four groups added, so the list never grows. Group order comes only from list position, and
   * task order inside a group comes from insertion order.
   */
  @Override
  protected final ArrayList<TaskGroup> createInitTasks() {
    ArrayList<TaskGroup> groups = new ArrayList<>(8);
    TaskGroup group = new NamedTaskGroup("group_init_first");
    group.addChildTask(new CookieManagerTask());
    group.addChildTask(new PreloadPhaseSpTask().setIsUiThread(true));
    group.addChildTask(new MtopPoolInitTask());
    group.addChildTask(new AVFSTask());
    group.addChildTask(new UTdidTask());
    group.addChildTask(new UTTask().setIsUiThread(true));
    group.addChildTask(new PreDownloadBundleTask());
    group.addChildTask(new NotificationTask());
    // group_init_first holds 9 tasks, or 10 when Config.OPEN_VPN is true. The VPN task goes in
    // just before InitConfigTask, so InitConfigTask stays last in this group either way.
    if (Config.OPEN_VPN) {
      group.addChildTask(new StartVpnTask().setIsUiThread(true));
    }
    group.addChildTask(new InitConfigTask().setIsUiThread(true));
    groups.add(group);
    group = new NamedTaskGroup("group_init_second");
    group.addChildTask(new NetworkInitTask());
    group.addChildTask(new PhenixLazConfigTask());
    group.addChildTask(new AppInitImplTask().setIsUiThread(true));
    group.addChildTask(new UpdateI18NTask().setIsUiThread(true));
    groups.add(group);
    group = new NamedTaskGroup("group_init_third");
    group.addChildTask(new SecurityMiddleTierTask());
    // APngDecodeTask heads a two-step chain. InstallPexodeDecoderTask is reached only through
    // addChainTask, never through addChildTask.
    DagTask dag = new APngDecodeTask();
    dag.addChainTask(new InstallPexodeDecoderTask().setNoSwitchThread(true));
    group.addChildTask(dag);
    // ABTest sync task are chained behind orangeTask
    OrangeTask orangeTask = new OrangeTask();
    group.addChildTask(orangeTask);
    // UTABTestSyncTask is not passed to addChildTask. Its only link into the plan is the pre-task
    // edge to orangeTask, which was added to this group on the line above.
    dag = new UTABTestSyncTask();
    // The same two flags, wait-for-execute off and auto-stop-trace off, are set on the early
    // WindVaneDelayTask in createBeforeSplashGroup.
    dag.setWaitForExecute(false).setAutoStopTrace(false);
    dag.addPreTask(orangeTask);
    group.addChildTask(new SyncCookieTask().setIsUiThread(true));
    group.addChildTask(new MtopSDKConfigPhaseTask());
    groups.add(group);
    group = new NamedTaskGroup("group_init_forth");
    group.addChildTask(new MtopSDKInitPhaseTask());
    group.addChildTask(new PreparePexodeTask());
    group.addChildTask(new InitAdapterImplTask().setIsUiThread(true));
    group.addChildTask(new InitLazLogTask().setIsUiThread(true));
    group.addChildTask(new ActivityLifeCycleRegisterTask().setIsUiThread(true));
    group.addChildTask(new RegisterMtopInitListenerTask().setIsUiThread(true));
    group.addChildTask(new ConfigI18NTask().setIsUiThread(true));
    // Only I18nTask, the head, is added to the group. TryUploadCpiTask, SearchAdsTask and
    // MediaUploaderTask follow it through addChainTask in that order, and each of the three is
    // marked setNoSwitchThread(true).
    DagTask task = new I18nTask();
    DagTask task2 = new TryUploadCpiTask().setNoSwitchThread(true);
    DagTask task3 = new SearchAdsTask().setNoSwitchThread(true);
    DagTask task4 = new MediaUploaderTask().setNoSwitchThread(true);
    task.addChainTask(task2).addChainTask(task3).addChainTask(task4);
    group.addChildTask(task);
    group.addChildTask(new AliHighwayTask());

    group.addChildTask(new MessageApplicationTask().setIsUiThread(true));

    group.addChildTask(new VideoRuntimeTask().setIsUiThread(true));
    group.addChildTask(new OlympicTask().setIsUiThread(true));
    group.addChildTask(new CodeTrackTask());

    groups.add(group);
    return groups;
  }

  /**
   * Returns two idle groups, group_idle1 with four tasks and group_idle2 with six. Neither group
   * has a conditional entry, so both counts are fixed.
   */
  @Override
  protected final ArrayList<TaskGroup> createIdleTasks() {
    ArrayList<TaskGroup> groups = new ArrayList<>(8);
    TaskGroup group = new NamedTaskGroup("group_idle1");
    group.addChildTask(new SurveyInitTask());
    // hybrid service
    group.addChildTask(new GlobalWebViewInitTask().setIsUiThread(true));
    group.addChildTask(new OpenUpdateTask());

    // BIZ
    group.addChildTask(new KycResourceTask());
    groups.add(group);

    group = new NamedTaskGroup("group_idle2");
    group.addChildTask(new TaobaoAVSdkTask());
    group.addChildTask(new MnnFaceModelTask());
    group.addChildTask(new MtopPreRequestTask());
    group.addChildTask(new LiveActivityTask());
    group.addChildTask(new PromotionRequestTask());
    group.addChildTask(new ExtraPerformanceStatTask());
    groups.add(group);
    return groups;
  }

  /**
   * Returns six after-launch groups, first through sixth, in list order.
   */
  @Override
  protected final ArrayList<TaskGroup> createAfterLaunchTasks() {
    ArrayList<TaskGroup> groups = new ArrayList<>(8);

    TaskGroup group = new NamedTaskGroup("group_after_interactive_first");
    group.addChildTask(new ProcessLiveAndFriendBizTask());
    group.addChildTask(new WeexInitTask());
    group.addChildTask(new HostWhiteListTask());
    group.addChildTask(new InitHiluxTask());
    groups.add(group);

    group = new NamedTaskGroup("group_after_interactive_second");
    // WindVane is set up here unless it was already scheduled before the splash
    if (!LazGlobal.isWindVaneInitEarly()) {
      group.addChildTask(new WindVaneDelayTask());
    }
    group.addChildTask(new UTAccountInitTask());
    group.addChildTask(new HADeviceTask());
    groups.add(group);

    group = new NamedTaskGroup("group_after_interactive_third");
    group.addChildTask(new InitPhaTask());
    group.addChildTask(new PreFetchForMiniAppTask());
    group.addChildTask(new OrangeLazyLoadTask());
    group.addChildTask(new OlympicDelayTask());
    groups.add(group);

    group = new NamedTaskGroup("group_after_interactive_forth");
    group.addChildTask(new InitMiniAppTask());
    group.addChildTask(new AgooAndAccsTask());
    groups.add(group);

    group = new NamedTaskGroup("group_after_interactive_fifth");
    group.addChildTask(new TLogInitTask());
    group.addChildTask(new InitIMTask());
    group.addChildTask(new UTRecordTimeCostTask());
    groups.add(group);

    group = new NamedTaskGroup("group_after_interactive_sixth");
    // misc task
    group.addChildTask(new ShortcutBadgerTask());
    group.addChildTask(new ShortcutMenuTask());

    group.addChildTask(new TabApmTask());
    group.addChildTask(new LazTerminatorTask());
    group.addChildTask(new LazEpssTask());
    group.addChildTask(new EMASHostTask());
    group.addChildTask(new Android13WebViewCrashFixTask());
    // Telescope and Pecker depend on two nested checks. With TEST_ENTRY off, neither is added.
    // With it on and a debuggable application, only TelescopeTask is added. With it on and a
    // non-debuggable application, both are added.
    if (Config.TEST_ENTRY) {
      group.addChildTask(new TelescopeTask());
      if (!isDebuggable(LazGlobal.application)) {
        group.addChildTask(new PeckerTask());
      }
    }
    // group_after_interactive_sixth always holds 8 tasks. Each of the four conditional tasks,
    // Telescope, Pecker, Galileo and TouchSdk, adds one, so the group ranges from 8 to 12 tasks.
    if (Config.OPEN_GALILEO) {
      group.addChildTask(new GalileoTask());
    }
    if (Config.OPEN_TOUCHSDK) {
      group.addChildTask(new TouchSdkTask());
    }
    // LzdPrefetchTask is added after every conditional block, so it is always the last task
    // inserted into the sixth group.
    group.addChildTask(new LzdPrefetchTask());
    groups.add(group);

    return groups;
  }

  @Override
  public final String getProcedureName() {
    // The returned name is a fixed literal. Renaming the class leaves this string unchanged.
    return "MainProcessThirdpartyProcedure";
  }

  /**
   * Builds the single group that runs before the splash. Three chains hang off it: phenixInit to
   * OpenPhenixAvfsCacheTask to BlockTaskInitOverTask, and PreMtopRequestTask to
   * PrePopLayerRequestTask.
   */
  @Override
  protected final NamedTaskGroup createBeforeSplashGroup() {
    NamedTaskGroup group = new NamedTaskGroup("group_before_splash");
    // The early WindVane task is inserted first so it precedes every other task added to this
    // group.
    if (com.zalnotra.android.common.LazGlobal.isWindVaneInitEarly()) {
      DagTask task = new WindVaneDelayTask();
      task.setWaitForExecute(false).setAutoStopTrace(false);
      group.addChildTask(task);
    }
    // dynamic init
    group.addChildTask(new InitDynamicTask());
    // Image loader
    DagTask phenixInit = new PhenixInitTask();
    group.addChildTask(phenixInit);
    // OpenPhenixAvfsCacheTask is never added to the group. It joins only as a dependent of
    // phenixInit.
    DagTask task = new OpenPhenixAvfsCacheTask();
    task.addPreTask(phenixInit);
    // performance monitors
    group.addChildTask(new ApmTask(true).setIsUiThread(true));
    group.addChildTask(new AliSpeedTask().setIsUiThread(true));
    // TestEntryTask is added only when Config.TEST_ENTRY is on. The same flag gates TelescopeTask
    // and PeckerTask in the after-launch plan.
    if (Config.TEST_ENTRY) {
      group.addChildTask(new TestEntryTask());
    }

    // avfs ready
    DagTask dag = new BlockTaskInitOverTask();
    dag.addPreTask(task);
    // nexp
    group.addChildTask(new NexpInitTask());

    // request preloading
    DagTask preMtopTask = new PreMtopRequestTask().setNoSwitchThread(true);
    group.addChildTask(preMtopTask);

    DagTask popLayerTask = new PrePopLayerRequestTask();
    popLayerTask.addPreTask(preMtopTask);
    return group;
  }

  @Override
  public final void onCreate() {
    // The flag is set before super.onCreate() runs, so it is already true for everything the base
    // class does during that call.
    ApmTimer.enabled = true;
    super.onCreate();
  }
}
