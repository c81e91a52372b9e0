/*
 * Handles the response to a hide-follow change sent from UserInfoEditDialog, keeping the params
 * that were sent.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class HideFollowCallback implements MrvFavoritesRequest.ResultCallback {
    final UserInfoEditDialog dialog;
    final JSONObject request;

    HideFollowCallback(UserInfoEditDialog dialog, JSONObject request) {
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        // The event carries the sent params, such as {"hideFollow":1}, not the server result, so
        // listeners get the value the switch asked for.
        EventCenter.getDefault().postQueued(new BoardOperationEvent("change_user_hide_follow", request));
    }

    @Override
    public final void onError(String code, String msg) {
        // On failure, the whole user info dialog closes and the server message is shown as a
        // toast, using the application context when the dialog has none.
        dialog.dismiss();
        AriseWishlistManager.showToast(dialog.context == null ? LazGlobal.application : dialog.context, msg);
    }
}
