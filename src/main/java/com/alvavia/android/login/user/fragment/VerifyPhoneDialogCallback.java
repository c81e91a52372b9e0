/*
 * Adapts one untyped target to two interfaces. A dialog button click goes to
 * VerifyPhoneCodeFragment's resend-cancel handler. An Observable subscription makes PublisherImpl
 * load cached tasks into the emitter.
 */
package com.alvavia.android.login.user.fragment;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.videopublisher.PublisherImpl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class VerifyPhoneDialogCallback implements LazDialog.ButtonClickCallback, ObservableOnSubscribe {
  public final Object target;

  @Override
  public final void onButtonClick(View v, LazDialog rawDialog) {
    // The target must be a VerifyPhoneCodeFragment, as it is when created by that fragment's
    // resend dialog.
    VerifyPhoneCodeFragment.onResendCancelClick((VerifyPhoneCodeFragment) target, v, rawDialog);
  }

  @Override
  public final void subscribe(ObservableEmitter emitter) {
    // Valid only when the target is a PublisherImpl; the emitter is passed on unchanged.
    PublisherImpl.loadCachedTasks((PublisherImpl) target, emitter);
  }

  public VerifyPhoneDialogCallback(Object target) {
    this.target = target;
  }
}
