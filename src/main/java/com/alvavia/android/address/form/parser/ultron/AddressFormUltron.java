/*
 * Builds and sends the address form's MTOP requests through the engine's query module, covering
 * form render, form submit and an asynchronous per-component request. Every request carries the
 * same four fixed parameters from addCommonParams. Optional values come from a Bundle, a caller
 * string or a nested JSON payload, and each is added only when it is non-empty.
 */
package com.alvavia.android.address.form.parser.ultron;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.address.form.component.factory.ComponentFactoryImpl;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.utils.RecommendAddressExtras;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class AddressFormUltron extends UltronEngine {
    /**
     * Adds the four fixed parameters for business code, scenario, page type and terminal type;
     * every request method here calls it.
     */
    private static void addCommonParams(UltronMtopRequest request) {
        request.addRequestParam("bizCode", "ARISE");
        request.addRequestParam("scenario", "ARISE_ADDRESS");
        request.addRequestParam("pageType", "deliver_address");
        request.addRequestParam("terminalType", "ANDROID");
    }

    public AddressFormUltron() {
        super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new ComponentFactoryImpl());
    }

    public void renderAddress(Bundle bundle, AbsUltronRemoteListener absUltronRemoteListener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.arise.user.address.render", "1.0");
        addCommonParams(mtopRequest);
        // With no bundle, only the common parameters are sent; otherwise each optional value is
        // added only when the bundle holds a non-empty one.
        if (bundle != null) {
            String addressIdKey = "addressId";
            if (!TextUtils.isEmpty(bundle.getString(addressIdKey))) {
                mtopRequest.addRequestParam(addressIdKey, bundle.getString(addressIdKey));
            }
            // The postcode comes from a recommended address carried in the bundle, and is used
            // only when that address can be read and has a postcode.
            UserAddress userAddress = (UserAddress) RecommendAddressExtras.getRecommendAddressFromBundle(UserAddress.class, bundle);
            if (userAddress != null) {
                if (!TextUtils.isEmpty(userAddress.getPostCode())) {
                    mtopRequest.addRequestParam("postcode", userAddress.getPostCode());
                }
            }
            String fromKey = "from";

            if (!TextUtils.isEmpty(bundle.getString(fromKey))) {
                mtopRequest.addRequestParam(fromKey, bundle.getString(fromKey));
            }
        }
        this.queryModule.sendRequest(mtopRequest, absUltronRemoteListener);
    }

    public void submitAddress(AbsUltronRemoteListener absUltronRemoteListener, String from) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.arise.user.address.submit", "1.0");
        if (!TextUtils.isEmpty(from)) {
            mtopRequest.addRequestParam("from", from);
        }
        addCommonParams(mtopRequest);
        // Goes through sendSubmitRequest rather than sendRequest; from is added before the common
        // parameters.
        this.queryModule.sendSubmitRequest(mtopRequest, absUltronRemoteListener);
    }

    public void submitAddressAsync(Component component, AbsLazTradeContract.TradeContractListener tradeContractListener, JSONObject data, String from, String latitude, String longitude) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.arise.user.address.async", "1.0");
        addCommonParams(mtopRequest);

        if (!TextUtils.isEmpty(from)) {
            mtopRequest.addRequestParam("from", from);
        }

        JSONObject result;
        JSONObject extra;
        JSONObject subObject;
        // Reads address_data.result and its extra object. If result or extra is missing, the
        // resulting exception is caught and logged; parameters added before that point stay, the
        // rest are skipped, and the request is still sent.
        if (data != null) {
            try {
                JSONObject addressData = data.getJSONObject("address_data");
                if (addressData != null) {
                    result = addressData.getJSONObject("result");
                    String addressDesc = result.getString("addressDesc");
                    if (!TextUtils.isEmpty(addressDesc)) {
                        mtopRequest.addRequestParam("addressDetail", addressDesc);
                    }

                    extra = result.getJSONObject("extra");
                    String postcodeKey = "postcode";
                    String postcode = extra.getString(postcodeKey);
                    if (!TextUtils.isEmpty(postcode)) {
                        mtopRequest.addRequestParam(postcodeKey, postcode);
                    }

                    subObject = extra.getJSONObject("coordinate");
                    // Coordinates from the payload are set only when both latitude and longitude
                    // are present, and they are stored as numbers.
                    if (subObject != null) {
                        Double lat = subObject.getDouble("latitude");
                        Double lng = subObject.getDouble("longitude");
                        if (!(lat == null || lng == null)) {
                            mtopRequest.getRequestParams().put("latitude", lat);
                            mtopRequest.getRequestParams().put("longitude", lng);
                        }
                    }

                    subObject = extra.getJSONObject("addressTree");
                    // Each address tree field is copied under its own key only when it is
                    // non-empty; missing keys are left out.
                    if (subObject != null) {

                        String key = "city";
                        String value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "country";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "countryCode";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "province";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "region";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "street";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "cityId";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                        key = "provinceId";
                        value = subObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            mtopRequest.addRequestParam(key, value);
                        }
                    }
                }
            } catch (Throwable e) {
                AppLogger.logError("AddressUltronService", null, e);
            }
        }
        // Explicit latitude and longitude strings override payload coordinates because put
        // replaces the value under the same key. For example, payload coordinates 1.5 and 2.5 with
        // latitude "3.0" and an empty longitude end as latitude 3.0 and longitude 2.5.
        try {
            if (!TextUtils.isEmpty(latitude)) {
                mtopRequest.getRequestParams().put("latitude", Double.valueOf(latitude));
            }
            // If latitude parses but longitude does not, the NumberFormatException is caught after
            // latitude has already been replaced, so the two values can come from different
            // sources.
            if (!TextUtils.isEmpty(longitude)) {
                mtopRequest.getRequestParams().put("longitude", Double.valueOf(longitude));
            }
        } catch (Throwable e) {
            AppLogger.logError("AddressUltronService", null, e);
        }
        // The request is sent for the given component whether or not any payload values were read.
        this.queryModule.sendComponentRequest(mtopRequest, component, tradeContractListener);
    }
}
