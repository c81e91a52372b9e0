/*
 * Sets up a dynamic-template engine for the search bar. init registers the engine under the fixed
 * name "searchbar" and keeps a built-in template configuration in a static field. It gives that
 * configuration to the chameleon component when one exists. It reads the template keys under
 * templateConfiguration.all once, caches them statically, and asks for those templates to be
 * downloaded. When the DinamicX engine is ready, a SearchBarDXHandler is registered on it under a
 * fixed long key. Because both fields are static, every instance after the first reuses the same
 * configuration and key list.
 */
package com.zalnotra.android.traffic.searchbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.Set;

public final class SearchBarTemplates extends AriseDinamicEngine {

    /**
     * Filled only while still null, so the keys come from the first configuration parsed and are
     * kept for the life of the process.
     */
    private static String[] templateNames;
    /**
     * Set to the built-in configuration on the first init whose value is empty, and kept for later
     * inits.
     */
    private static String templateConfigJson;

    @Override
    public final void init(String configVersion) {
        super.init("searchbar");
        // The download call receives this binding with an empty "fields" object.
        JSONObject dataBinding = new JSONObject();
        dataBinding.put("fields", new JSONObject());
        if (TextUtils.isEmpty(templateConfigJson)) {
            // Seven entries sit under templateConfiguration.all, from searchbar_category to
            // searchbar_store. Each has a name, a preDownload flag, a zip url and a version. The
            // entry keys, such as "searchbar_hp", become templateNames.
            templateConfigJson = "{\t\"configurationVersion\":\"25022000\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"searchbar_category\":{\t\t\t\t\"name\":\"arise_biz_searchbar_category\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_category/1732764132487/arise_biz_searchbar_category.zip\",\t\t\t\t\"version\":14\t\t\t},\t\t\t\"searchbar_hp\":{\t\t\t\t\"name\":\"arise_biz_searchbar_hp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_hp/1740024717099/arise_biz_searchbar_hp.zip\",\t\t\t\t\"version\":33\t\t\t},\t\t\t\"searchbar_omlp\":{\t\t\t\t\"name\":\"arise_biz_searchbar_omlp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_omlp/1726052270088/arise_biz_searchbar_omlp.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"searchbar_pdp\":{\t\t\t\t\"name\":\"arise_biz_searchbar_pdp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_pdp/1732764134454/arise_biz_searchbar_pdp.zip\",\t\t\t\t\"version\":13\t\t\t},\t\t\t\"searchbar_sap\":{\t\t\t\t\"name\":\"arise_biz_searchbar_sap\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_sap/1732764136374/arise_biz_searchbar_sap.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"searchbar_srp\":{\t\t\t\t\"name\":\"arise_biz_searchbar_srp\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_srp/1729147198860/arise_biz_searchbar_srp.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"searchbar_store\":{\t\t\t\t\"name\":\"arise_biz_searchbar_store\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.cdn.example/l_pub/arise_biz_searchbar_store/1721011098744/arise_biz_searchbar_store.zip\",\t\t\t\t\"version\":9\t\t\t}\t\t}\t}}";
        }

        if (this.getChameleon() != null && templateConfigJson != null) {
            this.getChameleon().setPresetTemplateConfiguration(templateConfigJson);
        }

        if (templateConfigJson != null) {
            JSONObject configObj = JSON.parseObject(templateConfigJson);
            // Each level is checked for presence and null. A configuration missing
            // templateConfiguration or all leaves templateNames null, and then nothing is
            // downloaded.
            if (templateNames == null && configObj != null && configObj.containsKey("templateConfiguration") && configObj.getJSONObject("templateConfiguration") != null && configObj.getJSONObject("templateConfiguration").containsKey("all") && configObj.getJSONObject("templateConfiguration").getJSONObject("all") != null) {
                Set<String> keySet = configObj.getJSONObject("templateConfiguration").getJSONObject("all").keySet();
                templateNames = keySet.toArray(new String[keySet.size()]);
            }

            if (templateNames != null) {
                this.downloadTemplates(dataBinding, templateNames);
            }
        }
    }

    @Override
    public final void onDXEngineReady(DinamicXEngine dinamicXEngine) {
        // The handler is registered with the engine passed in by the callback, so it exists only
        // once the engine is ready.
        dinamicXEngine.v(-4418476397657847496L, new SearchBarDXHandler());
    }

}
