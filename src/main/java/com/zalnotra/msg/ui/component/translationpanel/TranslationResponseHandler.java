/*
 * Receives the network result of one translation request and applies it to the panel. On success
 * it reads translateText from the response, either at top level or under result. It posts that
 * text to the panel's input field only if no newer request has been applied yet. Any other code
 * shows the panel's error state, and every path ends with onTranslateFinished.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class TranslationResponseHandler implements com.taobao.message.kit.network.ResultListener {
    final TranslationRequester requester;
    final TranslationRequester.TranslationCallback callback;
    /**
     * Taken from the requester's sequence when the send ran; compared against requestSeq below.
     */
    final int requestId;

    final String sourceText;

    TranslationResponseHandler(int requestId,
                               TranslationRequester.TranslationCallback callback,
                               TranslationRequester requester,
                               String source) {
        this.requester = requester;
        this.callback = callback;
        this.requestId = requestId;
        this.sourceText = source;
    }

    @Override
    public final void onResult(int code, Map<String, Object> result) {
        // Any code other than 200, including other 2xx codes, counts as failure.
        if (200 == code) {
            ((TranslationPanel) callback).showErrorState(false);
            if (result != null && !result.isEmpty()) {

                String responseData = (String) result.get("responseData");
                if (!TextUtils.isEmpty(responseData)) {
                    JSONObject jsonObject = JSON.parseObject(responseData);
                    if (jsonObject != null) {
                        String translator = jsonObject.getString("translateText");
                        if (TextUtils.isEmpty(translator)) {
                            // translateText may also be nested under result/translateText.
                            jsonObject = jsonObject.getJSONObject("result");
                            if (null != jsonObject) {
                                translator = jsonObject.getString("translateText");
                            }
                        }

                        //ensure the old request will not override the new one.
                        if (requestId >= requester.requestSeq) {
                            // Example: requests 3 and 4 are in flight. The answer for 4 arrives
                            // first and sets requestSeq to 4, so the later answer for 3 fails the
                            // check and is dropped. An equal id passes.
                            requester.requestSeq = requestId;
                            TextUpdateRunnable r = new TextUpdateRunnable((TranslationPanel) callback,translator);
                            ((TranslationPanel) callback).post(r);
                        }
                    }
                }
            }

        } else {
            ((TranslationPanel) callback).showErrorState(true);
        }
        ((TranslationPanel) callback).onTranslateFinished(sourceText);
    }
}
