/*
 * Singleton that builds, shows and tracks the update dialog. showUpdateSuggest2 picks the topmost
 * unfinished activity, builds a LazDialog whose buttons call back into this class through
 * AgreeClickListener and CancelClickListener, and shows it for forced updates at once and for
 * other types only after the stored notify interval has elapsed. The three package-private flags
 * record why a dialog closed, install clicked, cancel clicked or closed by the app, so
 * DismissListener reports action 8 only for other closes and then resets them. Every outcome goes
 * through report, which tags it with the current prompt's type, interval and version.
 */
package com.zalnotra.android.updater.v2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.report.core.ReportParam;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.updater.google.GoogleUpdater;
import com.zalnotra.android.updater.strategy.ToGPUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UpdateDialogManager implements ForegroundStateListener {
  private static final UpdateDialogManager instance = new UpdateDialogManager();
  /**
   * Static and shared; the last-show time it keeps is what spaces out non-forced prompts.
   */
  private static UpdateIntervalStore intervalStore = new UpdateIntervalStore();

  private LazDialog dialog;
  /**
   * Set at the start of each showUpdateSuggest2 attempt and cleared by DismissListener.
   */
  LazDialogInfo dialogInfo;
  private UpdateReporter reporter;

  boolean inProgress = false;
  boolean userCancelled = false;
  boolean dismissedByApp = false;

  private boolean updateEnabled = true;

  public static final class UpdateReporter {
    /**
     * One shared param whose value reportClick overwrites before each send, so each report carries
     * exactly one action code.
     */
    private final ReportParam actionParam = new ReportParam("action", "0");
    private final ArrayList<ReportParam> params = new ArrayList();

    public UpdateReporter(LazDialogInfo info) {
      params.add(new ReportParam("update_type", String.valueOf(info.updateType)));
      params.add(new ReportParam("notify_interval", String.valueOf(info.notifyInterval))); // 一个整形
      params.add(new ReportParam("version", String.valueOf(info.updateVersion))); // 一个string
      // action codes:
      // -3 dialog could not be built
      // -1 still inside the notify interval
      //  1 dialog shown
      //  2 install clicked
      //  4 cancel clicked
      //  8 dismissed without any click
      params.add(actionParam);
    }

    public final void reportClick(int action) {
      AppLogger.verbose("LazAppUpdater.report", "report with code:" + action);
      actionParam.value = String.valueOf(action);
      ReportSinks.getAppMonitorReporter().reportWithDimensions("app_update_notify",
              "ui_explore_click",
              params);
    }
  }

  private UpdateDialogManager() {}

  public static UpdateDialogManager getInstance() {
    return instance;
  }

  /**
   * Returns null if building throws, which showUpdateSuggest2 reports as action -3.
   */
  private LazDialog buildDialog(Activity activity, LazDialogInfo dialogInfo) {
    LazDialog.Builder builder = new LazDialog.Builder();
    try {
      int updateType = dialogInfo.updateType;
      String title = dialogInfo.title;
      String content = dialogInfo.content;
      String cancelText = dialogInfo.cancelText;
      String confirmText = dialogInfo.confirmText;
      // Empty texts, including the "" that optString gives for a missing key, fall back to fixed
      // English defaults.
      if (TextUtils.isEmpty(title)) {
        title = "Installation";
      }

      if (TextUtils.isEmpty(content)) {
        content = "The latest LAZADA is ready for installation.";
      }

      if (TextUtils.isEmpty(cancelText)) {
        cancelText = "Cancel";
      }

      if (TextUtils.isEmpty(confirmText)) {
        confirmText = "Install";
      }

      LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      buttonLayoutParams.gravity = Gravity.CENTER;

      builder.setCancelable(true);
      builder.setTitle(title);
      builder.setMessage(content);
      builder.setRightButtonText(confirmText);
      builder.enableCustomButtons();
      builder.setDimmedOverlay();
      builder.clearButtonBackground();
      builder.setButtonLayoutParams(buttonLayoutParams);
      builder.setRightClickListener(new AgreeClickListener(this, activity, dialogInfo));
      // The confirm button is added for every type; type 1 also gets a cancel button, type 3 is
      // made non-cancelable, and other types keep only confirm and stay cancelable.
      if (updateType == 1) {
        builder.setLeftButtonText(cancelText);
        builder.setLeftClickListener(new CancelClickListener(this));
      } else if (updateType == 3) {
        builder.setCancelable(false);
      }

      return builder.create(activity);
    } catch (Exception exception) {
      return null;
    }
  }

  // 升级处理
  static void startUpdate(UpdateDialogManager manager,
                          Context context,
                          LazDialogInfo dialogInfo) {
    boolean isGpPath = false;
    int inAppType = 0;

    try {
        // Set first so DismissListener will not report 8 for this dialog; report 2 records the
        // install click.
        manager.inProgress = true;
        manager.report(2);

        HashMap<String, String> attrs;
        String eventName;
        // updateEnabled comes from UpdateManager's enabled flag; when it is off, no path is chosen
        // and ToGPUpdate is launched with the SYSTEM_UPDATE_ERROR source.
        if (manager.updateEnabled) {
          // updatePath "1" takes the ToGPUpdate route; any other value, including the default "0",
          // goes to applyInAppType.
          isGpPath = "1".equals(dialogInfo.updatePath);
          if (isGpPath) {
            (new ToGPUpdate(ToGPUpdate.UpdateSource.NORMAL)).launchStore(context);
          } else {
            inAppType = applyInAppType(dialogInfo);
          }

          attrs = new HashMap();
          attrs.put("isGpPath", String.valueOf(isGpPath));
          attrs.put("inAppType", String.valueOf(inAppType));
          eventName = "lazada_update_path";
        } else {
          (new ToGPUpdate(ToGPUpdate.UpdateSource.SYSTEM_UPDATE_ERROR)).launchStore(context);
          attrs = new HashMap();
          attrs.put("updateType", String.valueOf(dialogInfo.updateType));
          eventName = "lazada_update_system_to_custom";
        }

        AggregateMonitor.sendTrackEvent(eventName, attrs);
    } catch (Exception ignored) {}
  }

  // Only "0" and "1" are accepted as in-app types; anything else falls back to 0.
  private static int applyInAppType(LazDialogInfo dialogInfo) {
    int inAppType = 0;
    try {
      boolean legalType = "0".equals(dialogInfo.inAppType)
              || "1".equals(dialogInfo.inAppType);
      if (legalType) {
        inAppType = Integer.parseInt(dialogInfo.inAppType);
      }

      GoogleUpdater updater = new GoogleUpdater();
      updater.startCustomUpdate(inAppType);

      HashMap<String, String> params = new HashMap<>();
      params.put("inAppType", String.valueOf(inAppType));
      AggregateMonitor.sendTrackEvent("lazada_update_custom_in_app", params);
    } catch (Exception ignored) {}

    // Returns the chosen type even if starting the updater threw, so the caller's track event
    // still carries it.
    return inAppType;
  }

  /**
   * Before the first showUpdateSuggest2 call there is no reporter, so the action is only logged.
   */
  final void report(int action) {
    if (reporter != null) {
      reporter.reportClick(action);
    } else {
      AppLogger.error("LazAppUpdater", "doReport." + action);
    }
  }

  /**
   * dismissedByApp is set before closing the previous dialog so that its DismissListener skips
   * report 8.
   */
  private void showDialog(LazDialog prevDialog) {
    if (prevDialog != null && prevDialog.isShowing()) {
      AppLogger.debug("LazAppUpdater", "close old dialog.");
      dismissedByApp = true;
      prevDialog.dismiss();
    }

    AppLogger.debug("LazAppUpdater", "showUpdateDialog() called");
    dialog.show();
  }

  public final void dismissPrevDialog2() {
    if (dialog != null) {
      AppLogger.debug("LazAppUpdater", "dismissPrevDialog() called");
      dismissedByApp = true;
      dialog.dismiss();
      dialog = null;
    }
  }

  public final boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  public final void setUpdateEnabled(boolean enabled) {
    updateEnabled = enabled;
  }

  public final void showUpdateSuggest2(LazDialogInfo dialogInfo) {
    // Created before the activity checks, so it replaces the old reporter even when no dialog ends
    // up shown.
    reporter = new UpdateReporter(dialogInfo);

    // Walks the activity stack from the top to the first activity that is not finishing; if the
    // stack is empty or every activity is finishing, nothing is shown or tracked.
    List<Activity> stack = LifecycleManager.getInstance().getActivityTasks();
    int stackSize = stack.size();
    if (stackSize <= 0) {
      return;
    }

    Activity activity = null;
    for (int i = stackSize - 1; i >= 0; i--) {
      activity = stack.get(i);
      if (activity != null && !activity.isFinishing()) {
        break;
      }
    }

    if (activity == null || activity.isFinishing()) {
      return;
    }

    try {
      AppLogger.debug("LazAppUpdater", "showUpdateSuggest() called with: context = [" + activity + "], dialogInfo = [" + dialogInfo + "]");
      this.dialogInfo = dialogInfo;
      // Kept so it can be closed when the new dialog is shown, or restored when the interval
      // blocks the new one.
      LazDialog oldDialog = this.dialog;
      int type = dialogInfo.updateType;
      int nti = dialogInfo.notifyInterval;
      if (nti < 0) {
        nti = 3600 * 24;
      }

      LazDialog dialog = buildDialog(activity, dialogInfo);
      this.dialog = dialog;
      if (dialog != null) {
        // true means the dialog will be shown: type 3 always shows, other types only once the
        // interval has elapsed.
        boolean canceled = true;
        if (type == 3) {
          AppLogger.warn("LazAppUpdater", "UPDATE_TYPE_FORCE.");
        } else {
          // For example, with nti 86400 and a last show 3600 seconds ago, the check fails and the
          // dialog is not shown.
          if (!intervalStore.isIntervalElapsed(nti)) {
            canceled = false;
          } else {
            AppLogger.info("LazAppUpdater", "out of interval, can show dialog.");
          }
        }

        if (canceled) {
          showDialog(oldDialog);
          // The show time is recorded only when a dialog is actually shown, which starts the next
          // interval.
          intervalStore.recordShow();
          report(1);

          // Registers for foreground and exit callbacks, which DismissListener removes again, and
          // attaches that listener to the new dialog only.
          if (this.dialog != null) {
            LifecycleManager.getInstance().addSwitchListener(this, false, true);
            this.dialog.setOnDismissListener(new DismissListener(this));
          }
        } else {
          AppLogger.warn("LazAppUpdater", "call in interval, do nothing.");
          // Restores the previous dialog reference; the newly built dialog is never shown.
          this.dialog = oldDialog;
          report(-1);
        }
      } else {
        report(-3);
      }
    } catch (Exception ignored) {

    }

    // Runs after the try, so the event is sent whether or not a dialog was shown, as long as an
    // activity was found.
    HashMap<String, String> attrs = new HashMap<>();
    attrs.put("activityname", activity.getLocalClassName());
    AggregateMonitor.sendTrackEvent("lazada_update_show_update_suggest", attrs);
  }

  @Override
  public void onSwitchToForeground() {
    LazDialogInfo dialogInfo = this.dialogInfo;
    if (dialogInfo != null) {
      int type = dialogInfo.updateType;
    }
  }

  @Override
  public void onAppExit() {
    dismissPrevDialog2();
  }

  @Override
  public void onSwitchToBackground() {}
}
