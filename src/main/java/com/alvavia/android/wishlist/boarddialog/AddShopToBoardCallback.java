/*
 * Result callback that WishlistAddToBoardEventHandler passes to unfollowShop for SHOP entries.
 * Failure only dismisses the loading dialog; success hands every field to postRemoveEvent, which
 * dismisses it and queues the removal event for the row.
 */
package com.alvavia.android.wishlist.boarddialog;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Objects;

final class AddShopToBoardCallback implements AriseWishlistManager.WishlistResultCallback {
    final WishlistAddToBoardEventHandler handler;
    /**
     * Row index, passed unchanged into the posted removal event.
     */
    final int position;
    final DXRuntimeContext runtimeContext;
    /**
     * Board type: empty selects RemoveEvent, "wishlist_board" selects RemoveBoardItemEvent, and
     * any other value posts nothing.
     */
    final String type;
    final LoadingDialog loadingDialog;

    @Override
    public final void onFailed(String errorCode, String msg) {
        this.handler.getClass();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Objects.toString(response);
        WishlistAddToBoardEventHandler.postRemoveEvent(this.position, this.handler, this.loadingDialog, this.runtimeContext, this.type);
    }

    AddShopToBoardCallback(int position, WishlistAddToBoardEventHandler wishlistAddToBoardEventHandler, LoadingDialog dialog, DXRuntimeContext runtimeContext, String type) {
        this.handler = wishlistAddToBoardEventHandler;
        this.position = position;
        this.runtimeContext = runtimeContext;
        this.type = type;
        this.loadingDialog = dialog;
    }
}
