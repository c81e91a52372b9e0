/*
 * Loads the user's wishlist boards and hands them to the trade engine. queryBoardList sends a
 * fixed first-page request; its callback turns each board in the reply into a SimpleBoardItemData
 * with preview images chosen by content type, then wraps the list, the user and the tip message in
 * an AriseWishlistBaseStructure for engine.onFilterSegments. The nested QueryBoardListListener
 * offers a second path: it runs the engine's own filter on a reply, posts tracking events
 * including a board total, and on a session error opens the login page through the wishlist
 * router. Both paths dismiss the loading state once a reply is handled.
 */
package com.alvavia.android.wishlist.boardlist.contract;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.data.User;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class MrvQueryBoardListContract extends AbsLazTradeContract<Bundle> {

    /**
     * Hands the engine and a false flag to the base contract; the engine is reused later as the
     * field engine for filtering, routing and events.
     */
    public MrvQueryBoardListContract(LazTradeEngine engine) {
        super(engine, false);
    }

    /**
     * Paired with getMonitorBiz below, which returns 12000, the same number used as the first id
     * of every tracking event in this class.
     */
    @Override
    public final int getMonitorPoint() {
        return 0;
    }

    /**
     * Inner, not static, so it reads the enclosing contract's engine and dismissLoading; this is
     * also required because TradeContractListener is itself an inner class of the base.
     */
    class QueryBoardListListener extends AbsLazTradeContract<Bundle>.TradeContractListener {
        @Override
        public void onResultSuccess(JSONObject jsonObject) {
            // The filtered segments reach the engine before the loading state is dismissed and
            // before any tracking is posted.
            FilterResult filterResult = engine.filter(jsonObject);
            engine.onFilterSegments(filterResult);
            dismissLoading();
            TrackEvent.Builder successEvent = TrackEvent.Builder.create(12000, 12001);
            successEvent.setPageName("wishlist");
            engine.getEventCenter().postQueued(successEvent.build());

            // Starts as an empty string, so the second event always carries a total key even when
            // nothing can be read.
            String total = "";
            // Each condition guards the next one: the result type, then a non-empty pageTop, then
            // a non-empty extendInfos string. Only then is the first pageTop entry parsed.
            if (filterResult instanceof AriseWishlistBaseStructure &&
                    !CollectionUtils2.isEmpty(((AriseWishlistBaseStructure) filterResult).getPageTop()) &&
                    !TextUtils.isEmpty(((AriseWishlistBaseStructure) filterResult).getPageTop().get(0).getString("extendInfos"))) {
                // extendInfos arrives as a JSON string. For example, {"total":"5"} parses to an
                // object, and total becomes "5".
                JSONObject extendInfos = JSON.parseObject(((AriseWishlistBaseStructure) filterResult).getPageTop().get(0).getString("extendInfos"));
                if (extendInfos != null && extendInfos.containsKey("total") && !TextUtils.isEmpty(extendInfos.getString("total"))) {
                    total = extendInfos.getString("total");
                }
            }
            HashMap<String, String> queryBoardListSuccess = HashMapFactory.create("total", total);
            TrackEvent.Builder totalEvent = TrackEvent.Builder.create(16000, 16001);
            totalEvent.setPageName("wishlist");
            totalEvent.addParams(queryBoardListSuccess);
            engine.getEventCenter().postQueued(totalEvent.build());
        }

        @Override
        public void onResultError(MtopResponse response, String errorCode) {
            super.onResultError(response, errorCode);
            if (ErrorConstant.isSessionInvalid(errorCode)) {
                // Navigation needs a context, so when none is present the login page is skipped,
                // but the error event below is still sent.
                if (engine.getContext() != null) {
                    //获取 wishlist router并导航
                    engine.getRouter(WishlistRouter.class).navigate(1010, "shopapp://native.m.shop.example/login?bizScene=wishlist", engine.getContext());
                }
            }
            TrackEvent.Builder errorEvent = TrackEvent.Builder.create(12000, 12002);
            errorEvent.setPageName("wishlist");
            engine.getEventCenter().postQueued(errorEvent.build());
        }
    }

    @Override
    public final int getMonitorBiz() {
        return 12000;
    }


    /**
     * The request always asks for page 1 with page size 100, so a single call loads at most the
     * first page.
     */
    public final void queryBoardList(Bundle requestParams) {
        LazMtopRequest request = new LazMtopRequest("mtop.arise.wishlist.board.query",
                "1.0");
        JSONObject params = new JSONObject();
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        request.setRequestParams(params);
        // Captured by the callback and filled on success; it starts empty, so a reply without
        // boards still yields an empty list for the engine.
        List<SimpleBoardItemData> data = new ArrayList<>();
        LazMtopClient lazMtopClient = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject apiJson) {
                Objects.toString(apiJson);
                JSONArray jsonArray = apiJson.getJSONArray("boards");
                // The null check sits inside the loop condition, so a missing boards array skips
                // the loop instead of throwing.
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    // The cast expects each board entry to be a JSON object.
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    SimpleBoardItemData boardItem = new SimpleBoardItemData();
                    boardItem.boardName = json.getString("boardName");
                    boardItem.boardId = json.getString("boardId");
                    boardItem.totalSize = json.getString("totalContentSize");
                    boardItem.openStatus = json.getString("openStatus");
                    boardItem.openStatusDesc = json.getString("openStatusDesc");
                    boardItem.publicDesc = json.getString("publicDesc");
                    boardItem.privateDesc = json.getString("privateDesc");
                    if (json.containsKey("contents")) {
                        JSONArray contents = json.getJSONArray("contents");
                        if (contents != null && contents.size() > 0) {
                            for (int j = 0; j < contents.size(); j++) {
                                JSONObject content = (JSONObject) contents.get(j);
                                if (content != null) {
                                    // Picks one preview image per entry by type: SHOP uses
                                    // shopLogo, CONTENT uses the first of imgs, and any other type
                                    // uses itemPic. Because each key test is part of its branch
                                    // condition, a SHOP entry without shopLogo, or a CONTENT entry
                                    // without imgs, falls through to the itemPic check.
                                    String type = content.getString("type");
                                    if (content.containsKey("content")) {
                                        JSONObject object = content.getJSONObject("content");
                                        if (object != null) {
                                            if ("SHOP".equals(type) && object.containsKey("shopLogo")) {
                                                boardItem.imgs.add(object.getString("shopLogo"));
                                            } else if ("CONTENT".equals(type) && object.containsKey("imgs")) {
                                                JSONArray imgs = object.getJSONArray("imgs");
                                                if (imgs != null && imgs.size() > 0) {
                                                    // Only the first image of a content entry is kept;
                                                    // an empty imgs array adds nothing.
                                                    boardItem.imgs.add((String) object.getJSONArray("imgs").get(0));
                                                }
                                            } else {
                                                if (object.containsKey("itemPic")) {
                                                    boardItem.imgs.add(object.getString("itemPic"));
                                                }
                                            }
                                        }
                                    }
                                    // Every non-null entry is stored as JSON text whether or not
                                    // an image was added, so imgs can be shorter than contentJson.
                                    boardItem.contentJson.add(content.toJSONString());
                                }
                            }
                        }
                    }
                    data.add(boardItem);
                }
                // User and message stay null when the reply lacks those keys, and they are passed
                // on as null.
                User user = null;
                if (apiJson.containsKey("user")) {
                    user = JSON.toJavaObject(apiJson.getJSONObject("user"), User.class);
                }
                String message = null;
                if (apiJson.containsKey("tip")) {
                    JSONObject tip = apiJson.getJSONObject("tip");
                    if (tip != null && tip.containsKey("message")) {
                        message = tip.getString("message");
                    }
                }
                onFilterSegments(data, user, message);
            }

            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                dismissLoading();
            }
        });
        lazMtopClient.start();
    }

    /**
     * Copies the parsed boards into a new structure, attaches the tip message and user, pushes it
     * to the engine, and only then dismisses the loading state.
     */
    private void onFilterSegments(List<SimpleBoardItemData> data, User user, String message) {
        AriseWishlistBaseStructure baseStructure = new AriseWishlistBaseStructure();
        baseStructure.getBoardList().addAll(data);
        baseStructure.setMsg(message);
        baseStructure.setUser(user);
        engine.onFilterSegments(baseStructure);
        dismissLoading();
    }
}
