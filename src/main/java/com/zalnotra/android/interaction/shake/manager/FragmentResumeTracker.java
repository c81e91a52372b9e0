/*
 * Tracks which fragment of a FragmentManager is currently resumed and forwards resume and pause
 * events to an optional listener. Only the resumed and paused callbacks do anything; every other
 * lifecycle override is empty. The resumed fragment is held through a weak reference, so the
 * tracker does not keep it alive. getResumedFragment returns null before any resume, after a
 * pause, or once the fragment has been collected. Events arrive only after the tracker is
 * registered with a FragmentManager.
 */
package com.zalnotra.android.interaction.shake.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

public final class FragmentResumeTracker extends FragmentManager.FragmentLifecycleCallbacks {
  /**
   * May be null; both forwarding callbacks check it before use.
   */
  FragmentResumeListener listener;
  
  /**
   * Null until the first resume and again after every pause.
   */
  private WeakReference<Fragment> resumedFragment;
  
  public FragmentResumeTracker(FragmentResumeListener listener) {
    this.listener = listener;
  }
  
  @Override
  public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {}
  
  @Override
  public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {}
  
  @Override
  public final void onFragmentDetached(FragmentManager fm, Fragment f) {}
  
  @Override
  public final void onFragmentPaused(FragmentManager fm, Fragment f) {
    // Cleared on any pause, whichever fragment paused, so the tracker never reports a paused
    // fragment as resumed.
    this.resumedFragment = null;
    if (this.listener != null)
      this.listener.onFragmentPaused(f); 
  }
  
  @Override
  public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {}
  
  @Override
  public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentResumed(FragmentManager fm, Fragment f) {
    // The latest resumed fragment replaces any earlier one; only one is tracked at a time.
    this.resumedFragment = new WeakReference<Fragment>(f);
    if (this.listener != null)
      this.listener.onFragmentResumed(f); 
  }
  
  @Override
  public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {}
  
  @Override
  public final void onFragmentStarted(FragmentManager fm, Fragment f) {}
  
  @Override
  public final void onFragmentStopped(FragmentManager fm, Fragment f) {}
  
  @Override
  public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {}
  
  /**
   * Returns null if nothing is recorded or if the weakly held fragment has already been collected.
   */
  public final Fragment getResumedFragment() {
    WeakReference<Fragment> weakReference = this.resumedFragment;
    return (weakReference != null) ? weakReference.get() : null;
  }
  
  public static interface FragmentResumeListener {
    void onFragmentPaused(Fragment param1Fragment);
    
    void onFragmentResumed(Fragment param1Fragment);
  }
}
