/*
 * Singleton that receives update commands from the remote-config listener and decides whether to
 * prompt. update starts config reading; showUpdateInfo accepts types 1 to 3 and, after a
 * one-second delay on the main thread, finishAndNotify checks that config texts exist and the
 * offered version is newer, then asks UpdateDialogManager to show the dialog and reports success.
 * dismiss closes any shown dialog.
 */
package com.zalnotra.android.updater.v2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.core.Config;

import java.util.HashMap;

public final class UpdateManager implements UpdateDialogCallback {
  private static final UpdateManager instance = new UpdateManager();
  /**
   * Both posts of finishAndNotify go to the main thread through this handler.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  @NonNull private OrangeConfigListener configListener = new OrangeConfigListener(this);
  /**
   * Reset to true by each showUpdateInfo and set false by disable; it is copied into
   * UpdateDialogManager.setUpdateEnabled, where false sends installs down the fallback route.
   */
  private boolean enabled = true;

  /**
   * Compares dot-separated parts: a longer part is larger, parts of equal length compare as text,
   * and when all shared parts match, more parts wins. For example, "7.10" against "7.9" differs
   * first in part length, 2 against 1, so the result is positive. A null counts as older than any
   * string.
   */
  private static int compareVersion(String version1, String version2) {
    if (version1 == null || version2 == null) {
      return version1 == null ? (version2 == null ? 0 : -1) : 1;
    }

    String[] v1 = version1.split("\\.");
    String[] v2 = version2.split("\\.");
    int minLength = Math.min(v1.length, v2.length);
    int diff = 0;
    for (int i = 0; i < minLength; i++) {
      diff = v1[i].length() - v2[i].length();
      if (diff != 0) {
        break;
      }

      diff = v1[i].compareTo(v2[i]);
      if (diff != 0) {
        break;
      }
    }

    return diff == 0 ? v1.length - v2.length : diff;
  }

  public static void finishAndNotify(UpdateManager manager,
                                     LazDialogInfo dialogInfo) {
    try {
      if (dialogInfo.isConfigTextFields) {
        String v1 = Config.VERSION_NAME;
        String v2 = dialogInfo.updateVersion;

        int result = compareVersion(v1, v2);
        // Zero or positive means the running version is the same or newer, so no dialog is shown.
        if (result >= 0) {
          AppLogger.info("UpdateManager", "version is newer, update=[" + v2 + "], current=[" + v1 + "], Do nothing.");
          return;
        }

        UpdateDialogManager ddManager = UpdateDialogManager.getInstance();
        ddManager.setUpdateEnabled(manager.enabled);
        ddManager.showUpdateSuggest2(dialogInfo);

        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("updateType", String.valueOf(dialogInfo.updateType));
        attrs.put("updateVersion", String.valueOf(dialogInfo.updateVersion));
        attrs.put("updatePath", String.valueOf(dialogInfo.updatePath));
        attrs.put("inAppType", String.valueOf(dialogInfo.inAppType));
        AggregateMonitor.sendTrackEvent("lazada_update_post_notify", attrs);

        UpdateMonitor.reportSuccess(String.valueOf(dialogInfo.updateType),
                Config.VERSION_NAME,
                dialogInfo.updateVersion,
                String.valueOf(dialogInfo.notifyInterval));
      }
    } catch (Exception exception) {
      AppLogger.exception("UpdateManager",
              "finishedAndNotify exception:",
              exception);
    }
  }

  @Override
  public final void showUpdateInfo(@NonNull LazDialogInfo dialogInfo) {
    try {
      enabled = true;
      int updateType = dialogInfo.updateType;
      // Types other than 1, 2 and 3, including the -1 set for an unparsable type, are ignored.
      if (updateType != 1
              && updateType != 2
              && updateType != 3) {
        return;
      }

      mainHandler.postDelayed(() -> finishAndNotify(this, dialogInfo),
              1000L);
    } catch (Exception exception) {
      AppLogger.exception("UpdateManager", "onCmdShowUpdateInfo exception:", exception);
    }
  }

  public static UpdateManager getInstance() {
    return instance;
  }

  @Override
  public final void clear() {}

  @Override
  public final void dismiss() {
    UpdateDialogManager updateManager = UpdateDialogManager.getInstance();
    updateManager.dismissPrevDialog2();
    AggregateMonitor.sendTrackEvent("lazada_update_dismiss", null);
  }

  /**
   * Takes the same path as showUpdateInfo, but without the type check or the reset of enabled, and
   * with no delay.
   */
  public final void postShowUpdate(LazDialogInfo dialogInfo) {
    mainHandler.postDelayed(() -> finishAndNotify(this, dialogInfo),
            0L);
  }

  public final void disable() {
    enabled = false;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {}

  @Override
  public final void update() {
    configListener.init();
  }
}
