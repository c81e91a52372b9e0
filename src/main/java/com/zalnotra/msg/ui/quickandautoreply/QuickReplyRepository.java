package com.zalnotra.msg.ui.quickandautoreply;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.message.kit.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository for fetching and caching quick reply templates.
 *
 * Uses singleton pattern and provides callback-based API for async loading.
 */
public final class QuickReplyRepository {

    /** Singleton instance */
    private static QuickReplyRepository instance;

    /**
     * Filled in place by parseQuickReplies. getCachedReplies hands out this same list, so callers
     * see later updates.
     */
    private ArrayList cachedReplies;
    Handler mainHandler;

    /**
     * Callback interface for quick reply loading results.
     */
    public interface QuickRepliesCallback {
        void onLoaded(List<SellerQuickReplyInfo> replies);
    }

    private QuickReplyRepository() {
        cachedReplies = new ArrayList();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static QuickReplyRepository getInstance() {
        // The null check is not repeated inside the lock, so two threads racing here can each
        // create an instance.
        if (instance == null) {
            synchronized (QuickReplyRepository.class) {
                instance = new QuickReplyRepository();
            }
        }
        return instance;
    }

    /**
     * Returns the cached list of quick replies (may be empty).
     */
    public final ArrayList getCachedReplies() {
        return cachedReplies;
    }

    /**
     * Parses a JSON string of quick replies and stores them in the repository's cache.
     *
     * @param repository The repository whose cache is updated
     * @param jsonString JSON response containing quick reply items
     * @return parsed list of replies, or null if input is empty
     */
    static ArrayList parseQuickReplies(QuickReplyRepository repository, String jsonString) {
        // Empty input clears the cache and returns null, not an empty list, so callbacks must
        // handle null.
        if (TextUtils.isEmpty(jsonString)) {
            repository.cachedReplies.clear();
            return null;
        }

        ArrayList parsed = new ArrayList();
        try {
            JSONObject json = new JSONObject(jsonString);
            // Parse `model` array
            JSONArray model = json.optJSONArray("model");
            // Fall back to `result` if no model
            if (model == null) {
                // getJSONArray throws when "result" is missing too. The catch then leaves the
                // cache untouched and returns an empty list.
                model = json.getJSONArray("result");
            }

            if (model != null) {
                for (int i = 0; i < model.length(); i++) {
                    JSONObject item = model.optJSONObject(i);
                    SellerQuickReplyInfo replyInfo = new SellerQuickReplyInfo();
                    replyInfo.id = item.optString("id");
                    replyInfo.value = item.optString("value");
                    // Items with an empty value are dropped; an empty id is kept.
                    if (!TextUtils.isEmpty(replyInfo.value)) {
                        parsed.add(replyInfo);
                    }
                }
            }

            repository.cachedReplies.clear();
            repository.cachedReplies.addAll(parsed);
        } catch (JSONException e) {
        }
        return parsed;
    }

    /**
     * Loads quick replies from the backend or the locally stored value.
     *
     * @param callback  Callback to receive the parsed result
     * @param fromCache If true, load from the locally stored value; otherwise fetch from API
     */
    public final void loadQuickReplies(final QuickRepliesCallback callback, boolean fromCache) {
        // Check the locally stored quick reply list first
        String cachedValue = ConfigManager.getInstance().getKvStoreProvider().get("quickreply_item_clicked_value_new");
        // The locally stored value is used only when a callback is given and fromCache is set. The
        // inner empty check is then always false.
        if (!TextUtils.isEmpty(cachedValue) && callback != null && fromCache) {
            if (TextUtils.isEmpty(cachedValue)) {
                cachedReplies.clear();
            } else {
                // Passes false so the value read from local storage is not written back.
                Coordinator.execute(new QuickReplyLoadTask(callback, this, cachedValue, false));
            }
            return;
        }

        // Cache miss, fetch from backend API
        HashMap<String, Object> requestParams = new HashMap<>();
        // API name can be overridden by a configured value
        String overrideApi = (String) com.google.android.gms.internal.icing.a_2.b("chatting_bottom_quick_reply_api_key");
        String apiName = TextUtils.isEmpty(overrideApi) ? "mtop.global.im.app.seller.quickreply.get" : overrideApi;
        requestParams.put("apiName", apiName);
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", Boolean.TRUE);
        requestParams.put("needSession", Boolean.TRUE);

        JSONObject data = new JSONObject();
        try { data.put("groupId", 0); } catch (JSONException ignored) {}

        requestParams.put("requestData", data.toString());
        CallbackRegistry.getInstance().getCallback(1).request(requestParams, new ResultListener() {
            @Override
            public final void onResult(int responseCode, Map<String, Object> responseData) {
                List<SellerQuickReplyInfo> emptyResult = new ArrayList();
                // Any response other than 200 with a non-empty "responseData" string is ignored,
                // and the callback is never called.
                if (200 == responseCode && responseData != null && !responseData.isEmpty()) {
                    String jsonStr = (String) responseData.get("responseData");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            // Parsing and re-serialising checks the text is a JSON object before
                            // it is stored and parsed.
                            applyResponse(callback, QuickReplyRepository.this, json.toString());
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Static helper to apply a raw JSON response to cache and notify callback.
     *
     * Used after fetching quick reply list from backend API.
     *
     * @param callback  Optional callback to notify with parsed result
     * @param repository The repository instance to update caches
     * @param jsonString Raw JSON string from the API response
     */
    static void applyResponse(final QuickRepliesCallback callback,
            QuickReplyRepository repository, String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            repository.cachedReplies.clear();
        } else {
            // Passes true, so a fresh API response replaces the locally stored copy used by later
            // loads from cache.
            Coordinator.execute(new QuickReplyLoadTask(callback, repository, jsonString, true));
        }
    }

}
