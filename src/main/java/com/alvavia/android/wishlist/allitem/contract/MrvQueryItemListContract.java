/*
 * Loads one of three wishlist lists over mtop and hands them to the trade engine. loadItems picks
 * the request from the bundle's "type", and each request is sent asynchronously by client.start().
 * Its listener either reports a failure through engine.showPageError or wraps each response
 * element in a WishListItemSimpleData. Every success path ends in dataFilter, which packs the list
 * into an AriseWishlistBaseStructure for engine.onFilterSegments, and then loading is dismissed.
 * Only the wishlist item query sends parameters, read from the shared static
 * FilterMgr.currentFilter when the request is built, and only it adds a dataType string to each
 * entry.
 */
package com.alvavia.android.wishlist.allitem.contract;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public class MrvQueryItemListContract extends AbsLazTradeContract<Bundle> {

    public void setLoadType(int loadType) {
    }

    /**
     * These monitor values, business 11000 and point 0, are the same ones QueryAllItemContract
     * returns.
     */
    @Override
    public int getMonitorBiz() {
        return 11000;
    }

    @Override
    public int getMonitorPoint() {
        return 0;
    }


    public MrvQueryItemListContract(LazTradeEngine engine) {
        super(engine, false);
    }

    // type 0 (or no bundle): wishlist items, 1: 2F contents, 2: followed shops
    public final void loadItems(Bundle bundle) {
        // A missing bundle keeps type 0, and Bundle.getInt also returns 0 when the key is absent,
        // so an empty bundle loads wishlist items too. Any other value, such as 3, matches no
        // branch and sends no request.
        int type = 0;
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        if (type == 0) {
            queryItems();
        } else if (type == 1) {
            LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.wishlist.2f.query", "1.0");
            // The list is created before the request but filled only inside the success callback,
            // so each call to loadItems collects into its own list.
            List<WishListItemSimpleData> list = new ArrayList<>();
            LazMtopClient client = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    // Loading is dismissed before the error page is shown. msg starts empty, so
                    // whenever a response exists it takes the response's return message. mtopApi,
                    // mtopRet and traceId stay empty strings when the response or its stat is
                    // null.
                    dismissLoading();
                    String msg = "";
                    if (TextUtils.isEmpty(msg) && mtopResponse != null) {
                        msg = mtopResponse.getRetMsg();
                    }
                    String mtopApi = "";
                    String mtopRet = "";
                    String traceId = "";
                    if (mtopResponse != null) {
                        mtopApi = mtopResponse.getApi();
                        mtopRet = mtopResponse.getRetCode();
                        if (mtopResponse.getMtopStat() != null) {
                            traceId = mtopResponse.getMtopStat().eagleEyeTraceId;
                        }
                    }
                    engine.showPageError(errorMsg, msg, mtopApi, mtopRet, traceId);
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {

                    Objects.toString(jsonObject);
                    // Content entries are wrapped as they come, with no dataType added. A missing
                    // or empty "contents" array still reaches dataFilter, which then passes the
                    // engine an empty list.
                    if(jsonObject!=null&&jsonObject.containsKey("contents")){
                        JSONArray jsonArray = jsonObject.getJSONArray("contents");
                        if(jsonArray!=null&&jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                // The cast assumes every array element is a JSON object; an
                                // element of any other type throws ClassCastException inside the
                                // callback.
                                JSONObject itemJson = (JSONObject) jsonArray.get(i);
                                WishListItemSimpleData wishListItemSimpleData=new WishListItemSimpleData();
                                wishListItemSimpleData.item = itemJson;
                                list.add(wishListItemSimpleData);
                            }
                        }
                    }
                    // dataFilter runs before dismissLoading, so the engine receives the data while
                    // loading is still showing.
                    dataFilter(list);
                    dismissLoading();
                }
            });
            client.start();
        }else if (type == 2) {
            LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.wishlist.shop.getFollowShopDetails", "1.0");
            List<WishListItemSimpleData> list = new ArrayList<>();
            LazMtopClient client = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    // Same error handling as the contents request: dismiss loading first, then
                    // pass the response's message, api, return code and trace id to the error
                    // page.
                    dismissLoading();
                    String msg = "";
                    if (TextUtils.isEmpty(msg) && mtopResponse != null) {
                        msg = mtopResponse.getRetMsg();
                    }
                    String mtopApi = "";
                    String mtopRet = "";
                    String traceId = "";
                    if (mtopResponse != null) {
                        mtopApi = mtopResponse.getApi();
                        mtopRet = mtopResponse.getRetCode();
                        if (mtopResponse.getMtopStat() != null) {
                            traceId = mtopResponse.getMtopStat().eagleEyeTraceId;
                        }
                    }
                    engine.showPageError(errorMsg, msg, mtopApi, mtopRet, traceId);
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    // Shops come from "followShopList" and, like contents, are wrapped without a
                    // dataType.
                    if(jsonObject!=null&&jsonObject.containsKey("followShopList")){
                        JSONArray jsonArray = jsonObject.getJSONArray("followShopList");
                        if(jsonArray!=null&&jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject itemJson = (JSONObject) jsonArray.get(i);
                                WishListItemSimpleData wishListItemSimpleData=new WishListItemSimpleData();
                                wishListItemSimpleData.item = itemJson;
                                list.add(wishListItemSimpleData);
                            }
                        }
                    }
                    dataFilter(list);
                    dismissLoading();
                }
            });
            client.start();
        }
    }

    /**
     * Builds the item query, sends it, and on success flattens the response into one ordered list:
     * the items first, then the empty-state header, then the ops boards header followed by the
     * boards for the selected tab.
     */
    private void queryItems(){
        LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.wishlist.item.query", "1.0");
        // The filter is read once, when the request is built, so a later change to
        // FilterMgr.currentFilter does not affect a request already sent. With no filter or no
        // filerJson, the request goes out without parameters.
        FilterMgr.FilterOptionBean currentFilterBean = FilterMgr.currentFilter;
        if(currentFilterBean!=null&&currentFilterBean.filerJson!=null){
            JSONObject filerJson = currentFilterBean.filerJson;
            JSONObject objectFilterParam=new JSONObject();
            // getIntValue yields 0 for a missing key, so a filter JSON holding only orderBy 2
            // sends orderBy 2, filterPriceDrop 0 and filterUnavailable 0.
            objectFilterParam.put("orderBy",filerJson.getIntValue("orderBy"));
            objectFilterParam.put("filterPriceDrop",filerJson.getIntValue("filterPriceDrop"));
            objectFilterParam.put("filterUnavailable",filerJson.getIntValue("filterUnavailable"));
            mtopRequest.setRequestParams(objectFilterParam);
        }
        List<WishListItemSimpleData> list = new ArrayList<>();
        LazMtopClient client = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                dismissLoading();
                String msg = "";
                if (TextUtils.isEmpty(msg) && mtopResponse != null) {
                    msg = mtopResponse.getRetMsg();
                }
                String mtopApi = "";
                String mtopRet = "";
                String traceId = "";
                if (mtopResponse != null) {
                    mtopApi = mtopResponse.getApi();
                    mtopRet = mtopResponse.getRetCode();
                    if (mtopResponse.getMtopStat() != null) {
                        traceId = mtopResponse.getMtopStat().eagleEyeTraceId;
                    }
                }
                engine.showPageError(errorMsg, msg, mtopApi, mtopRet, traceId);
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {

                Objects.toString(jsonObject);
                if(jsonObject!=null&&jsonObject.containsKey("items")){
                    JSONArray jsonArrayItems = jsonObject.getJSONArray("items");
                    if(jsonArrayItems!=null&&jsonArrayItems.size()>0){
                        for(int i=0;i<jsonArrayItems.size();i++){
                            JSONObject itemJson = (JSONObject) jsonArrayItems.get(i);
                            // The dataType tag is written into the response's own JSON object, so
                            // the wrapper holds that same changed object rather than a separate
                            // one.
                            itemJson.put("dataType","wishlistItem");
                            WishListItemSimpleData wishListItemSimpleData=new WishListItemSimpleData();
                            wishListItemSimpleData.item = itemJson;
                            list.add(wishListItemSimpleData);
                        }
                    }
                }
                // The empty-state entry's dataType depends on the login state at parse time:
                // logged-out users get "notLoginEmptyHeader" and logged-in users get
                // "emptyHeader".
                if(jsonObject!=null&&jsonObject.containsKey("empty")){
                    JSONObject jsonObjectEmpty = jsonObject.getJSONObject("empty");
                    if(jsonObjectEmpty!=null){
                        jsonObjectEmpty.put("dataType",!LazAccountProvider.getInstance().isLoggedIn()?"notLoginEmptyHeader":"emptyHeader");
                    }
                    WishListItemSimpleData wishListItemSimpleData2=new WishListItemSimpleData();
                    wishListItemSimpleData2.item = jsonObjectEmpty;
                    list.add(wishListItemSimpleData2);
                }

                if(jsonObject!=null&&jsonObject.containsKey("opsBoards")){

                    JSONObject jsonObjectBoards = jsonObject.getJSONObject("opsBoards");
                    if(jsonObjectBoards!=null){
                        jsonObjectBoards.put("dataType","opsBoardsHeader");
                        WishListItemSimpleData wishListItemSimpleData2=new WishListItemSimpleData();
                        wishListItemSimpleData2.item = jsonObjectBoards;
                        list.add(wishListItemSimpleData2);
                    }
                    // The tab checks are skipped when jsonObjectBoards is null.
                    if(jsonObjectBoards!=null&&"shopMen".equals(jsonObjectBoards.getString("selectedTab"))&&jsonObjectBoards.containsKey("shopMenBoards")){
                        JSONArray jsonArray = jsonObjectBoards.getJSONArray("shopMenBoards");
                        if(jsonArray!=null&&jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject itemJson = (JSONObject) jsonArray.get(i);
                                itemJson.put("dataType","opsBoardItems");
                                // Only the final board gets isLast, and it is stored as the string
                                // "true". With three boards, index 2 is marked.
                                if(i==jsonArray.size()-1){
                                    itemJson.put("isLast","true");
                                }
                                WishListItemSimpleData wishListItemSimpleData=new WishListItemSimpleData();
                                wishListItemSimpleData.item = itemJson;
                                list.add(wishListItemSimpleData);
                            }
                        }
                    }
                    if(jsonObjectBoards!=null&&!"shopMen".equals(jsonObjectBoards.getString("selectedTab"))&&jsonObjectBoards.containsKey("shopWomenBoards")){
                        JSONArray jsonArray = jsonObjectBoards.getJSONArray("shopWomenBoards");
                        if(jsonArray!=null&&jsonArray.size()>0){
                            for(int i=0;i<jsonArray.size();i++){
                                JSONObject itemJson = (JSONObject) jsonArray.get(i);
                                itemJson.put("dataType","opsBoardItems");
                                if(i==jsonArray.size()-1){
                                    itemJson.put("isLast","true");
                                }
                                WishListItemSimpleData wishListItemSimpleData=new WishListItemSimpleData();
                                wishListItemSimpleData.item = itemJson;
                                list.add(wishListItemSimpleData);
                            }
                        }
                    }
                }

                // For a response with two items, an empty block and a header with three women's
                // boards, the list holds seven entries in that order.
                dataFilter(list);
                dismissLoading();
            }
        });
        client.start();
    }

    // Wraps the collected items in a structure and hands it to the engine
    private void dataFilter(List<WishListItemSimpleData> list){
        AriseWishlistBaseStructure ariseWishlistBaseStructure=new AriseWishlistBaseStructure();
        // addAll keeps the wrappers in the order the callback added them, so the engine sees the
        // same sequence.
        ariseWishlistBaseStructure.getWlList().addAll(list);
        engine.onFilterSegments(ariseWishlistBaseStructure);
    }
}
