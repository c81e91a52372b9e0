/*
 * Listens for the auth-success broadcast on behalf of a NativePopController. If the controller is
 * already marked dismissed, it hands off to the controller's dismissed handling. Otherwise it
 * reloads pop-layer configuration and closes the pop when the reload reports a business failure
 * before rendering is ready.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.provider.poplayer.PopLayerResponse;

final class AuthSuccessReceiver extends BroadcastReceiver {
    final NativePopController owner;

    AuthSuccessReceiver(NativePopController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Any other action is ignored, and so is a null action, because TextUtils.equals only
            // matches the exact AUTH_SUCCESS string.
            boolean otherAction = !TextUtils.equals("com.zalnotra.android.auth.AUTH_SUCCESS", action);
            if (!otherAction) {
                if (this.owner.dismissed) {
                    NativePopController.handleDismissed(this.owner);
                    return;
                }

                PopLayerController.getInstance().reloadPopLayerInfo(new PopLayerController.ConfigLoadListener() {
                    @Override
                    public void onConfigLoaded(PopLayerResponse response) {
                        // A null response closes nothing; the pop closes only for a non-null,
                        // non-success response while rendering is not ready.
                        if (response != null && !response.isBizSuccess() && !NativePopController.isRenderReady(
                                owner)) {
                            NativePopController.closeAndNotify(owner);
                        }

                    }
                }, true);
            }
        }
    }
}
