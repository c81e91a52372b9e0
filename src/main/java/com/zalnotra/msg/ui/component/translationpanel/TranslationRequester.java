/*
 * Sends the typed text to a remote translation API through the registered network callback,
 * debounced on the main thread. translate cancels any pending post and schedules
 * sendTranslateRequest. That method builds the request parameters, wraps the recognised bracket
 * tags in the source text, and hands the call to a TranslationResponseHandler. The handler and
 * this class share requestSeq, so a late answer to an older request cannot replace a newer one.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.util.TranslationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TranslationRequester {

    public interface TranslationCallback {
    }

    /**
     * Source of request ids. It advances when the delayed send runs, not when translate is called,
     * so ids follow the order in which sends actually start.
     */
    private AtomicInteger sequence = new AtomicInteger();

    /**
     * Id of the newest response applied so far. TranslationResponseHandler reads it to drop stale
     * answers and writes it when it applies one. It is volatile so that write is seen across
     * threads.
     */
    volatile int requestSeq;

    /**
     * Bound to the main looper, so the delayed send runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String receiverId;

    /**
     * The match is non-greedy, so "[a][b]" yields two tags rather than one.
     */
    final Pattern bracketPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    private Context context;

    public TranslationRequester(Context context) {
        this.context = context;
    }

    public final void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public final void translate(final String text, final TranslationCallback callback) {
        // Dropping every pending post makes this a 100 ms debounce. If translate is called at 0 ms
        // and again at 60 ms, only the second text is sent, at 160 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendTranslateRequest(sequence.incrementAndGet(), callback, TranslationRequester.this, text);
            }
        }, 100L);
    }

    /**
     * callback must be a TranslationPanel, because it is cast to one. When translation is disabled
     * in ConfigManager, no loading state is shown and no request is made.
     */
    static void sendTranslateRequest(int requestId, TranslationCallback callback, TranslationRequester requester, String sourceText) {
        if(!ConfigManager.getInstance().isTranslationEnabled())
            return;
        TranslationPanel panel = (TranslationPanel) callback;
        panel.showErrorState(false);
        panel.showLoading();
        final HashMap<String, Object> apiParams = new HashMap<>();
        String translationApi = (String)com.google.android.gms.internal.icing.a_2.b("translation_generaltranslate_api_key");
        // An empty looked-up name falls back to the fixed API name.
        translationApi = TextUtils.isEmpty(translationApi)?"mtop.alibaba.translation.generaltranslate":translationApi;
        apiParams.put("apiName", translationApi);
        apiParams.put("apiVersion", "1.0");
        apiParams.put("needEcode", true);
        apiParams.put("needSession", true);

        JSONObject requestData = new JSONObject();
        Pattern pattern = requester.bracketPattern;
        // collect the distinct bracket tags that resolve to a known entry
        Matcher matcher = pattern.matcher(sourceText);
        ArrayList<String> mAliMts = new ArrayList<>();
        while (matcher.find()) {
            String tag = matcher.group();
            // Tags that findEmojiInfo does not resolve, and repeat tags, are left as plain text.
            if (com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.findEmojiInfo(tag) == null || mAliMts.contains(tag)) {
                continue;
            }
            mAliMts.add(tag);
        }
        String newText = sourceText;
        // String.replace swaps every occurrence, so a tag that appears twice is wrapped in both
        // places with one pass per distinct tag. The duplicate check above keeps any tag from
        // being wrapped twice over.
        for(int i =0; i<mAliMts.size(); i++) {
            newText = newText.replace(mAliMts.get(i), com.ali.ha.fulltrace.a_2.a("<ALIMT >").append(mAliMts.get(i)).append("</ALIMT>").toString());
        }
        requestData.put("sourceText", newText);
        requestData.put("fieldType", "message");
        // Source and target languages are looked up by receiverId, so setReceiverId must be called
        // before translating.
        requestData.put("sourceLanguage", TranslationUtil.getSourceLanguage(requester.context, requester.receiverId));
        requestData.put("targetLanguage", TranslationUtil.getTargetLanguage(requester.context, requester.receiverId));
        requestData.put("platform", ConfigManager.getInstance().getPlatform());

        requestData.put("format", "text");
        requestData.put("appName", ConfigManager.getInstance().getAppName());

        JSONObject paramMap = new JSONObject();
        paramMap.put("action", "send_tranx");
        paramMap.put("os", "android");
        paramMap.put("userType", "seller");
        paramMap.put("version", TranslationUtil.getVersionName());

        paramMap.put("userId", com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        paramMap.put("receiverId", requester.receiverId);
        // paramMap is nested as a JSON string, not as an object.
        requestData.put("paramMap", paramMap.toJSONString());

        apiParams.put("requestData", requestData.toJSONString());
        // The handler receives the original text, not the wrapped one, and passes it on to
        // onTranslateFinished.
        com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1)
                .notifyListener(apiParams, new TranslationResponseHandler(requestId, panel, requester, sourceText));
    }

}
