/*
 * Bridges Weex JavaScript to native video shooting. isEnable and isLocalVideoExists answer at once
 * through their callbacks, with boolean values sent as strings. shootVideo stores its callback in
 * a field and opens the shooting page for a result. onActivityResult then matches the request code
 * and reports the outcome and video details to that stored callback. Only one callback is held, so
 * a second shootVideo before the first result replaces the earlier one.
 */
package com.zalnotra.android.videoproduction.hybird;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.base.navigator.Navigator;
import com.zalnotra.android.videoproduction.utils.UrlUtils;
import com.zalnotra.android.videoproduction.utils.VideoShootCompat;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VideoShootModule extends WXModule {
    private static final String TAG = "VideoShootModule";

    /**
     * Links the page started in shootVideo to its result in onActivityResult.
     */
    private static final int REQUEST_VIDEO_SHOOTING = 386;

    private JSCallback jsCallback;

    @JSMethod(uiThread = true)
    public void isEnable(JSCallback callback) {
        Objects.toString(callback);
        boolean flag = VideoShootCompat.videoShootingEnable();

        HashMap<String, String> result = new HashMap<>();
        // Sent as the string "true" or "false", not as a JSON boolean.
        result.put("isEnable", Boolean.toString(flag));
        callback.invoke(result);
    }

    @JSMethod
    public void isLocalVideoExists(String filePath, JSCallback callback) {
        boolean exists = false;

        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // If File throws, the exception is ignored and exists stays false.
                exists = file.exists();
            } catch (Exception ignored) { }
        }

        HashMap<String, String> result = new HashMap<>();
        result.put("result", Boolean.toString(exists));
        callback.invoke(result);
    }

    @JSMethod(uiThread = true)
    public void shootVideo(Map<String, Object> params, JSCallback jsCallback) {
        Objects.toString(params);
        Objects.toString(jsCallback);

        this.jsCallback = jsCallback;

        // The plain page URL is used unless a non-empty spm value is supplied, in which case the
        // URL from UrlUtils.addSpm replaces it.
        Navigator.Builder builder = new Navigator.Builder(mWXSDKInstance.getContext()).setUrl("app://native.m.store.example/videoShoot");

        if (params != null) {
            if (params.containsKey("spm")) {
                // A null spm value becomes "", so no spm is added.
                String spm = params.get("spm") == null ? "" : params.get("spm").toString();
                if (!TextUtils.isEmpty(spm)) {
                    builder.setUrl(UrlUtils.addSpm("app://native.m.store.example/videoShoot", spm ));
                }
            }

            // Every non-empty parameter is forwarded to the shooting page.
            for (String key : params.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object valueObj = params.get(key);
                if (valueObj != null) {
                    // The spm key is also forwarded here, so {"spm":"a.b","x":1} yields the
                    // spm-tagged URL plus the queries spm=a.b and x=1.
                    builder.addQuery(key, valueObj.toString());
                }
            }
        }

        builder.build().startForResult(REQUEST_VIDEO_SHOOTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Objects.toString(data);

        if (REQUEST_VIDEO_SHOOTING == requestCode) {
            if (jsCallback != null) {
                HashMap<String, String> result = new HashMap<>();

                // Any result code other than RESULT_OK, including a back press, is reported as
                // "cancelled".
                result.put("result", resultCode == Activity.RESULT_OK ? "success" : "cancelled");
                // Without an Intent, only "result" is sent; a missing extra puts a null value
                // under its key.
                if (data != null) {
                    result.put("videoId", data.getStringExtra("videoId"));
                    result.put("coverLocalPath", data.getStringExtra("coverLocalPath"));
                    result.put("videoHeight", data.getStringExtra("videoHeight"));
                    result.put("videoWidth", data.getStringExtra("videoWidth"));
                    result.put("videoLocalPath", data.getStringExtra("videoLocalPath"));
                    result.put("coverUrl", data.getStringExtra("coverUrl"));
                }
                jsCallback.invoke(result);
            }
        }
    }
}
