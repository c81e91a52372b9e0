/*
 * Reads the "laz_dialog" remote-config namespace and turns it into update commands for an
 * UpdateDialogCallback. init reads the current configs once and registers this object as a
 * listener at most once per process, and each later change arrives in onConfigUpdate, which reads
 * the namespace again. handleConfigs looks up the "<venture>_cmd" key: "dismiss" calls
 * callback.dismiss, "show" builds a LazDialogInfo from the other keys and passes it to
 * showUpdateInfo, and any other value, or an empty map, is reported as a failure unless the second
 * constructor turned reporting off.
 */
package com.zalnotra.android.updater.v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

import org.json.JSONObject;

public final class OrangeConfigListener implements OrangeConfigListenerV1 {
  @NonNull private final UpdateDialogCallback callback;

  /**
   * Cleared only by the two-argument constructor; when false, empty or unknown commands are still
   * logged but not sent to UpdateMonitor.
   */
  private boolean reportErrors = true;
  private Map<String, String> lastConfigs;
  /**
   * Static, so the listener is registered once per process even if several instances call init.
   */
  private static boolean listenerRegistered;

  @SuppressLint("StaticFieldLeak")
  // handle the orange configs.
  private void handleConfigs(@Nullable Map<String, String> configs) {
    UpdateMonitor.register();
    if (configs != null && !configs.isEmpty()) {
      // The command key carries the environment's venture as a prefix, so each venture reads its
      // own "<venture>_cmd" entry.
      String cmdKey = I18NMgt.getInstance(LazGlobal.application).getEVNVenture() + "_cmd";
      String cmd = configs.get(cmdKey);
      if (TextUtils.equals("dismiss", cmd)) {
        callback.dismiss();
      } else if (TextUtils.equals("show", cmd)) {
        LazDialogInfo dialogInfo = new LazDialogInfo();

        try { // 升级类型 1:可取消 3:强制升级
          String updateValue = configs.get("update_type");
          // parseInt throws on null or non-numeric text, so a missing "update_type" leaves the
          // type at -1, which UpdateManager.showUpdateInfo ignores.
          dialogInfo.updateType = Integer.parseInt(updateValue);
        } catch (Throwable error) {
          AppLogger.error("g", "updateType should only be 0/1/2/3/4/5");
          dialogInfo.updateType = -1;
        }

        try { // 升级提醒时间间隔，单位秒
          String ntlIntvValue = configs.get("notify_interval");
          dialogInfo.notifyInterval = Integer.parseInt(ntlIntvValue);
        } catch (Throwable error) {
          AppLogger.error("g", "notifyInterval parse error.");
          dialogInfo.notifyInterval = 3600 * 24;
        }

        // 默认值为0
        // 0 走应用内的升级处理
        // 1 跳转到GP进行升级
        String path = configs.get("update_path");
        if (!TextUtils.isEmpty(path)) {
          dialogInfo.updatePath = path;
        }

        // 应用内升级方式，仅 0 和 1 有效
        String inAppType = configs.get("in_app_type");
        if (!TextUtils.isEmpty(inAppType)) {
          dialogInfo.inAppType = inAppType;
        }

        String updateVersion = configs.get("version");
        // Copied even when null, replacing the "" default; compareVersion then treats the running
        // version as newer, so no dialog follows.
        dialogInfo.updateVersion = updateVersion;

        String dialogText = configs.get("dialog");
        if (!TextUtils.isEmpty(dialogText)) {
          JSONObject dialogObj = null;
          try {
            // "dialog" holds a JSON object keyed by language tag; the current language's tag is
            // tried first, then "en", and malformed JSON leaves no texts.
            JSONObject rootObj = new JSONObject(dialogText);
            String trans = I18NMgt.getInstance(LazGlobal.application.getApplicationContext())
                    .getENVLanguage().getTag();
            dialogObj = rootObj.optJSONObject(trans);
            if (dialogObj == null) {
              dialogObj = rootObj.optJSONObject("en");
            }
          } catch (Throwable ignored) {
            dialogObj = null;
          }

          if (dialogObj != null) {
            // This is the only place isConfigTextFields is set, and finishAndNotify shows nothing
            // without it, so a show command lacking usable dialog texts is dropped.
            dialogInfo.isConfigTextFields = true;
            dialogInfo.title = dialogObj.optString("title");
            dialogInfo.cancelText = dialogObj.optString("cancel");
            dialogInfo.confirmText = dialogObj.optString("confirm");
            dialogInfo.content = dialogObj.optString("content");
          }
        }

        this.callback.showUpdateInfo(dialogInfo);
      } else {
        if (reportErrors) {
          UpdateMonitor.reportFailure(TextUtils.isEmpty(cmd) ? "update_empty" : cmd);
        }

        AppLogger.info("g", "Orange returns empty result.");
      }
    } else {
      if (reportErrors) {
        UpdateMonitor.reportFailure("config_empty");
      }

      AppLogger.info("g", "Update enabled but no configs found.");
    }
  }

  // Called from UpdateManager.update().
  public final void init() {
    Map<String, String> result = OrangeConfig.getInstance().getConfigs("laz_dialog");
    if (result != null && result.size() > 0) {
      handleConfigs(result);
      if (!listenerRegistered) {
        listenerRegistered = true;
        OrangeConfig.getInstance().registerListener(new String[] {"laz_dialog"}, this);
      }

      AppLogger.info("g", "Orange init done.");
    } else {
      AppLogger.info("g", "Orange is initializing. Register listener to wait...");
      if (!listenerRegistered) {
        listenerRegistered = true;
        OrangeConfig.getInstance().registerListener(new String[] {"laz_dialog"}, this);
      }

      OrangeConfig.getInstance().getConfigs("laz_dialog");
    }
  }

  public OrangeConfigListener(@NonNull UpdateDialogCallback callback) {
    this.callback = callback;
  }

  /**
   * The flag value is not read; any call to this constructor turns failure reporting off.
   */
  public OrangeConfigListener(UpdateDialogCallback callback, int flag) {
    this(callback);
    reportErrors = false;
  }

  @Override
  public final void onConfigUpdate(String namesapce, boolean fromCache) {
    AppLogger.info("g", "Receive init orange done message. namespace=" + namesapce + " fromCache=" + fromCache);
    lastConfigs = OrangeConfig.getInstance().getConfigs("laz_dialog");
    handleConfigs(lastConfigs);
  }
}
