/*
 * Builds a POST request to the recommend proxy API for a page of similar items. Device, locale and
 * user values are written twice: once into an inner JSON object sent as a serialised "params"
 * string, and once into the outer parameter map. Paging and source fields are copied from the
 * landing page info when it is present. The constructor then advances that info's page counter, so
 * building the request already moves paging forward.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.ut.device.UTDevice;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class SimilarItemsDataRequest extends LazMtopRequest {
    
    public SimilarItemsDataRequest(Map<String, String> querymap, NativeDataConfig config,
                                   @Nullable LandingPageManager.LandingPageInfo landingPageInfo) {
        super("mtop.lazada.marketing.adaptor.recommend.proxy", "1.0");
        
        // The inner object is serialised into the outer "params" entry further down; it is not
        // sent as separate fields.
        JSONObject parameter = new JSONObject();
        parameter.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        parameter.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        parameter.put("language",
                I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
        parameter.put("user_id", LazAccountProvider.getInstance().getId());
        parameter.put("os", "android");
        parameter.put("phone_brand", Build.BRAND);
        parameter.put("phone_model", Build.MODEL);
        parameter.put("request_type", "app_pre");
        parameter.put("pageSize", 10);
        if (landingPageInfo != null) {
            parameter.put("page_num", landingPageInfo.getSimilarItemsPageNo());
            parameter.put("pageNo", landingPageInfo.getSimilarItemsPageNo());
            parameter.put("source", landingPageInfo.getJFYSource());
            parameter.put("type", landingPageInfo.getJFYType());
        }
        // Because querymap is merged last here, its entries override any inner default with the
        // same key, including the paging fields.
        parameter.putAll(querymap);
        
        JSONObject mParams = new JSONObject();
        mParams.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        mParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        mParams.put("language",
                I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
        mParams.put("user_id", LazAccountProvider.getInstance().getId());
        mParams.put("os", "android");
        mParams.put("phone_brand", Build.BRAND);
        mParams.put("phone_model", Build.MODEL);
        mParams.put("request_type", "app_pre");
        // In the outer map the order is reversed for some keys: appId, params, pageSize and the
        // paging fields are written after querymap, so they win over querymap values with the same
        // keys.
        mParams.putAll(querymap);
        // The app id is a fixed value here, whereas VoucherDataRequest reads it from the config.
        mParams.put("appId", "17870");
        mParams.put("params", parameter.toJSONString());
        mParams.put("pageSize", 10);
        if (landingPageInfo != null) {
            mParams.put("page_num", landingPageInfo.getSimilarItemsPageNo());
            mParams.put("pageNo", landingPageInfo.getSimilarItemsPageNo());
            mParams.put("source", landingPageInfo.getJFYSource());
            mParams.put("type", landingPageInfo.getJFYType());
        }
        setRequestParams(mParams);
        mParams.toString();
        // Timeouts are in milliseconds: 5 s to connect and 6 s for socket reads, with up to three
        // retries.
        connectionTimeoutMills = 5000;
        socketTimeoutMills = 6000;
        retryTimes = 3;
        httpMethod = MethodEnum.POST;
        
        // The page number advances when the request is built, not when a response arrives. For
        // example, page 1 is sent and the info then holds 2, even if this request later fails.
        if (landingPageInfo!=null){
            landingPageInfo.setSimilarItemsPageNo(landingPageInfo.getSimilarItemsPageNo()+1);
        }
    }
}
