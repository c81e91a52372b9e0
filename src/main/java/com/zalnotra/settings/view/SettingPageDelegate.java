/*
 * Applies a language change made on a settings page. When the page runs inside SettingActivity, it
 * relaunches the app from its launcher entry and ends the current process. Otherwise it sets the
 * locale on the activity's base context and moves the shared EnterViewModel to step 2. The view
 * model is fetched once in the constructor, and the restart flag keeps repeated calls on the same
 * delegate from restarting twice.
 */
package com.zalnotra.settings.view;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.app_init.enter.EnterViewModel;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.AppUtilsImpl;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.settings.SettingActivity;
import com.zaldelio.android.R;

public abstract class SettingPageDelegate {
  private EnterViewModel enterViewModel;
  protected final FragmentActivity activity;
  protected final Fragment fragment;

  protected SettingPageDelegate(@NonNull FragmentActivity activity, Fragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
    // The provider is scoped to the activity, so every delegate created for the same activity gets
    // the same EnterViewModel instance. NewInstanceFactory builds it through its no-argument
    // constructor.
    if (activity instanceof ViewModelStoreOwner) {
      enterViewModel = new ViewModelProvider(
          activity,
          new ViewModelProvider.NewInstanceFactory()
      ).get(EnterViewModel.class);
    }
  }

  public final void applyLocaleAndStep() {
    if (activity instanceof SettingActivity) {
      // Relaunch the app from its launcher entry and kill the current process
      activity.getIntent().setData(null);
      // Runs on the UI thread. The restartRequested check makes a second call on this delegate do
      // nothing while the first restart is still in progress.
      TaskExecutor.postUi(new Runnable() {
        @Override
        public final void run() {
          if (!restartRequested) {
            restartRequested = true;
            Intent ssoIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // makeRestartActivityTask clears the existing task, so the launcher activity becomes
            // the root of a fresh task before the process is killed.
            activity.startActivity(Intent.makeRestartActivityTask(ssoIntent.getComponent()));
            int pid = android.os.Process.myPid();
            if (pid > 0) {
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }
        }
      });
    } else {
      AppUtilsImpl.getInstance();
      LazRes.getStringFromArrayAtIndexOrConfValue(R.array.mob_api_servers, 0, Config.MOBAPI_SERVER_URL);
      LazRes.getResources().getConfiguration().locale.getLanguage();
      I18NMgt.getInstance(activity.getBaseContext()).setLocale(activity.getBaseContext());
      if (enterViewModel != null) {
        // Step 2 is set only when the constructor obtained a view model. Otherwise the locale is
        // still applied but no step changes.
        enterViewModel.setStep(2);
      }
    }
  }

  /**
   * Set once and never reset, because the process is killed right after the restart starts.
   */
  private boolean restartRequested;
}
