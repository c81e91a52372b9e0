/*
 * Handles the result of the full wishlist query through a listener that carries the load type,
 * forwards filtered results to the engine and posts tracking events. On failure it first defers to
 * the base listener. When the error marks an invalid session it opens the login route, and in
 * every failure case it posts a monitor event with point 11002. On success the engine's filter
 * turns the JSON into a result. When that result is an AriseWishlistBaseStructure, it is stamped
 * with the load type and a total is read from it. Then the result goes to the engine, loading is
 * dismissed and two events are posted.
 */
package com.alvavia.android.wishlist.allitem.contract;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class QueryAllItemContract extends AbsLazTradeContract<Bundle> {

    public void setLoadType(int loadType) {
    }

    @Override
    public int getMonitorBiz() {
        return 11000;
    }

    @Override
    public int getMonitorPoint() {
        return 0;
    }

    class QueryAllItemListener extends TradeContractListener {
        int loadType;

        /**
         * Each listener keeps the load type it was built with and stamps it on every structure it
         * delivers.
         */
        private QueryAllItemListener(int type) {
            loadType = type;
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errorMsg) {
            super.onResultError(mtopResponse, errorMsg);
            // Invalid session: open the login page
            if (ErrorConstant.isSessionInvalid(errorMsg)) {
                // Without a context no navigation happens, but the failure event below is still
                // posted.
                if (engine.getContext() != null) {
                    WishlistRouter router = engine.getRouter(WishlistRouter.class);
                    router.navigate(1010, "shopapp://native.m.shop.example/login?bizScene=wishlist", engine.getContext());
                }
            }
            EventCenter eventCenter = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), 11002);
            builder.setPageName("wishlist");
            eventCenter.postQueued(builder.build());
        }

        @Override
        public void onResultSuccess(JSONObject jsonObject) {

            FilterResult result = engine.filter(jsonObject);
            String total = "";
            if (result instanceof AriseWishlistBaseStructure) {
                AriseWishlistBaseStructure structure = (AriseWishlistBaseStructure) result;
                structure.setLoadType(loadType);
                // total is read from the "extendInfos" string of the first pageTop entry, parsed
                // as JSON. For extendInfos holding a total of "12" it becomes "12"; it stays ""
                // when any step is missing or empty.
                if (!CollectionUtils2.isEmpty(structure.getPageTop()) && !TextUtils.isEmpty(structure.getPageTop().get(0).getString("extendInfos"))) {
                    JSONObject extendObject = JSON.parseObject(structure.getPageTop().get(0).getString("extendInfos"));
                    if (extendObject != null && extendObject.containsKey("total") && !TextUtils.isEmpty(extendObject.getString("total"))) {
                        total = extendObject.getString("total");
                    }
                }
            }
            // The result is passed on even when it is not an AriseWishlistBaseStructure; in that
            // case total stays "".
            engine.onFilterSegments(result);
            dismissLoading();
            EventCenter eventCenter = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(getMonitorBiz(), 11001);
            builder.setPageName("wishlist");
            eventCenter.postQueued(builder.build());
            // The second event uses business 15000 and point 15001, and carries total as its only
            // parameter.
            HashMap map = new HashMap();
            map.put("total", total);
            EventCenter eventCenters = engine.getEventCenter();
            TrackEvent.Builder builders = TrackEvent.Builder.create(15000, 15001);
            builders.setPageName("wishlist");
            builders.addParams(map);
            eventCenters.postQueued(builders.build());
        }
    }
}
