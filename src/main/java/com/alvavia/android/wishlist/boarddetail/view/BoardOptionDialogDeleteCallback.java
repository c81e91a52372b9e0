/*
 * Handles the result of the delete-board request made from BoardOptionDialog. It reads the
 * dialog's loading dialog, context and boardId directly. Both paths first dismiss the loading
 * dialog if there is one. An error closes the option dialog and shows the server message as a
 * toast. Success needs result.success to equal "true". It then closes the dialog, finishes the
 * activity if the context is one, and posts a BoardDeleteEvent carrying the board id.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.alvavia.android.wishlist.boarddetail.BoardDeleteEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;

/**
 * Receives the delete-board response and closes the option dialog, the loading spinner and, on
 * success, the hosting activity.
 */
final class BoardOptionDialogDeleteCallback implements MrvFavoritesRequest.ResultCallback {
    /**
     * The dialog whose request this is; every state change goes through it.
     */
    final BoardOptionDialog dialog;

    @Override
    public final void onError(String code, String message) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        // On error the option dialog is closed as well, so a retry means opening it again.
        dialog.dismiss();
        Context context = dialog.context;
        // Falls back to the application context when the dialog has none, so the toast can still
        // be shown.
        if (context == null) context = LazGlobal.application;
        AriseWishlistManager.showToast(context, message);
    }

    @Override
    public final void onSuccess(JSONObject result) {
        // The raw reply is logged before it is checked, so failed replies that arrive on this path
        // are logged too.
        EventLogUtils.logEvent("deleteBoard success: ", result, "BoardOptionDialog");
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        // Only the string "true" under "success" counts as success; a missing key or any other
        // value leaves the screen open with no message.
        if (result != null && result.containsKey("success") && "true".equals(result.getString("success"))) {
            dialog.dismiss();
            // The board is gone, so its detail activity is finished before other listeners hear
            // about the deletion.
            if (dialog.context instanceof Activity) {
                ((Activity) dialog.context).finish();
            }
            // Posted only after a confirmed success, carrying the dialog's boardId.
            EventCenter.getDefault().postQueued(new BoardDeleteEvent(dialog.boardId));
        }
    }
    BoardOptionDialogDeleteCallback(BoardOptionDialog boardOptionDialog) {
        this.dialog = boardOptionDialog;
    }
}
