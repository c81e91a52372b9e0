/*
 * Handles the reply to a board open-status edit sent by BoardOptionDialogV2.updateOpenStatus. When
 * the board was switched to public, it follows up with a user-info edit.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class BoardOptionUpdateCallback implements MrvFavoritesRequest.ResultCallback {
    final BoardOptionDialogV2 dialog;
    /**
     * This is the exact body that was sent, reused as the event payload; openStatusOn holds the
     * requested state.
     */
    final JSONObject boardParams;
    final boolean openStatusOn;

    @Override
    public final void onSuccess(JSONObject resultData) {
        EventLogUtils.logEvent("updateBoardStatus success: ", resultData, "BoardOptionDialog");
        boolean success = false;
        // Nothing happens without a "success" key. When the key is present, change_board_status is
        // queued only for "true", but the user-info request below is sent whenever openStatusOn is
        // true, whatever the value.
        if (resultData != null && resultData.containsKey("success")) {
            success = "true".equals(resultData.getString("success"));
            if (success) {
                EventCenter.getDefault().postQueued(
                        new BoardOperationEvent("change_board_status",
                                boardParams));
            }
            if (openStatusOn) {
                // params1 is both the request body and the payload that BoardUserStatusCallback
                // posts on success.
                JSONObject params1 = k_2.a("openStatus", "1");
                MrvFavoritesRequest.request(
                        "mtop.arise.wishlist.userinfo.edit",
                        params1,
                        new BoardUserStatusCallback(params1));
            }
        }
    }

    @Override
    public final void onError(String errorCode, String errorMsg) {
        // Same error path as BoardDeleteCallback: close any loader, close the sheet and show
        // errorMsg as a toast.
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        dialog.dismiss();
        AriseWishlistManager.showToast(dialog.context == null ? LazGlobal.application : dialog.context, errorMsg);
    }
    BoardOptionUpdateCallback(BoardOptionDialogV2 dialog, JSONObject boardParams, boolean openStatusOn) {
        this.dialog = dialog;
        this.boardParams = boardParams;
        this.openStatusOn = openStatusOn;
    }
}
