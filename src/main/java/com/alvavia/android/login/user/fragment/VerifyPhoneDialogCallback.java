package com.alvavia.android.login.user.fragment;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.videopublisher.PublisherImpl;

import z2.m_2;
import z2.n_2;

public final class VerifyPhoneDialogCallback implements LazDialog.ButtonClickCallback, n_2 {
  public final Object target;

  @Override
  public final void onButtonClick(View v, LazDialog rawDialog) {
    VerifyPhoneCodeFragment.onResendCancelClick((VerifyPhoneCodeFragment) target, v, rawDialog);
  }

  @Override
  public final void subscribe(m_2 emitter) {
    PublisherImpl.loadCachedTasks((PublisherImpl) target, emitter);
  }

  public VerifyPhoneDialogCallback(Object target) {
    this.target = target;
  }
}
