package com.zalnotra.msg.mtop.datasource.impl;

import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.datasource.MerchantTipsCallback;
import com.zalnotra.msg.mtop.model.MerchantTipsModel;
import com.zalnotra.msg.mtop.response.MerchantTipsResponse;

import java.util.HashMap;
import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * merchant tips data source
 */
public final class MerchantTipsDataSource {
    public static final int DEFAULT_VALUE = 0;

    private MerchantTipsCallback callback;

    /**
     * load merchant tips
     *
     * @param type     conversation type; while the seller-only switch is on, only type 2 loads merchant tips
     * @param targetId targetId
     */
    public final void loadTips(final int type, String targetId, final MerchantTipsCallback callback) {
        // Drops any earlier callback first, so a response to an older request is ignored
        // instead of reaching the newest callback.
        clearCallback();
        this.callback = callback;
        final MerchantTipsCallback requestCallback = callback;
        e_2.o();
        // With the switch on (it defaults to "true"), any type other than 2 returns before a
        // request is sent and no callback is invoked.
        if (e_2.m("merchant_tips_only_seller_switch", "true").contains("true") && type != 2) {
            // only seller conversations can show merchant tips, we can return directly
            return;
        }
        HashMap params = k_2.b("sellerUserId", targetId);
        MtopRequestBuilder builder = new MtopRequestBuilder("mtop.lazada.merchant.onboard.im.warning");
        builder.setData(JSON.toJSONString(params));
        builder.setMethod(MethodEnum.GET);
        builder.setNeedSession(true);
        builder.enableEcode();
        builder.setResponseClass(MerchantTipsResponse.class);
        builder.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
                a_2.e("MerchantTipsDataSource", "onError: " + mtopResponse);
                // Ignores the response if the callback was cleared or replaced since the request.
                if (MerchantTipsDataSource.this.callback != requestCallback) {
                    return;
                }
                requestCallback.onGetMerchantTipsError();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseObj) {
                Objects.toString(baseOutDo);
                if (MerchantTipsDataSource.this.callback != requestCallback) {
                    return;
                }
                if (baseOutDo != null) {
                    // Assumes a non-null result is a MerchantTipsResponse; any other type throws
                    // ClassCastException.
                    MerchantTipsModel model = ((MerchantTipsResponse) baseOutDo).getData();
                    requestCallback.onGetMerchantTips(model);
                } else {
                    a_2.e("MerchantTipsDataSource", "onSuccess, baseOutDo was null: " + mtopResponse);
                    requestCallback.onGetMerchantTipsError();
                }
            }
        });
        builder.send();
    }

    /**
     * After this, a pending response no longer calls back.
     */
    public final void clearCallback() {
        if (callback != null) {
            this.callback = null;
        }
    }
}
