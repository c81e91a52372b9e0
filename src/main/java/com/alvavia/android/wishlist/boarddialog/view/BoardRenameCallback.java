/*
 * Handles the rename response for a BoardNameEditDialog, holding the dialog and the board id and
 * name that were sent. Both paths stop and hide the dialog's loading bar, and only a success flag
 * closes the dialogs and announces the change.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.alvavia.android.wishlist.boarddetail.BoardRenameEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseBoardProvider;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

final class BoardRenameCallback implements MrvFavoritesRequest.ResultCallback {
    final BoardNameEditDialog dialog;
    final String boardId;
    final String boardName;

    @Override
    public final void onSuccess(JSONObject result) {
        EventLogUtils.logEvent("renameBoard success: ", result, "BoardRenameDialog");
        dialog.loadingBar.stopLoading();
        dialog.loadingBar.setVisibility(View.INVISIBLE);
        // Only a "success" value whose string form is "true" counts; a null result or any other
        // value leaves both dialogs open with no message.
        if (result != null && result.containsKey("success")
                && "true".equals(result.getString("success"))) {
            AriseBoardProvider.openCreateBoard(dialog.getContext(),
                    dialog.getContext().getResources().getString(R.string.app_board_list_rename_success_message));
            // dialogRef is weak, so the other dialog may already be gone; it is closed before this
            // one, and then a BoardRenameEvent carries the id and name that were sent.
            if (dialog.dialogRef != null && dialog.dialogRef.get() != null ) {
                dialog.dialogRef.get().dismiss();
            }
            dialog.dismiss();

            EventCenter.getDefault().postQueued(new BoardRenameEvent(boardId, boardName));
        }
    }

    BoardRenameCallback(BoardNameEditDialog dialog, String boardId, String boardName) {
        this.dialog = dialog;
        this.boardId = boardId;
        this.boardName = boardName;
    }

    @Override
    public final void onError(String errorCode, String errorMsg) {
        dialog.loadingBar.stopLoading();
        dialog.loadingBar.setVisibility(View.INVISIBLE);
        if (dialog.errorTips != null) {
            dialog.errorTips.setVisibility(View.VISIBLE);
            // The tip shows the error code, while errorMsg goes to the toast, using the
            // application context when the dialog's context is null.
            dialog.errorTips.setText(errorCode);
        }
        AriseWishlistManager.showToast(dialog.context == null ? LazGlobal.application : dialog.context, errorMsg);
    }
}
