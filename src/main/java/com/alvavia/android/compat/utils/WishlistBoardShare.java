/*
 * Sends a wishlist board share request, with a static flag that drops new requests while it is
 * set. The response goes to a BoardShareListener built from the context, user name and board data.
 * The flag stays set until resetSharing is called, so every later share returns early until
 * something in this package clears it.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;

public final class WishlistBoardShare {
    private static boolean sharing = false;

    static void resetSharing() {
        sharing = false;
    }

    /**
     * Delegates with an empty user name.
     */
    public static void shareBoard(Context context, SimpleBoardItemData simpleBoardItemData) {
        shareBoardWithSource(context, "", simpleBoardItemData);
    }

    public static void shareBoardWithSource(Context context, String userName, SimpleBoardItemData simpleBoardItemData) {
        if (simpleBoardItemData == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("n", "wishlist board share: data is null");
            return;
        }
        // A repeated call returns here with no log and no callback.
        if (sharing) {
            return;
        }
        sharing = true;
        LazMtopRequest lazMtopRequest = new LazMtopRequest("mtop.arise.wishlist.board.share", "1.0");
        JSONObject params = new JSONObject();
        // Empty or null ids are left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(simpleBoardItemData.otherMemberId)) {
            params.put("otherMemberId", simpleBoardItemData.otherMemberId);
        }
        if (!TextUtils.isEmpty(simpleBoardItemData.boardId)) {
            params.put("boardId", simpleBoardItemData.boardId);
        }
        lazMtopRequest.setRequestParams(params);
        new LazMtopClient(lazMtopRequest, new BoardShareListener(context, userName, simpleBoardItemData)).start();
    }
}
