/*
 * Handles the nickname edit response for a NickNameEditDialog. Success closes that dialog and its
 * parent and posts the name that was sent, while an error keeps the dialog open and shows the
 * server message.
 */
package com.alvavia.android.wishlist.boarddialog.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class NickNameCallback implements MrvFavoritesRequest.ResultCallback {
    final NickNameEditDialog dialog;
    final String nickName;

    NickNameCallback(NickNameEditDialog dialog, String nickName) {
        this.dialog = dialog;
        this.nickName = nickName;
    }


    @Override
    public final void onSuccess(JSONObject result) {
        // The loading bar started in submitNickName is hidden on both paths.
        dialog.loadingBar.setVisibility(View.INVISIBLE);
        dialog.loadingBar.stopLoading();

        // close this edit name dialog
        dialog.dismiss();

        // close user info edit dialog
        if (dialog.parentDialog != null) {
            dialog.parentDialog.dismiss();
        }

        // notify listeners of the new nick name
        JSONObject value = new JSONObject();
        // The payload is built from the submitted name, e.g. {"nickName":"abc"}, not read from the
        // result.
        value.put("nickName", nickName);
        EventCenter.getDefault().postQueued(new BoardOperationEvent("change_nick_name", value));
    }

    @Override
    public final void onError(String code, String msg) {
        dialog.loadingBar.setVisibility(View.INVISIBLE);
        dialog.loadingBar.stopLoading();
        // Unlike BoardRenameCallback, this shows the message rather than the code, and no toast is
        // shown.
        if (dialog.errorTips != null) {
            dialog.errorTips.setText(msg);
            dialog.errorTips.setVisibility(View.VISIBLE);
        }
    }

}
