/*
 * Both callbacks first call WishlistBoardShare.resetSharing. The fields captured at construction
 * are read only on success, which turns the response's shareUrl and the board into a ShareRequest
 * with title, web link, first image and biz data, then calls share.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.share.api.ShareRequest;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Remote listener for a wishlist board share request; on success it builds and opens the share
 * sheet, and on either outcome it clears the sharing flag first.
 */
class BoardShareListener extends LazAbsRemoteListener {
    final Context context;
    final String userName;
    final SimpleBoardItemData data;
    BoardShareListener(Context context, String userName, SimpleBoardItemData data) {
        this.context = context;
        this.userName = userName;
        this.data = data;
    }
    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {
        // The sharing flag is cleared before anything else, so a failed request does not block
        // later share attempts.
        WishlistBoardShare.resetSharing();
        PlatformInfoProvider.logMessage("ShareUtil-onResultError->", retCode, "n");
    }

    @Override
    public void onResultSuccess(JSONObject response) {
        // The flag is cleared even when the response is null or has no URL, since those paths
        // return early.
        WishlistBoardShare.resetSharing();
        if (response == null) {
            return;
        }
        // The full response is logged before the URL check, so answers without a shareUrl still
        // show up in the log.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("n",
                com.ali.ha.fulltrace.a_2.a("ShareUtil-onResultSuccess->").append(response.toJSONString()).toString());
        // Without a non-empty shareUrl there is nothing to share, so no share sheet is opened.
        String shareUrl = response.getString("shareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // This default title stays when the user name is null or empty.
        String title = context.getString(R.string.mrv_share_my_board_title);
        // A non-empty user name switches to the title that takes the name as its format argument;
        // otherwise the generic title is used.
        if (!TextUtils.isEmpty(userName)) {
            title = String.format(context.getString(R.string.mrv_share_board_title), new Object[]{userName});
        }
        ShareRequest shareRequest = ShareRequest.build(context).withTitle(title).withWeb(shareUrl);
        // A null boardId or boardName goes into the map as null, and fastjson's default
        // serialization leaves such keys out of the biz data.
        HashMap hashMap = new HashMap();
        hashMap.put("boardId", data.boardId);
        // The biz code is written as the string "8800" here and passed again as the number 8800
        // further down.
        hashMap.put("bizCode", "8800");
        hashMap.put("boardName", data.boardName);
        // At most the first three images go into the biz data, and only the first becomes the
        // share image; a null or empty list adds none.
        List list = data.imgs;
        if (list != null) {
            if (list.size() >= 1) {
                // Example: images [u1, u2, u3, u4] give image1 to image3 as u1 to u3 and share
                // image u1; a single image gives only image1.
                hashMap.put("image1", data.imgs.get(0));
                shareRequest.withImage(data.imgs.get(0));
            }
            if (data.imgs.size() >= 2) {
                hashMap.put("image2", data.imgs.get(1));
            }
            if (data.imgs.size() >= 3) {
                hashMap.put("image3", data.imgs.get(2));
            }
        }
        // The map is serialized here, so anything put into it afterwards would not reach the
        // request.
        shareRequest.setBizData(new JSONObject(hashMap).toJSONString());
        // The biz code here and the "8800" shareUrl in the biz data carry the same value and should
        // be changed together.
        shareRequest.withBizCode(8800);
        // share runs last, after every field of the request has been set.
        shareRequest.share();
    }
}
