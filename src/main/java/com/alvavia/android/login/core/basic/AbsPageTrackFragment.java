/*
 * Reports page appear and disappear events to analytics as the fragment becomes visible or hidden.
 * Three signals drive it: resume and pause, show and hide transactions, and the user-visible hint
 * used by pagers. The isVisible flag records the last reported state, so the hint path reports
 * only real transitions. Each report is gated by obtainedOneClickOrBiometricLoginResult, which
 * starts true and is cleared when the view is destroyed.
 */
package com.alvavia.android.login.core.basic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvavia.android.login.utils.DebugFlags;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsPageTrackFragment<T extends AbsPresenter>
    extends AbsFragment<T> implements PageNameProvider {

  private static final String TAG = "AbsPageTrackFragment";

  /**
   * Sent with each disappear event. updatePageProperties stores the caller's map itself, so later
   * changes to that map appear in the next report.
   */
  private Map<String, String> pageProperties = new HashMap<>();

  protected boolean isVisible = false;
  protected boolean isViewCreated = false;

  /**
   * 首次是否成功获取OneClickOrBiometricLogin的结果
   */
  protected boolean obtainedOneClickOrBiometricLoginResult = true;

  @Override
  public abstract String getPageName();

  @Override
  public abstract String getPageSpmB();

  @Override
  public void onResume() {
    super.onResume();
    int debug = DebugFlags.DEBUG;
    // Only an added fragment that is not hidden reports on resume; a hidden one waits for
    // onHiddenChanged.
    if (isAdded() && !isHidden()) {
      onVisible();
      isVisible = true;
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    int debug = DebugFlags.DEBUG;
    // Either the framework's own visibility or the recorded flag triggers a disappear report, so a
    // page shown through the hint path is still closed out on pause.
    if (this.isVisible() || isVisible) {
      onHidden();
      isVisible = false;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isViewCreated = true;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    obtainedOneClickOrBiometricLoginResult = false;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    int debug = DebugFlags.DEBUG;
    if (hidden) {
      onHidden();
      isVisible = false;
    } else {
      onVisible();
      isVisible = true;
    }
  }

  protected void onVisible() {
    // While the gate is false, no events are sent, but callers still update isVisible.
    if (!obtainedOneClickOrBiometricLoginResult) {
      return;
    }
    FragmentActivity activity = getActivity();
    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, getPageName());
  }

  protected void onHidden() {
    if (!obtainedOneClickOrBiometricLoginResult) {
      return;
    }
    // A null map set through updatePageProperties is replaced with an empty one before reporting.
    if (pageProperties == null) {
      pageProperties = new HashMap<>();
    }
    FragmentActivity activity = getActivity();
    UserTrackHelper.pageDisappear(getPageSpmB(), pageProperties, activity);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    int debug = DebugFlags.DEBUG;

    // The hint can arrive before the view exists; until onViewCreated has run it is ignored.
    if (!isViewCreated) {
      return;
    }
    if (getUserVisibleHint()) {
      if (! isVisible) {
        isVisible = true;
        onVisible();
      }
    } else {
      if (isVisible) {
        isVisible = false;
        onHidden();
      }
    }
  }

  protected void updatePageProperties(Map<String, String> pageProperties) {
    this.pageProperties = pageProperties;
  }

}
