/*
 * Loads the supported countries from a remote service and reports them as CountryEntity objects
 * through a CountryListCallback. onCreate creates the networkClient that loadCountries needs, and
 * the request carries an empty parameter object.
 */
package com.alvavia.android.address.provider.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.BaseModel;
import com.alvavia.android.address.core.network.LazUserMtopRequest;
import com.alvavia.android.address.core.network.LazUserRemoteListener;
import com.alvavia.android.address.core.network.MtopRequestSender;
import com.alvavia.android.address.provider.model.callback.CountryListCallback;
import com.alvavia.android.address.provider.model.entity.CountryEntity;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class SelectCountryModel extends BaseModel {
    private MtopRequestSender networkClient;

    /**
     * Returns at once; the callback fires later from the listener with either the country list or
     * an error code and message.
     */
    public final void loadCountries(final CountryListCallback callback) {
        JSONObject p = new JSONObject();
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.arise.address.view.support.country", "1.0");
        mtopRequest.setRequestParams(p);
        mtopRequest.httpMethod = MethodEnum.POST;
        networkClient.send(mtopRequest, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject mtopResult) {
                // Starts null so that a failed read of "result" falls through to the empty-list
                // path instead of leaving the listener with an exception.
                JSONArray result = null;

                // Any exception thrown while reading "result" as an array is swallowed here.
                try {
                    result = mtopResult.getJSONArray("result");
                } catch (Exception e) {
                }

                // A missing or empty result still reaches onListLoaded, with an empty list.
                ArrayList<CountryEntity> countryEntities = new ArrayList();
                if (result != null && !result.isEmpty()) {
                    for(int index = 0; index < result.size(); ++index) {
                        // Null entries are dropped; each non-null item becomes one CountryEntity,
                        // in response order.
                        JSONObject item = result.getJSONObject(index);
                        if(item != null) {
                            countryEntities.add(new CountryEntity(item));
                        }
                    }
                }
                callback.onListLoaded(countryEntities);
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String retCode) {
                // Network or service errors skip parsing and go straight to onFailed.
                callback.onFailed(retCode, mtopResponse.getRetMsg());
            }
        });
    }

    @Override
    public final void onCreate() {
        this.networkClient = new MtopRequestSender();
    }
}
