/*
 * Keeps at most one dialog object per dialog id and routes show and dismiss requests to it.
 * showDialog uses ChameleonDialog objects and showPopupDialog uses WebDialogContainer objects;
 * both are stored in the same id-keyed map and both are handled as BaseChameleonDialog when
 * dismissed. Dismissing calls setOverrides on the stored dialog and then drops it from the map, so
 * a later show with the same id creates a new object.
 */
package com.zalnotra.android.chameleon.dialog;

import android.app.Activity;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.CollectionUtils2;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CML弹窗的弹出中心
 */
public final class CMLDialogCenter {
  /**
   * Keyed by dialog id, and the values are ChameleonDialog or WebDialogContainer instances.
   */
  private ConcurrentHashMap dialogs;
  private Chameleon chameleon;

  public CMLDialogCenter(Chameleon chameleon) {
    dialogs = new ConcurrentHashMap();
    this.chameleon = chameleon;
  }

  public final void showDialog(Activity activity, DialogTemplateParams params) {
    // activity 和 params 参数检查
    if (activity == null) {
      return;
    }
    if (params == null) {
      return;
    }
    if (!params.isValid()) {
      return;
    }

    // 取出弹窗对象
    final String dialogId = params.dialogId;
    ChameleonDialog dialog;
    final Object existing = dialogs.get(dialogId);
    // An entry of the other kind under the same id is not reused; a new ChameleonDialog replaces
    // it in the map.
    if (existing != null && existing instanceof ChameleonDialog) {
      dialog = (ChameleonDialog) existing;
      // A reused dialog first gets setOverrides with params holding only the id, and show then
      // receives the caller's full params.
      dialog.setOverrides(new DialogTemplateParams(dialogId));
    } else {
      dialog = new ChameleonDialog();
      dialogs.put(dialogId, dialog);
    }
    // 显示弹窗
    dialog.show(activity, chameleon, params);
  }

  public final void showPopupDialog(Activity activity, UrlDialogParams params) {
    // activity 和 params 参数检查
    if (activity == null) {
      return;
    }
    if (!params.isValid()) {
      return;
    }

    // 取出弹窗对象
    final String dialogId = params.dialogId;
    BaseChameleonDialog dialog;
    final Object existing = dialogs.get(dialogId);
    if (existing != null && existing instanceof WebDialogContainer) {
      dialog = (WebDialogContainer) existing;
      dialog.setOverrides(new DialogTemplateParams(dialogId));
    } else {
      dialog = new WebDialogContainer();
      dialogs.put(dialogId, dialog);
    }

    // 显示弹窗
    if (params.isValid()) {
      dialog.show(activity, chameleon, params);
    }
  }

  public final void dismissDialog(DialogTemplateParams params) {
    // params 参数检查
    if (params == null) {
      return;
    }
    if (!params.isValid()) {
      return;
    }

    // 移除并关闭弹窗
    final String dialogId = params.dialogId;
    final Object existing = dialogs.get(dialogId);
    // An id that is not in the map does nothing; here the caller's own params, not an id-only
    // copy, go to setOverrides before removal.
    if (existing != null) {
      ((BaseChameleonDialog) existing).setOverrides(params);
      dialogs.remove(dialogId);
    }
  }

  public final void dismissAll() {
    if (dialogs == null) {
      return;
    }
    final Set keys = dialogs.keySet();
    if (!CollectionUtils2.isEmpty(keys)) {
      // Each stored dialog gets id-only params before the whole map is cleared at the end.
      for (Object key : keys) {
        final String dialogId = (String) key;
        final Object existing = dialogs.get(dialogId);
        if (existing != null) {
          ((BaseChameleonDialog) existing).setOverrides(new DialogTemplateParams(dialogId));
        }
      }
    }
    dialogs.clear();
  }
}
