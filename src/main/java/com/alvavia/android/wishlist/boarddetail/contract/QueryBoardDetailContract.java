/*
 * Loads a wishlist board's contents over MTOP and hands them to the trade engine as an
 * AriseWishlistBaseStructure. When given a bundle, queryBoardContent reads the board id, shows
 * loading and sends one request for up to 200 entries. Success and failure both end in
 * engine.onFilterSegments and dismissLoading, so the page receives a list either way, empty on
 * failure. QueryBoardDetailListener is a separate listener: it filters a raw response through the
 * engine and queues success or failure tracking events under business code 13000.
 */
package com.alvavia.android.wishlist.boarddetail.contract;

import android.os.Bundle;
import android.taobao.windvane.util.k_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class QueryBoardDetailContract extends AbsLazTradeContract<Bundle> {
    @Override
    public final int getMonitorBiz() {
        // Same business code as the tracking events queued below.
        return 13000;
    }

    @Override
    public final int getMonitorPoint() {
        return 0;
    }

    class QueryBoardDetailListener extends TradeContractListener {
        @Override
        public void onResultSuccess(JSONObject object) {
            // Success path: the engine filters the response into segments and applies them, then
            // loading is hidden and event 13001 is queued.
            FilterResult filterResult = engine.filter(object);
            engine.onFilterSegments(filterResult);
            dismissLoading();
            EventCenter eventCenter = engine.getEventCenter();
            eventCenter.postQueued(TrackEvent.Builder.create(13000,
                    13001).setPageName("wishlist_board").build());
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String message) {
            super.onResultError(mtopResponse, message);
            // Only an invalid session with a live context navigates to the login link, passing
            // 1010; every error, after the base handling, queues event 13002.
            if (ErrorConstant.isSessionInvalid(message) && engine.getContext() != null) {
                engine.getRouter(WishlistRouter.class)
                        .navigate(1010, "shopapp://native.m.shop.example/login?bizScene=wishlist", engine.getContext());
            }
            EventCenter eventCenter = engine.getEventCenter();
            eventCenter.postQueued(TrackEvent.Builder.create(13000,
                    13002).setPageName("wishlist_board").build());
        }
    }

    public final void queryBoardContent(Bundle bundle) {
        // A null bundle sends nothing and leaves the loading state untouched.
        if (bundle != null) {
            String boardId = bundle.getString("mrv_board_id");
            LazMtopRequest request = new LazMtopRequest(
                    "mtop.arise.wishlist.board.content.query", "1.0");
            showLoading();
            JSONObject params = k_2.a("boardId", boardId);
            params.put("pageSize", 200);
            request.setRequestParams(params);
            // Filled only by the success callback, so on error it is still empty and an empty list
            // is delivered.
            List<WishListItemSimpleData> itemData = new ArrayList<>();
            new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String s) {
                    dismissLoading();
                    AriseWishlistBaseStructure result = new AriseWishlistBaseStructure();
                    result.getWlList().addAll(itemData);
                    engine.onFilterSegments(result);
                }

                @Override
                public void onResultSuccess(JSONObject data) {
                    JSONArray contents = null;
                    // A missing or empty contents array still produces an empty, non-null result.
                    if (data != null && data.containsKey("contents")) {
                        contents = data.getJSONArray("contents");

                        if (contents != null && contents.size() > 0) {
                            for (int i = 0; i < contents.size(); i++) {
                                JSONObject item = (JSONObject) contents.get(i);
                                WishListItemSimpleData wishlistData = new WishListItemSimpleData();
                                // Each raw entry becomes the item JSON of a
                                // WishListItemSimpleData, which the adapter reads back in
                                // setItemData.
                                wishlistData.item = item;
                                itemData.add(wishlistData);
                            }
                        }
                    }
                    AriseWishlistBaseStructure result = new AriseWishlistBaseStructure();
                    result.getWlList().addAll(itemData);
                    engine.onFilterSegments(result);
                    // Loading is hidden after delivery here, while the error path hides it first.
                    dismissLoading();
                }
            }).start();
        }
    }

    public QueryBoardDetailContract(LazTradeEngine engine) {
        super(engine, false);
    }
}
