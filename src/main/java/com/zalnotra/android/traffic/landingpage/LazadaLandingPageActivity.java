/*
 * Hosts one landing page, identified by an int id from the intent, and delegates display, lookup
 * and teardown to the LandingPageManager singleton. On create it builds a full-screen frame and
 * asks the manager to show the page. Back, finish and destroy mark the page info as exited, and
 * the exit path sends the entering activity home when blocked and releases the page. Link-launch
 * tracking is told when the page is created and when it is left.
 */
package com.zalnotra.android.traffic.landingpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.rocket.view.BackPressController;
import com.zalnotra.android.uiutils.StatusBarHelper;

public class LazadaLandingPageActivity extends AppCompatActivity {

  private int mLandingPageInfoId;

  private void initView() {
    // Defaults to -1 when the extra is absent, and that value is used unchanged in every manager
    // call below.
    mLandingPageInfoId = getIntent().getIntExtra("landingpage_info_id", -1);
    LandingPageManager.getInstance().removeNlpId(mLandingPageInfoId);
    StatusBarHelper.setStatusBarDefault(this);
    FrameLayout content = new FrameLayout(this);
    FrameLayout frameLayout = new FrameLayout(this);
    frameLayout.setId(538151);
    content.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The content view is set before showLandingPage, so the frame hierarchy already exists when
    // the manager shows the page.
    setContentView(content);
    LandingPageManager.getInstance().showLandingPage(this, mLandingPageInfoId);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  private void onExit(Activity activity) {
    setExitFlag();
    Activity enterActivity = LandingPageManager.getInstance().getEnterActivity();
    // Falls back to the given activity when the manager has no recorded entering activity.
    if (enterActivity == null) {
      enterActivity = activity;
    }
    LandingPageManager.getInstance().gotoHomeWhenBlocked(enterActivity);
    LandingPageManager.getInstance().releaseLandingPage(mLandingPageInfoId);
  }

  private void setExitFlag() {
    LandingPageManager.LandingPageInfo landingPageInfo = LandingPageManager.getInstance().getLandingPageInfoById(mLandingPageInfoId);
    if (landingPageInfo != null) {
      landingPageInfo.setLPActivityExit(true);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Marking the info after super.finish keeps the exited flag set even when finish is called
    // directly rather than through back or destroy.
    setExitFlag();
  }

  @Override
  public void onBackPressed() {
    boolean allowBackPressed = true;
    LandingPageManager.LandingPageInfo landingPageInfo = LandingPageManager.getInstance().getLandingPageInfoById(mLandingPageInfoId);
    // A native landing page view may veto the back press; without one, back is always allowed.
    if (landingPageInfo != null && landingPageInfo.getNativeLandingPageView() != null) {
      allowBackPressed = landingPageInfo.getNativeLandingPageView().shouldExitOnBack();
    }
    if (allowBackPressed) {
      onBackPressed(this);
      super.onBackPressed();
    }
  }

  public void onBackPressed(Activity activity) {
    LandingPageManager.LandingPageInfo landingPageInfo = LandingPageManager.getInstance().getLandingPageInfoById(mLandingPageInfoId);
    if (landingPageInfo != null) {
      // Native page types exit straight away; otherwise exit cleanup here runs only when the
      // fragment is a BackPressController whose allowBackPressed returns false.
      if (landingPageInfo.getNativePageType() != null) {
        onExit(activity);
        return;
      }
      Fragment fragment = landingPageInfo.getFragment();
      if (fragment == null || !(fragment instanceof BackPressController)
          || ((BackPressController) fragment).allowBackPressed()) {
        return;
      }
      onExit(activity);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(0, 0);
    initView();
    LinkLauncherManager.InstanceAccessor.getInstance().onLandingPageCreate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Exit cleanup runs on every destroy, so the page is released even if back was never pressed.
    onExit(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LinkLauncherManager.InstanceAccessor.getInstance().onLandingPageLeave();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
