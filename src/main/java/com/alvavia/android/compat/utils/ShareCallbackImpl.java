/*
 * Stores a context and a share scene as a dialog click callback, and declares no methods of its
 * own.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;

final class ShareCallbackImpl implements NotificationPermissionSimpleDialog.PermissionClickCallback {
    final Context shareContext;
    final String shareScene;

    ShareCallbackImpl(Context context, String shareScene) {
        this.shareScene = shareScene;
        this.shareContext = context;
    }
}
