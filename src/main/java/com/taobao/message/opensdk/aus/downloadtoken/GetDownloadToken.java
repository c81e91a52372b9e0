/*
 * Asks a remote API, whose name is looked up by key at call time, for a download URL for an object
 * key, optionally with a width and height, and reports the outcome to a GetResultListener. It
 * fills a GetDownloadTokenRequest, converts it with MtopConvert and sends it through callback 1 of
 * CallbackRegistry, asking for a GetDownloadTokenResponse. The reply reaches the listener through
 * an anonymous IRemoteListener.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;

import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public final class GetDownloadToken {
    public final void fetchDownloadToken(@NonNull String url, @Nullable Integer width, @Nullable Integer height, @NonNull final GetResultListener listener) {
        // Stays empty, and so fails the check below, when the config manager has no env params
        // provider.
        String apiName = "";
        if (ConfigManager.getInstance().getEnvParamsProvider()!=null) {
            apiName = (String) com.google.android.gms.internal.icing.a_2.b("get_download_token_api_key");
        }
        // Without an API name, the method throws IllegalStateException when e_2.v() is true.
        // Otherwise it reports a failure with no code and returns before any request is built.
        if (TextUtils.isEmpty(apiName)) {
            if (e_2.v()) {
                throw new IllegalStateException("Remote api not registered");
            } else {
                listener.onFailure(null, null, "Remote api not registered");
                return;
            }
        }

        GetDownloadTokenRequest request = new GetDownloadTokenRequest();
        request.setAPI_NAME(apiName);
        request.setObjectKey(url);
        // Width and height are set only when given, so a null leaves that request field null.
        if (null != width) {
            request.setWidth(width);
        }
        if (null != height) {
            request.setHeigth(height);
        }
        MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(request);

        // GetDownloadTokenResponse.class is passed so the reply can be parsed into that type,
        // which onSuccess then checks for.
        CallbackRegistry.getInstance().getCallback(1).requestMtop(mtopRequest, GetDownloadTokenResponse.class, new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // The failure carries the MTOP return code and message taken from the response.
                listener.onFailure(null, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Success needs a GetDownloadTokenResponse with non-null data, though the download
                // URL inside may still be null. Every other case falls through to a failure with
                // all-null arguments.
                if (baseOutDo!=null && baseOutDo instanceof GetDownloadTokenResponse) {
                    GetDownloadTokenResponse response = (GetDownloadTokenResponse) baseOutDo;
                    if (response.getData() != null) {
                        listener.onSuccess(response.getData().downloadUrl, null);
                        return;
                    }
                }
                listener.onFailure(null, null, null);

            }
        });
    }
}
