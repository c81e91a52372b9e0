/*
 * Wraps an activity and a FragmentBackStack: the back-stack calls go straight to the
 * FragmentBackStack, and finishActivity closes the activity. goBack is the only non-final method,
 * so a subclass can change back handling while the other calls stay delegated.
 */
package com.zalnotra.core.backstack.view;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.core.backstack.FragmentBackStack;

public class DefaultBackStackView implements BackStackView {
  /**
   * This field is protected so that subclasses can reach the activity.
   */
  protected final AppCompatActivity activity;
  private final FragmentBackStack backStack;

  public DefaultBackStackView(@NonNull AppCompatActivity activity, @NonNull FragmentBackStack backStack) {
    this.activity = activity;
    this.backStack = backStack;
  }

  public final boolean canPop() {
    return this.backStack.canPop();
  }

  public void goBack() {
    this.backStack.popBack();
  }

  public final void finishActivity() {
    this.activity.finish();
  }

  public final void showFragment() {
    this.backStack.showFragment();
  }


}
