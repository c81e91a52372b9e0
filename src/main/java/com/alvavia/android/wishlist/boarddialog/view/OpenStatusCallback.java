package com.alvavia.android.wishlist.boarddialog.view;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;

/**
 * Reply handler for the public-profile switch; it works the same way as HideFollowCallback.
 */
final class OpenStatusCallback implements MrvFavoritesRequest.ResultCallback {
    final UserInfoEditDialog dialog;
    final JSONObject request;

    OpenStatusCallback(UserInfoEditDialog dialog, JSONObject request) {
        this.dialog = dialog;
        this.request = request;
    }

    @Override
    public final void onSuccess(JSONObject result) {
        // The payload is the sent params, such as {"openStatus":0}, not the server reply.
        EventCenter.getDefault().postQueued(new BoardOperationEvent("change_user_open_status", request));
    }

    @Override
    public final void onError(String code, String msg) {
        // The dialog is dismissed on error, so the switch state is read again from user data when
        // it is next shown.
        dialog.dismiss();
        AriseWishlistManager.showToast(dialog.context == null ? LazGlobal.application : dialog.context, msg);
    }
}
