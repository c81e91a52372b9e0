/*
 * Adapts one stored target object to three callback interfaces, and each callback casts the target
 * to the type it needs. The component factory returns the target itself. The list callback
 * forwards the personal and other cookie lists to a sign-up fragment. The button callback closes
 * the dialog and then tells a policy-dialog callback that it was cancelled.
 */
package com.alvavia.android.login.user.fragment;

import android.view.View;

import com.alvavia.android.login.user.model.callback.ListCallback;
import com.alvavia.android.login.widget.AuthDialogs;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.zalnotra.android.design.dialog.LazDialog;

import java.util.ArrayList;

public final class CompleteSignUpCallback implements ListCallback, LazDialog.ButtonClickCallback,
    ComponentFactory {
  /**
   * Shared by every callback method, so each method works only when the target has the type that
   * method casts it to.
   */
  public final Object target;

  @Override
  public Object create(ComponentContainer container) {
    return target;
  }

  @Override
  public void onLists(ArrayList personalCookieBeans, ArrayList otherCookieBeans) {
    // The target must be a CompleteSignUpFragment here, or the cast throws.
    CompleteSignUpFragment.updatePersonalCookieBeans((CompleteSignUpFragment) target, personalCookieBeans, otherCookieBeans);
  }

  @Override
  public void onButtonClick(View v, LazDialog rawDialog) {
    AuthDialogs.PolicyDialogCallback callback = (AuthDialogs.PolicyDialogCallback) target;
    // The isShowing check means a dialog that is no longer on screen is not dismissed again.
    if (rawDialog != null && rawDialog.isShowing()) {
      rawDialog.dismiss();
    }
    // A null target passes the cast, so this check is the only guard against calling onCancel on
    // nothing.
    if (callback != null) {
      callback.onCancel();
    }
  }

  public CompleteSignUpCallback(Object target) {
    this.target = target;
  }
}
