/*
 * Handles the reply to the first step of adding an item to a board, a step whose reply supplies
 * the board id. On success it passes the board id, together with the captured sku, type and name,
 * to the provider's addContentsToBoard, then broadcasts so the wishlist reloads when the user
 * returns to it. On error it dismisses the loading dialog and shows the error text in the optional
 * errorTips view.
 */
package com.zalnotra.android.provider.wishlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Remote listener for adding an item to a board; the board id comes from the success response,
 * while the other fields are captured when the request is made.
 */
class AddToBoardListener extends LazAbsRemoteListener {
    final AriseBoardProvider provider;
    final Context context;
    final String skuId;
    final String type;
    final String name;
    /**
     * Optional view for the error text; it may be null, and it is shown only on error.
     */
    final TextView errorTips;

    AddToBoardListener(AriseBoardProvider ariseBoardProvider, Context context, String skuId, String type, String name, TextView errorTips) {
        this.provider = ariseBoardProvider;

        this.context = context;
        this.skuId = skuId;
        this.type = type;
        this.name = name;
        this.errorTips = errorTips;
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // The loading dialog may never have been created, so it is null-checked before dismissing.
        if (this.provider.loadingDialog != null) {
            // Unlike AddContentsToBoardListener, only the loading dialog is dismissed here;
            // dismissAll is not called, so other open dialogs stay on screen.
            this.provider.loadingDialog.dismiss();
        }
        TextView textView = this.errorTips;
        // The error tips view is optional; when it is absent the error message is not shown
        // anywhere.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            this.errorTips.setText(errTag);
        }
    }

    @Override // com.zalnotra.android.compat.network.LazAbsRemoteListener
    public void onResultSuccess(JSONObject jSONObject) {
        // Reads "boardId" from the response; a missing key passes null on to addContentsToBoard.
        this.provider.addContentsToBoard(this.context, this.skuId, jSONObject.getString("boardId"), this.type, this.name);
        // Tells the wishlist screen to reload when the user returns to it, so the new board
        // contents appear.
        Intent intent = new Intent("arise_wishlist_force_fresh_when_return");
        // The broadcast manager is obtained from LazGlobal.application, not from the captured
        // context, which is used only for the add call.
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }
}
