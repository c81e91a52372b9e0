/*
 * Receives splash callbacks and leads each one to EnterPresenterImpl.finishIntro. A splash action
 * with a tag sets the tag as the activity intent's data URI before finishing. A stop finishes at
 * once if a splash was shown, or else opens the preference page and finishes from its callback. It
 * also records in presenter.splashStopped whether the stop came from a timeout.
 */
package com.zalnotra.app_init.enter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.cache.g_2;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.preference.provider.PreferenceProvider;
import com.zalnotra.android.splash.ui.ISplashPresenter;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.Dragon;

final class EnterSplashListener implements ISplashPresenter.OnSplashListener {
  final AppCompatActivity activity;
  final EnterPresenterImpl presenter;

  EnterSplashListener(EnterPresenterImpl presenter, AppCompatActivity activity){
    this.presenter = presenter;
    this.activity = activity;
  }
  @Override
  public final void onSplashAction(String tag) {
    AppLogger.log("SPLASH","onSplashAction: " + tag);
    presenter.splashStopped = false;
    // The tag becomes intent data only when g_2.o(tag) returns false.
    if (activity != null && !g_2.o(tag)) {
      Intent intent = activity.getIntent();
      // A missing intent is replaced by an empty one and set on the activity, so the data can be
      // attached.
      if (intent == null) {
        intent = new Intent();
        activity.setIntent(intent);
      }
      intent.setData(Uri.parse(tag));
    }
    presenter.finishIntro();
  }

  @Override
  public final void onSplashShow() {
    AppLogger.log("SPLASH","onSplashShow");
  }

  @Override
  public final void onSplashStop(boolean isTimeOut) {
    // Only a timeout stop leaves splashStopped true; onSplashAction resets it to false.
    presenter.splashStopped = isTimeOut;
    if (activity != null && !activity.isFinishing()) {
      if(presenter.splashPresenter.isShowedSplash()) {
        presenter.finishIntro();
      }else{
        PreferenceProvider.openPreferencePage(activity, new PreferenceProvider.PreferenceProviderCallback() {
          @Override
          public final void navigate(Bundle bundle, String uri, boolean infoFlowNeedLogin) {
            if (infoFlowNeedLogin){
              Dragon dragon = Dragon.fromUrl(activity, uri);
              dragon.putExtras(bundle);
              // The target page starts with request code 100. finishIntro is posted to the UI
              // thread, so it runs after this navigation call has returned.
              dragon.startForResult(100);
              TaskExecutor.postUi(()->{presenter.finishIntro();});
            }else{
              presenter.finishIntro();
            }
          }
          @Override
          public final void onNeedRemoteFetch() {
            presenter.finishIntro();
          }
        });
      }
    }
  }
}
