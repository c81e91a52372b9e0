/*
 * Polls until I18NMgt reports a selection and then passes the collected Facebook deep-link params
 * to CpxManager. MainTabUtils.uploadFbCpi builds this task and schedules it on a pool thread.
 */
package com.zalnotra.android.maintab;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.i18n.I18NMgt;

import java.util.HashMap;
import java.util.Objects;

final class FbCpiUploadTask implements Runnable {
  final CpxPreferences cpxPrefStore;
  final HashMap params;

  FbCpiUploadTask(CpxPreferences cpxPreferences, HashMap params) {
    this.cpxPrefStore = cpxPreferences;
    this.params = params;
  }

  @Override
  public void run() {
    // Polls until a country has been selected, then hands the params over once.
    do {
      // Any throwable, including an interrupted sleep, is swallowed and the loop retries, so the
      // task ends only through the return below.
      try {
        if (I18NMgt.getInstance(LazGlobal.application).isSelected()) {
          // The flag is stored before the params are handed over, and uploadFbCpi checks it to
          // skip later uploads.
          cpxPrefStore.putString2("has_upload_fb_cpi", "1");
          CpxManager.getInstance().setExtraParams(params);

          Objects.toString(params);

          return;
        }

        Thread.sleep(2000);
      } catch (Throwable th) {}
    } while (true);
  }
}
