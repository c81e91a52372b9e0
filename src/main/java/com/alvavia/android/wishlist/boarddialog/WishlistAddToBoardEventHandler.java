/*
 * Handles a DinamicX removal event: it reads the entry type, row position, id and optional content
 * id and board type, shows a loading dialog and calls the wishlist API for that type, deleteItem
 * for ITEM, unfollowContent for CONTENT and unfollowShop for SHOP. Each call gets its own
 * callback, and each one's success path returns to postRemoveEvent, which dismisses the loading
 * dialog and queues the row's removal event.
 */
package com.alvavia.android.wishlist.boarddialog;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class WishlistAddToBoardEventHandler extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        try {
            // Fewer than three arguments does nothing, not even the dialog. A missing fourth or
            // fifth argument becomes an empty string; e.g. [ITEM, 2, id] gives an empty content id
            // and board type, so success later posts RemoveEvent(2).
            if (args.length >= 3) {
                int itemKind = 0;
                String type = (String) args[0];
                int position = (Integer) args[1];
                String itemId = (String) args[2];
                String contentId = args.length >= 4?(String) args[3]:"";
                String type2 = args.length >= 5?(String) args[4]:"";
                LoadingDialog loadingDialog = new LoadingDialog(runtimeContext.getContext());
                loadingDialog.show();
                // String switch on the item type: 0 = ITEM, 1 = CONTENT, 2 = SHOP, -1 = other
                int hashCode3 = type.hashCode();
                if (hashCode3 != 2257683) {
                    if (hashCode3 != 2544374) {
                        if (hashCode3 == 1669513305 && type.equals("CONTENT")) {
                            itemKind = 1;
                        } else {
                            itemKind = -1;
                        }
                    } else if (type.equals("SHOP")) {
                        itemKind = 2;
                    } else {
                        itemKind = -1;
                    }
                } else if (!type.equals("ITEM")) {
                    itemKind = -1;
                }
                Context context;

                AriseWishlistManager.WishlistResultCallback resultCallback;
                switch (itemKind) {
                    // Only deleteItem also takes the content id from args[3]; the two unfollow
                    // calls take just the id from args[2].
                    case 0:
                        context = runtimeContext.getContext();
                        resultCallback = new AddItemToBoardCallback(position, this, loadingDialog, runtimeContext, type2);
                        AriseWishlistManager.deleteItem(context, contentId, itemId, true, resultCallback, "");
                        break;
                    case 1:
                        context = runtimeContext.getContext();
                        resultCallback = new AddContentToBoardCallback(position, this, loadingDialog, runtimeContext, type2);
                        AriseWishlistManager.unfollowContent(context, itemId, resultCallback);
                        break;
                    case 2:
                        context = runtimeContext.getContext();
                        resultCallback = new AddShopToBoardCallback(position, this, loadingDialog, runtimeContext, type2);
                        AriseWishlistManager.unfollowShop(context, itemId, resultCallback);
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Success path shared by the three callbacks. The loading dialog is dismissed first, and
     * nothing is posted when the runtime context or its data is null. An empty board type posts
     * RemoveEvent and "wishlist_board" posts RemoveBoardItemEvent; any other value posts neither.
     */
    static void postRemoveEvent(int position, WishlistAddToBoardEventHandler wishlistAddToBoardEventHandler, LoadingDialog loadingDialog, DXRuntimeContext runtimeContext, String boardType) {
        wishlistAddToBoardEventHandler.getClass();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (runtimeContext != null && runtimeContext.getData() != null) {
            if (TextUtils.isEmpty(boardType)) {
                EventCenter.getDefault().postQueued(new RemoveEvent(position));
            } else if ("wishlist_board".equals(boardType)) {
                EventCenter.getDefault().postQueued(new RemoveBoardItemEvent(position));
            }
        }

    }
}
