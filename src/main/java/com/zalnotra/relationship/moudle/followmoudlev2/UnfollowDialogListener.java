/*
 * Confirm-button callback for the unfollow dialog built in FollowModuleV2.onClick. It runs
 * FollowModuleV2.unfollow, which updates the status, sends the request and broadcasts it, and then
 * dismisses the dialog.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import android.view.View;

import com.zalnotra.android.design.dialog.LazDialog;

final class UnfollowDialogListener implements LazDialog.ButtonClickCallback {

    final FollowModuleV2 module;

    UnfollowDialogListener(FollowModuleV2 module) {
        this.module = module;
    }

    @Override
    public final void onButtonClick(View view, LazDialog dialog) {
        // unfollow
        FollowModuleV2.unfollow(module);
        dialog.dismiss();
    }
}
