/*
 * Stores the session id from a successful request into the requester so release can act on it; the
 * result must be an Integer or the cast throws.
 */
package com.zalnotra.android.appbundle.download;

import com.google.android.gms.tasks.OnSuccessListener;

final class InstallSuccessListener implements OnSuccessListener {

  final InstallRequester requester;

  InstallSuccessListener(InstallRequester requester) {

    this.requester = requester;
  }

  @Override
  public final void onSuccess(Object sessionId) {

    requester.sessionId = (Integer) sessionId;
  }
}
