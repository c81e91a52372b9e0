/*
 * Handles the reply to a board delete started by BoardOptionDialogV2.deleteBoard. It closes the
 * loader that deleteBoard stored and, on success, closes the sheet and announces the deletion.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.alvavia.android.wishlist.boarddetail.BoardDeleteEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class BoardDeleteCallback implements MrvFavoritesRequest.ResultCallback {
    /**
     * The sheet whose loader, boardId and context are read when the reply arrives.
     */
    final BoardOptionDialogV2 dialog;

    @Override
    public final void onSuccess(JSONObject result) {
        EventLogUtils.logEvent("deleteBoard success: ", result, "BoardOptionDialog");
        BoardOptionDialogV2 dialog2 = BoardDeleteCallback.this.dialog;
        boolean success = false;
        // The loader is closed before the result is checked, so it goes away for every successful
        // reply.
        if (dialog2.loadingDialog != null) {
            dialog2.loadingDialog.dismiss();
        }
        // The delete counts only when the "success" value reads as the string "true". With a
        // missing key or "false", the sheet stays open and no event is posted. On success, a
        // BoardDeleteEvent carrying the board id is queued on the default event center.
        if (result != null && result.containsKey("success")) {
            success = "true".equals(result.getString("success"));
            if (success) {
                dialog2.dismiss();
                EventCenter.getDefault().postQueued(new BoardDeleteEvent(dialog2.boardId));
            }
        }
    }

    @Override
    public final void onError(String errorCode, String errorMsg) {
        if (dialog.loadingDialog != null) {
            dialog.loadingDialog.dismiss();
        }
        dialog.dismiss();
        // Falls back to the application context when the sheet's context is null.
        AriseWishlistManager.showToast(dialog.context == null ? LazGlobal.application : dialog.context, errorMsg);}
    BoardDeleteCallback(BoardOptionDialogV2 dialog) {
        this.dialog = dialog;}
}
