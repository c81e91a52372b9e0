/*
 * Uploads a local image file through an Mtop POST request and passes the returned image URL to the
 * caller's callback. request takes its argument as a file path, reads the whole file into memory,
 * base64-encodes it and sends it as the "data" field of a JSON body. The response's "model" string
 * becomes the result. LazMessageApplication.registerUICustomInterface registers an instance of
 * this class with ComponentRegistry.
 */
package com.zalnotra.msg;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.response.UpLoadImageResponse;
import com.zalnotra.msg.ui.open.AsyncRequester;

import android.taobao.windvane.util.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

final class ImageUploadCallback implements AsyncRequester {


    @Override
    public void request(String data, final RequestCallback listener) {

        // A new builder is made on each call, so every upload is its own request with its own
        // listener.
        MtopRequestBuilder builder = new MtopRequestBuilder("mtop.lazada.mobile.ulysses.app.feedback.imageupload");
        File file = new File(data);
        String model = null;
        HashMap param = new HashMap();
        // A missing file reports failure at once, and no request is sent.
        if (!file.exists()) {
            listener.onError();
            return;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is one array sized from the file length, so the whole image is held in
            // memory while it is encoded.
            byte[] byteArray = new byte[(int) file.length()];
            is.read(byteArray);
            is.close();
            // Base64.DEFAULT wraps its output with line breaks. Removing "\n" gives a single
            // continuous string for the JSON field.
            String base64 = new String(Base64.encode(byteArray, Base64.DEFAULT));
            model = base64.replace("\n", "");
            param.put("data", model);
        } catch (IOException e) {

        }

        // The upload is sent without requiring a login session.
        builder.setNeedSession(false);
        builder.setData(JSON.toJSONString(param));
        builder.setMethod(MethodEnum.POST);
        builder.setResponseClass(UpLoadImageResponse.class);
        builder.setListener(new MsgSimpleRemoteBaseListener() {
            @Override
            public void onError(int type, MtopResponse response, Object obj) {
                // The failed response is logged verbosely before the caller is told about the
                // failure.
                DisplayUtils.log(Log.VERBOSE, "LazMessageApplication", new StringBuilder().append("resultInfo")
                        .append(response.toString()).toString());
                listener.onError();
            }

            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object obj) {
                // optString yields an empty value when "model" is absent, so a success response
                // without a URL is still reported as an error.
                String url = response.getDataJsonObject().optString("model");
                if (!TextUtils.isEmpty(url)) {
                    listener.onSuccess(url);
                } else {
                    listener.onError();
                }
            }
        });
        builder.send();
    }
}
