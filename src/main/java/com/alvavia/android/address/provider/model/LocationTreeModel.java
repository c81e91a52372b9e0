/*
 * Fetches the child locations of one location from a remote sub-location service and hands them to
 * a SubAreaListCallback as SubAreaEntity objects. The networkClient is set only in onCreate, so
 * loadSubAreas depends on onCreate having run first.
 */
package com.alvavia.android.address.provider.model;

import android.taobao.windvane.jsbridge.api.e_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.BaseModel;
import com.alvavia.android.address.core.network.LazUserMtopRequest;
import com.alvavia.android.address.core.network.LazUserRemoteListener;
import com.alvavia.android.address.core.network.MtopRequestSender;
import com.alvavia.android.address.provider.model.callback.SubAreaListCallback;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class LocationTreeModel extends BaseModel {
    private MtopRequestSender networkClient;
    /**
     * Sends a POST with the country code and location id as parameters and returns at once; the
     * reply arrives later on the listener.
     */
    public final void loadSubAreas(String countryCode, String locationId, final SubAreaListCallback callback) {
        JSONObject p = e_2.b("countryCode", countryCode, "locationId", locationId);
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.arise.address.location.sublocation", "1.0");
        mtopRequest.setRequestParams(p);
        mtopRequest.httpMethod = MethodEnum.POST;
        networkClient.send(mtopRequest, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject mtopResult) {
                // Null items in the result array are skipped, so three entries with one null yield
                // a list of two.
                ArrayList<SubAreaEntity> subAreaEntities = new ArrayList();
                JSONArray result = mtopResult.getJSONArray("result");
                if (result != null && !result.isEmpty()) {
                    for(int index = 0; index < result.size(); ++index) {
                        JSONObject item = result.getJSONObject(index);
                        if(item != null) {
                            subAreaEntities.add(new SubAreaEntity(item));
                        }
                    }
                }

                // An absent or empty result array still reports success, with an empty list.
                callback.onListLoaded(subAreaEntities);
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String retCode) {
                // The failure carries the return code from the listener and the message from the
                // response.
                callback.onFailed(retCode, mtopResponse.getRetMsg());
            }
        });
    }

    @Override
    public final void onCreate() {
        this.networkClient = new MtopRequestSender();
    }
}
