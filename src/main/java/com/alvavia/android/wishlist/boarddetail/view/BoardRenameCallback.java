/*
 * Receives the result of a board rename request made from a BoardOptionDialog, and both outcomes
 * first dismiss that dialog's loading dialog if it exists. On error the message view is shown
 * holding the error code and the message is toasted. On success the rename prompt is dismissed,
 * and only a response whose "success" field reads "true" passes the rename success string to
 * AriseBoardProvider.openCreateBoard, dismisses the option dialog and queues a BoardRenameEvent
 * with the board id and new name.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.alvavia.android.wishlist.boarddetail.BoardRenameEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseBoardProvider;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

final class BoardRenameCallback implements com.alvavia.android.wishlist.core.net.MrvFavoritesRequest.ResultCallback {
    final BoardOptionDialog dialog;
    final Dialog pendingDialog;
    final String newName;
    final TextView messageView;

    @Override
    public final void onError(String code, String message) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        View view = messageView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            messageView.setText(code);
        }
        Context context = dialog.context;
        // Falls back to the application context when the dialog holds none, so the toast still
        // gets a context.
        if (context == null) context = LazGlobal.application;
        AriseWishlistManager.showToast(context, message);
    }

    @Override
    public final void onSuccess(JSONObject result) {
        EventLogUtils.logEvent("renameBoard success: ", result, "BoardOptionDialog");
        if (this.dialog.loadingDialog != null) {
            this.dialog.loadingDialog.dismiss();
        }
        Dialog dialog = pendingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null result, a missing key or any other value such as "false" leaves the option dialog
        // open and posts no event.
        if (result != null && result.containsKey("success") && "true".equals(result.getString("success"))) {
            AriseBoardProvider.openCreateBoard(this.dialog.getContext(), this.dialog.getContext().getResources().getString(R.string.app_board_list_rename_success_message));
            this.dialog.dismiss();
            EventCenter.getDefault().postQueued(new BoardRenameEvent(this.dialog.boardId, newName));
        }
    }
    BoardRenameCallback(Dialog dialog, TextView textView, BoardOptionDialog boardOptionDialog, String newName) {
        this.dialog = boardOptionDialog;
        this.pendingDialog = dialog;
        this.newName = newName;
        this.messageView = textView;
    }
}
