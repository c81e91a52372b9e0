/*
 * Handles three wishlist actions from web content, addToWishlist, cancelWishlist and shareBoard,
 * and each reads a JSON params string. execute logs the call, swaps a MutableContextWrapper in
 * mContext for its Activity, dispatches, and returns false for any other action. Add and cancel
 * check itemId, skuId and scene, then hand off to AriseWishlistManager with a per-call
 * AddWishlistCallback or CancelWishlistCallback that replies later. shareBoard calls cx only on a
 * throwable. Each helper routes a throwable to cx.c and reportException. The RESULT_PARAM_
 * constants are package-visible so both callbacks key their replies with them.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.d_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.WishlistBoardShare;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;

public class AriseWLWVPlugin extends b_2 {
    private static final String TAG = "AriseWLMVPlugin";

    private static final String PARAM_USE_DEFAULT_TOAST = "useDefaultToast";
    private static final String PARAM_ITEM_ID = "itemId";
    private static final String PARAM_SKU_ID = "skuId";
    private static final String PARAM_SCENE = "scene";
    private static final String PARAM_BOARD_ID = "boardId";
    private static final String PARAM_OTHER_MEMBER_ID = "otherMemberId";
    private static final String PARAM_USER_NAME = "userName";

    private static final String ACTION_ADD_TO_WISHLIST = "addToWishlist";
    private static final String ACTION_CANCEL_WISHLIST = "cancelWishlist";
    private static final String ACTION_SHARE_BOARD = "shareBoard";

    // result
    static final String RESULT_PARAM_SUCCESS = "success";
    static final String RESULT_PARAM_ERROR_CODE = "errorCode";
    static final String RESULT_PARAM_MESSAGE = "message";

    /**
     * Reports under the AriseWLMVPlugin tag, which differs from the class name, with the action
     * name and the throwable's message, which may be null.
     */
    private void reportException(String api, String msg) {
        RocketAllLinkNodeMonitor.JSApiError error = new RocketAllLinkNodeMonitor.JSApiError(TAG, api, msg);
        d_2.a(mWebView, error, error);
    }

    /**
     * Returns with no reply when param is empty, parses to null, or lacks a non-empty itemId,
     * skuId or scene. For example, {"itemId":"1","skuId":"2"} is logged as invalid because scene
     * stays empty.
     */
    private void addToWishlist(String param, WVCallBackContext cx) {
        JSONObject json;
        try {
            if (!TextUtils.isEmpty(param)) {
                json = JSON.parseObject(param);
                String itemId = "";
                String skuId = "";
                String scene = "";
                if (json == null) {
                    AppLogger.log("AriseWLMVPlugin", "invalid request for add to wishlist");
                    return;
                }
                if (json.containsKey(PARAM_ITEM_ID)) {
                    itemId = json.getString(PARAM_ITEM_ID);
                }
                if (json.containsKey(PARAM_SKU_ID)) {
                    skuId = json.getString(PARAM_SKU_ID);
                }
                if (json.containsKey(PARAM_SCENE)) {
                    scene = json.getString(PARAM_SCENE);
                }
                if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(skuId) || TextUtils.isEmpty(scene)) {
                    AppLogger.log("AriseWLMVPlugin", "invalid param for add to wishlist");
                    return;
                }

                boolean useDefaultToast = false;

                // useDefaultToast defaults to false when absent. A key whose value reads back as
                // null throws when unboxed into the primitive and lands in the catch, so cx.c is
                // called and nothing is added.
                if (json.containsKey(PARAM_USE_DEFAULT_TOAST)) {
                    useDefaultToast = json.getBoolean(PARAM_USE_DEFAULT_TOAST);
                }
                // The reply to cx comes later from AddWishlistCallback, not from here.
                AriseWishlistManager.addItem(mContext, itemId, skuId, useDefaultToast, new AddWishlistCallback(cx), scene);
            }
        } catch (Throwable e) {
            cx.c();
            reportException(ACTION_ADD_TO_WISHLIST, e.getMessage());
        }
    }

    /**
     * Follows addToWishlist step for step, with the same checks and silent returns, but calls
     * AriseWishlistManager.deleteItem with a CancelWishlistCallback.
     */
    private void cancelWishlist(String param, WVCallBackContext cx) {
        JSONObject json;
        try {
            if (!TextUtils.isEmpty(param)) {
                json = JSON.parseObject(param);
                String itemId = "";
                String skuId = "";
                String scene = "";
                if (json == null) {
                    AppLogger.log("AriseWLMVPlugin", "invalid request for cancel wishlist");
                    return;
                }
                if (json.containsKey(PARAM_ITEM_ID)) {
                    itemId = json.getString(PARAM_ITEM_ID);
                }
                if (json.containsKey(PARAM_SKU_ID)) {
                    skuId = json.getString(PARAM_SKU_ID);
                }
                if (json.containsKey(PARAM_SCENE)) {
                    scene = json.getString(PARAM_SCENE);
                }
                if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(skuId) || TextUtils.isEmpty(scene)) {
                    AppLogger.log("AriseWLMVPlugin", "invalid param for cancel wishlist");
                    return;
                }

                boolean useDefaultToast = false;
                if (json.containsKey(PARAM_USE_DEFAULT_TOAST)) {
                    useDefaultToast = json.getBoolean(PARAM_USE_DEFAULT_TOAST);
                }
                AriseWishlistManager.deleteItem(mContext, itemId, skuId, useDefaultToast, new CancelWishlistCallback(cx), scene);
            }
        } catch (Throwable e) {
            cx.c();
            reportException(ACTION_CANCEL_WISHLIST, e.getMessage());
        }
    }

    /**
     * No field is required. A missing boardId, otherMemberId or userName stays an empty string and
     * is still passed to WishlistBoardShare.shareBoardWithSource, and success sends no reply to
     * cx.
     */
    private void shareBoard(String param, WVCallBackContext cx) {
        JSONObject json;
        try {
            if (!TextUtils.isEmpty(param)) {
                json = JSON.parseObject(param);
                String boardId = "";
                String otherMemberId = "";
                String userName = "";
                if (json == null) {
                    AppLogger.log("AriseWLMVPlugin", "invalid request for share board");
                    return;
                }
                if (json.containsKey(PARAM_BOARD_ID)) {
                    boardId = json.getString(PARAM_BOARD_ID);
                }
                if (json.containsKey(PARAM_OTHER_MEMBER_ID)) {
                    otherMemberId = json.getString(PARAM_OTHER_MEMBER_ID);
                }
                if (json.containsKey(PARAM_USER_NAME)) {
                    userName = json.getString(PARAM_USER_NAME);
                }
                SimpleBoardItemData boardItemData = new SimpleBoardItemData();
                boardItemData.boardId = boardId;
                boardItemData.otherMemberId = otherMemberId;
                WishlistBoardShare.shareBoardWithSource(mContext, userName, boardItemData);
            }
        } catch (Throwable e) {
            cx.c();
            reportException(ACTION_SHARE_BOARD, e.getMessage());
        }
    }

    @Override
    public boolean execute(String api, String param, WVCallBackContext cx) {
        // Every call is logged with its full params before dispatch, including unknown actions.
        AppLogger.log(TAG, "action: " + api + ", params: " + param);
        // Runs before dispatch so the helpers pass the unwrapped Activity, when there is one, to
        // AriseWishlistManager and WishlistBoardShare.
        if (mContext instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) mContext).getBaseContext();
            if (baseContext instanceof Activity) {
                mContext = (Activity) baseContext;
            }
        }
        // True is returned for a matched action even when its helper returned early; only
        // unmatched names return false.
        if (ACTION_ADD_TO_WISHLIST.equals(api)) {
            addToWishlist(param, cx);
            return true;
        } else if (ACTION_CANCEL_WISHLIST.equals(api)) {
            cancelWishlist(param, cx);
            return true;
        } else if (ACTION_SHARE_BOARD.equals(api)) {
            shareBoard(param, cx);
            return true;
        }

        return false;
    }
}
