/*
 * Keeps the linkage node of a response both as raw JSON and as fields parsed from it: common, tab
 * key, client cache, input keys, request, signature, and the sync and async submit rule maps.
 * reload adopts a whole node and re-parses it. update folds a later partial node into the existing
 * state, replacing some values and extending others. The getters feed request building; for
 * example, getPaginationLinkageData packs common and signature into a fresh object. update writes
 * into the JSON held from reload, so reload with a non-null node must come first.
 */
package com.alibaba.android.ultron.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Linkage model
 */
public class LinkageModule implements Serializable {
    private static final long serialVersionUID = -8489233382892949969L;

    public static final String NODE_NATIVE_CACHE = "clientCache";
    public static final String NODE_TAB_KEY = "tabKey";
    /**
     * Raw node kept from reload; update and updateField write into it.
     */
    private JSONObject linkage;

    private JSONObject common;
    private String tabKey;
    private String nativeCache;
    private JSONArray input;
    private JSONArray request;
    private LinkedHashMap<String, JSONArray> syncSimplifyRule;
    private LinkedHashMap<String, JSONArray> asyncSimplifyRule;
    private String signature;

    /**
     * common, request and signature are replaced only when newData has those keys. clientCache and
     * tabKey are always overwritten and become "" when newData lacks them. input and the submit
     * rule maps are extended rather than replaced.
     */
    public void update(JSONObject newData){
        if(newData.containsKey("common")){
            common=newData.getJSONObject("common");
            linkage.put("common",common);
        }

        linkage.put(NODE_NATIVE_CACHE,newData.getString(NODE_NATIVE_CACHE));
        nativeCache = TextUtils.isEmpty(linkage.getString(LinkageModule.NODE_NATIVE_CACHE))
                ? "" : linkage.getString(LinkageModule.NODE_NATIVE_CACHE);

        linkage.put(NODE_TAB_KEY,newData.getString(NODE_TAB_KEY));
        tabKey = TextUtils.isEmpty(linkage.getString(LinkageModule.NODE_TAB_KEY))
                ? "" : linkage.getString(LinkageModule.NODE_TAB_KEY);

        if(newData.containsKey("request")){
            request=newData.getJSONArray("request");
            linkage.put("request",request);
        }

        if(newData.containsKey("signature")){
            signature=newData.getString("signature");
            linkage.put("signature",signature);
        }

        JSONArray newInput=newData.getJSONArray("input");

        // Input keys are appended only if not already present, keeping the existing order. For
        // example, [a,b] updated with [b,c] becomes [a,b,c]. With no prior input, the new array is
        // taken as it is, possibly null.
        if(input==null){
            input=newInput;
        }else if(newInput!=null&&newInput.size()>0){
            int newInputLength=newInput.size();

            for(int i=0;i<newInputLength;i++){
                String inputKey=newInput.getString(i);
                if(!input.contains(inputKey)){
                    input.add(inputKey);
                }
            }
        }

        LinkedHashMap<String, JSONArray> asyncRulesTemp = asyncSimplifyRule;
        JSONObject newAsyncJson= newData.getJSONObject("asyncSubmit");

        // An existing rule for a key wins: only keys not yet in the map are added. With no map
        // yet, the new object is parsed, which yields null when it is absent.
        if(asyncRulesTemp==null){
            asyncSimplifyRule = parseSimplifyRule(newAsyncJson);
        }else if(newAsyncJson != null && newAsyncJson.size() != 0){
            for(Map.Entry e:newAsyncJson.entrySet()){
                if(asyncSimplifyRule.containsKey(e.getKey())){
                    continue;
                }
                asyncSimplifyRule.put((String)e.getKey(),newAsyncJson.getJSONArray((String)e.getKey()));
            }
        }

        LinkedHashMap<String, JSONArray> syncRulesTemp = syncSimplifyRule;
        JSONObject newSyncJson= newData.getJSONObject("syncSubmit");

        // Same merge as for the async rules: keys already held keep their rule.
        if(syncRulesTemp==null){
            syncSimplifyRule = parseSimplifyRule(newSyncJson);
        }else if(newSyncJson != null && newSyncJson.size() != 0){
            for(Map.Entry e:newSyncJson.entrySet()){
                if(syncSimplifyRule.containsKey(e.getKey())){
                    continue;
                }
                syncSimplifyRule.put((String)e.getKey(),newSyncJson.getJSONArray((String)e.getKey()));
            }
        }

    }

    public LinkageModule(JSONObject linkage) {
        this.reload(linkage);
    }

    /**
     * Copies each key and its JSONArray into an insertion-ordered map, in the order the JSONObject
     * yields its keys. A null input gives null.
     */
    private static LinkedHashMap parseSimplifyRule(JSONObject rules) {
        if (rules == null) {
            return null;
        }

        LinkedHashMap<String, JSONArray> result = new LinkedHashMap<>();
        for (String key : rules.keySet()) {
            result.put(key, rules.getJSONArray(key));
        }

        return result;
    }

    public LinkedHashMap<String, JSONArray> getAsyncSimplifyRule() {
        return asyncSimplifyRule;
    }

    public JSONObject getCommon() {
        return common;
    }

    public JSONArray getInput() {
        return input;
    }

    public JSONObject getJsonData() {
        return this.linkage;
    }

    public String getNativeCache() {
        return nativeCache;
    }

    /**
     * Builds a new object on each call; common and signature are put as they are, null included.
     */
    public JSONObject getPaginationLinkageData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("common", common);
        jsonObject.put("signature", signature);
        return jsonObject;
    }

    public String getQueryParams() {
        if (common != null && common.containsKey("queryParams")) {
            return common.getString("queryParams");
        }
        return null;
    }

    public JSONArray getRequest() {
        return request;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubmitParams() {
        if (common != null && common.containsKey("submitParams")) {
            return common.getString("submitParams");
        }
        return null;
    }

    public LinkedHashMap<String, JSONArray> getSyncSimplifyRule() {
        return syncSimplifyRule;
    }

    public String getTabKey() {
        return tabKey;
    }

    public boolean isCompress() {
        if (common != null && common.containsKey("compress")) {
            return common.getBoolean("compress");
        }
        return false;
    }

    /**
     * Unlike update, absent optional keys leave the earlier common, input, request, signature and
     * rule values in place. clientCache and tabKey fall back to "" when absent or empty. A null
     * node is ignored.
     */
    public void reload(JSONObject linkage) {
        if (linkage == null) {
            return;
        }
        this.linkage = linkage;

        if (this.linkage.containsKey("common")) {
            common = this.linkage.getJSONObject("common");
        }

        nativeCache = TextUtils.isEmpty(this.linkage.getString(LinkageModule.NODE_NATIVE_CACHE))
                ? "" : this.linkage.getString(LinkageModule.NODE_NATIVE_CACHE);

        tabKey = TextUtils.isEmpty(this.linkage.getString(LinkageModule.NODE_TAB_KEY))
                ? "" : this.linkage.getString(LinkageModule.NODE_TAB_KEY);

        if (this.linkage.containsKey("input")) {
            input = this.linkage.getJSONArray("input");
        }
        if (this.linkage.containsKey("request")) {
            request = this.linkage.getJSONArray("request");
        }
        if (this.linkage.containsKey("signature")) {
            signature = this.linkage.getString("signature");
        }
        if (this.linkage.containsKey("syncSubmit")) {
            syncSimplifyRule = parseSimplifyRule(this.linkage.getJSONObject("syncSubmit"));
        }
        if (this.linkage.containsKey("asyncSubmit")) {
            asyncSimplifyRule = parseSimplifyRule(this.linkage.getJSONObject("asyncSubmit"));
        }
    }

    /**
     * Changes only the parsed field; the common entry inside the raw linkage JSON keeps its old
     * value.
     */
    public void resetCommon(JSONObject common) {
        this.common = common;
    }

    public void resetNativeCache() {
    }

    /**
     * Writes any key into the raw JSON. Only clientCache and tabKey are mirrored into fields, and
     * here they take the raw value, which may be null rather than "".
     */
    public void updateField(String key, Object value) {
        this.linkage.put(key, value);
        if (LinkageModule.NODE_NATIVE_CACHE.equals(key)) {
            nativeCache = linkage.getString(LinkageModule.NODE_NATIVE_CACHE);
        }

        if (LinkageModule.NODE_TAB_KEY.equals(key)) {
            tabKey = linkage.getString(LinkageModule.NODE_TAB_KEY);
        }
    }

}
