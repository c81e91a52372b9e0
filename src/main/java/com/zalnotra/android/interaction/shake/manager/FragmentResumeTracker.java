package com.zalnotra.android.interaction.shake.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the last resumed fragment and forwards resume and pause events to the
 * listener.
 */
public final class FragmentResumeTracker extends FragmentManager.FragmentLifecycleCallbacks {
  FragmentResumeListener listener;
  
  private WeakReference<Fragment> resumedFragment;
  
  public FragmentResumeTracker(FragmentResumeListener paramFragmentResumeListener) {
    this.listener = paramFragmentResumeListener;
  }
  
  @Override
  public final void onFragmentActivityCreated(FragmentManager paramFragmentManager, Fragment paramFragment, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentAttached(FragmentManager paramFragmentManager, Fragment paramFragment, Context paramContext) {}
  
  @Override
  public final void onFragmentCreated(FragmentManager paramFragmentManager, Fragment paramFragment, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentDestroyed(FragmentManager paramFragmentManager, Fragment paramFragment) {}
  
  @Override
  public final void onFragmentDetached(FragmentManager paramFragmentManager, Fragment paramFragment) {}
  
  /**
   * Pause clears the tracked fragment before notifying, so getResumedFragment returns null from
   * then on.
   */
  @Override
  public final void onFragmentPaused(FragmentManager paramFragmentManager, Fragment paramFragment) {
    this.resumedFragment = null;
    FragmentResumeListener fragmentResumeListener = this.listener;
    if (fragmentResumeListener != null)
      fragmentResumeListener.onFragmentPaused(paramFragment); 
  }
  
  @Override
  public final void onFragmentPreAttached(FragmentManager paramFragmentManager, Fragment paramFragment, Context paramContext) {}
  
  @Override
  public final void onFragmentPreCreated(FragmentManager paramFragmentManager, Fragment paramFragment, Bundle savedInstanceState) {}
  
  /**
   * Resume replaces the tracked fragment; only the most recent resume is remembered.
   */
  @Override
  public final void onFragmentResumed(FragmentManager paramFragmentManager, Fragment paramFragment) {
    this.resumedFragment = new WeakReference<Fragment>(paramFragment);
    FragmentResumeListener fragmentResumeListener = this.listener;
    if (fragmentResumeListener != null)
      fragmentResumeListener.onFragmentResumed(paramFragment); 
  }
  
  @Override
  public final void onFragmentSaveInstanceState(FragmentManager paramFragmentManager, Fragment paramFragment, Bundle paramBundle) {}
  
  @Override
  public final void onFragmentStarted(FragmentManager paramFragmentManager, Fragment paramFragment) {}
  
  @Override
  public final void onFragmentStopped(FragmentManager paramFragmentManager, Fragment paramFragment) {}
  
  @Override
  public final void onFragmentViewCreated(FragmentManager paramFragmentManager, Fragment paramFragment, View paramView, Bundle savedInstanceState) {}
  
  @Override
  public final void onFragmentViewDestroyed(FragmentManager paramFragmentManager, Fragment paramFragment) {}
  
  /**
   * Returns null when nothing is resumed or the fragment has been garbage collected.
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
