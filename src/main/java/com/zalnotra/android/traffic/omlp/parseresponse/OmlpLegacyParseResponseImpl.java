/*
 * Turns each batch of a legacy v1 landing-page answer into SilkRoad components, and keeps page
 * state that later calls read. parseResponse stores the batch's "resultValue" and "data" and
 * records each module's uuid and name in uuidModuleMap. It sends the voucher module to addVoucher
 * and the JFY module to addJfy, and wraps every other named module in one generic component.
 * getVoucherData, hasSearchComponent, getFriStr and hasMoreModules read the last batch, while
 * uuidModuleMap and jfyItemOffset build up over all batches until reset clears them. Before any
 * parse these readers give null, empty or false results.
 */
package com.zalnotra.android.traffic.omlp.parseresponse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.omlp.JFYTitleComponent;
import com.zalnotra.android.traffic.omlp.component.bean.NewInstallInfo;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parser of the legacy GCP v1 answer (pages /ch/arise-omlp/wcbmmmhzdk...). Same envelope as v3
 * ("resultValue": "modules" [{name, uuid}], "data" keyed by uuid, "hasMoreModules", "fri"), but v1
 * modules carry no kangaroo nativeConfig: every module becomes one component tagged with its module
 * name (the page view wraps it in its own group). The voucher and JFY modules are built as in v3,
 * since the voucher request, updateVoucherStatus and the JFY paging read the same shapes on every
 * GCP page.
 */
public class OmlpLegacyParseResponseImpl implements OmlpParseResponse {

    /** Module uuid to module name, in arrival order, across the batches of one page. */
    private final LinkedHashMap<String, String> uuidModuleMap = new LinkedHashMap<>();

    /** Absolute index of the next JFY item, across the prefetched and appended pages. */
    private int jfyItemOffset = 0;

    /**
     * Replaced by each batch that has a "resultValue", so a uuid recorded from an earlier batch
     * may have no entry here.
     */
    private JSONObject data;

    /**
     * Null after an answer without "resultValue"; getFriStr then gives "" and hasMoreModules gives
     * false.
     */
    private JSONObject resultValue;

    @Override
    public final ArrayList parseResponse(JSONObject jsonObject, NewInstallInfo newInstallInfo) {
        ArrayList componentList = new ArrayList();
        // A null answer, or one without "resultValue", gives an empty list and leaves data as the
        // previous batch set it.
        resultValue = jsonObject == null ? null : jsonObject.getJSONObject("resultValue");
        if (resultValue == null) {
            return componentList;
        }
        JSONArray modules = resultValue.getJSONArray("modules");
        // Set before the modules check, so a batch that has data but no modules still changes what
        // getVoucherData and hasSearchComponent read.
        data = resultValue.getJSONObject("data");
        if (modules == null) {
            return componentList;
        }
        // Computed once; every later use of newInstallInfo in this method sits behind this flag,
        // so a null info is never dereferenced.
        boolean newInstall = newInstallInfo != null && newInstallInfo.isNewInstall();
        for (Object module : modules) {
            if (!(module instanceof JSONObject)) {
                continue;
            }
            String name = ((JSONObject) module).getString("name");
            String uuid = ((JSONObject) module).getString("uuid");
            // Recorded even when the module has no data or no name, so getUuidListStr and uuidOf
            // still see it. A uuid that arrives again keeps its first position but takes the newer
            // name.
            uuidModuleMap.put(uuid, name);
            // With no data or an empty uuid there is no lookup; such modules, and modules without
            // a name, produce no component.
            JSONObject moduleData = data == null || TextUtils.isEmpty(uuid) ? null : data.getJSONObject(uuid);
            if (moduleData == null || TextUtils.isEmpty(name)) {
                continue;
            }
            if ("lzdrwb-arise-voucher".equals(name)) {
                addVoucher(uuid, moduleData, componentList);
            } else if ("lzdrwb-arise-mkt-jfy".equals(name)) {
                addJfy(moduleData, componentList);
            } else {
                // The edits below go into moduleData itself, which is the object held inside data,
                // so the stored batch also carries the new-install values.
                if (newInstall) {
                    // As in v3: the new-install colour, and the new-install banner on banner modules.
                    if (!TextUtils.isEmpty(newInstallInfo.getBackgroundColor())) {
                        moduleData.put("lightBackGroundColor", newInstallInfo.getBackgroundColor());
                    }
                    // Only banner modules get the image, the link and the isNewInstall flag; the
                    // colour goes on every generic module.
                    if ("lzdrwb-arise-mkt-banner".equals(name)) {
                        if (!TextUtils.isEmpty(newInstallInfo.getImageUrl())) {
                            moduleData.put("bannerImage", newInstallInfo.getImageUrl());
                        }
                        if (!TextUtils.isEmpty(newInstallInfo.getUrl())) {
                            moduleData.put("bannerUrl", newInstallInfo.getUrl());
                        }
                        moduleData.put("isNewInstall", true);
                    }
                }
                JSONObject componentJson = new JSONObject();
                componentJson.put("tag", name);
                componentJson.put("fields", moduleData);
                componentList.add(new SilkRoadComponent(componentJson));
            }
        }
        // Runs after the loop over all components of this batch, so voucher and JFY entries get
        // the new-install colour as well as the generic ones.
        if (newInstall && !TextUtils.isEmpty(newInstallInfo.getBackgroundColor())) {
            for (Object component : componentList) {
                ((SilkRoadComponent) component).setBackgroundColor(newInstallInfo.getBackgroundColor());
            }
        }
        return componentList;
    }

    /** The vouchers of the first tab, as the "gcp-arise-project--arise-omlp--voucher" component. */
    private static void addVoucher(String uuid, JSONObject moduleData, ArrayList componentList) {
        // Each missing level, or an empty voucherTabs array, ends here with no voucher component;
        // only the first tab's vouchers are used.
        JSONObject voucherData = moduleData.getJSONObject("voucherData");
        JSONArray voucherTabs = voucherData == null ? null : voucherData.getJSONArray("voucherTabs");
        JSONObject firstTab = voucherTabs == null || voucherTabs.isEmpty() ? null : voucherTabs.getJSONObject(0);
        JSONArray vouchers = firstTab == null ? null : firstTab.getJSONArray("voucher");
        if (vouchers == null) {
            return;
        }
        JSONObject fields = new JSONObject();
        fields.put("fields", vouchers);
        fields.put("moduleId", uuid);
        JSONObject theme = moduleData.getJSONObject("theme");
        // backgroundColor is written only for a non-empty light voucher colour, so the component
        // otherwise has no such key.
        if (theme != null && !TextUtils.isEmpty(theme.getString("voucherBackgroundColorLight"))) {
            fields.put("backgroundColor", theme.getString("voucherBackgroundColorLight"));
        }
        JSONObject componentJson = new JSONObject();
        componentJson.put("tag", "gcp-arise-project--arise-omlp--voucher");
        componentJson.put("fields", fields);
        componentList.add(new SilkRoadComponent(componentJson));
    }

    /** The JFY title (floorTitle text, else the default title) and the prefetched items. */
    private void addJfy(JSONObject jfyObject, ArrayList componentList) {
        JSONObject floorTitle = jfyObject.getJSONObject("floorTitle");
        String title = floorTitle == null ? null : floorTitle.getString("text");
        JSONObject fields = new JSONObject();
        // Uses the string resource when floorTitle is missing or its text is empty.
        fields.put("title", TextUtils.isEmpty(title) ? LazGlobal.application.getString(R.string.mrv_omlp_jfy_title) : title);
        JSONObject titleJson = new JSONObject();
        titleJson.put("tag", "lzdrwb-arise-mkt-jfy");
        titleJson.put("fields", fields);
        JFYTitleComponent titleComponent = new JFYTitleComponent(titleJson);
        // The colours are copied only when floorTitle exists, and may still be null if its keys
        // are absent.
        if (floorTitle != null) {
            titleComponent.setBackgroundColor(floorTitle.getString("jfyBackgroundColorLight"));
            titleComponent.setTextColor(floorTitle.getString("lightModuleTitleColor"));
        }
        componentList.add(titleComponent);
        JSONObject prefetch = jfyObject.getJSONObject("prefetch");
        // Prefetched items go through appendJfyItems, so they move jfyItemOffset forward. For
        // example, 10 prefetched items mean the first item of the next page gets index 10.
        appendJfyItems(prefetch == null ? null : prefetch.getJSONArray("items"), componentList);
    }

    @Override
    public final JSONObject getVoucherData(JSONObject jsonObject) {
        // No data gives null. This differs from the empty object returned when no voucher uuid is
        // known, or when the voucher has no entry and no usable fallback was passed.
        if (data == null || data.isEmpty()) {
            return null;
        }
        String voucherUUID = getVoucherUUID();
        if (TextUtils.isEmpty(voucherUUID)) {
            return new JSONObject();
        }
        JSONObject voucherData = data.getJSONObject(voucherUUID);
        if (voucherData == null || voucherData.isEmpty()) {
            // When the voucher uuid has no entry in the current data, the caller's object is
            // returned, or a new empty one if that is null or empty.
            return jsonObject == null || jsonObject.isEmpty() ? new JSONObject() : jsonObject;
        }
        return voucherData;
    }

    @Override
    public final void appendJfyItems(JSONArray jfyItems, ArrayList jfyItemList) {
        if (jfyItems == null || jfyItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < jfyItems.size(); i++) {
            JSONObject item = jfyItems.getJSONObject(i);
            // Gets the absolute index over all pages, not the index within this array.
            OmlpGCPV3ParseResponseImpl.fillTrackingParams(jfyItemOffset + i, item);
            String dataType = item.getString("dataType");
            JSONObject jfyJson = new JSONObject();
            // An empty dataType falls back to the JFY module tag. Otherwise the tag is "nlp_jfy_"
            // plus the dataType, so dataType "product" gives "nlp_jfy_product".
            jfyJson.put("tag", TextUtils.isEmpty(dataType) ? "lzdrwb-arise-mkt-jfy" : "nlp_jfy_" + dataType);
            jfyJson.put("fields", item);
            jfyItemList.add(new SilkRoadJFYComponent(jfyJson));
        }
        // Moves forward by the full array size, because every item above was numbered.
        jfyItemOffset += jfyItems.size();
    }

    @Override
    public String getUuidListStr() {
        // Uuids joined with ";" in first-arrival order over all batches since reset, for example
        // "u1;u2"; "" when none is known.
        return uuidModuleMap.isEmpty() ? "" : TextUtils.join(";", uuidModuleMap.keySet());
    }

    @Override
    public String getFriStr() {
        // Re-serialised from the last batch; a missing or empty "fri" gives "".
        JSONObject fri = resultValue == null ? null : resultValue.getJSONObject("fri");
        return fri == null || fri.isEmpty() ? "" : fri.toJSONString();
    }

    @Override
    public String getVoucherUUID() {
        return uuidOf("lzdrwb-arise-voucher");
    }

    @Override
    public final boolean hasMoreModules() {
        // getBooleanValue gives false for a missing key, so a batch without the flag ends paging.
        return resultValue != null && resultValue.getBooleanValue("hasMoreModules");
    }

    /** v1 has no search sub-template config: a search module with data is the search component. */
    @Override
    public final boolean hasSearchComponent() {
        // True only if a module with this name was recorded and the current batch's data has an
        // entry under its uuid.
        String uuid = uuidOf("lzdrwb-arise-mkt-search");
        return data != null && !TextUtils.isEmpty(uuid) && data.getJSONObject(uuid) != null;
    }

    /**
     * Linear scan in arrival order: it returns the first uuid whose module has this name, or ""
     * when none matches, which callers test with isEmpty.
     */
    private String uuidOf(String moduleName) {
        for (Map.Entry<String, String> entry : uuidModuleMap.entrySet()) {
            if (moduleName.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return "";
    }

    @Override
    public final void reset() {
        // Clearing the offset restarts JFY numbering at 0 for the next page.
        uuidModuleMap.clear();
        jfyItemOffset = 0;
        data = null;
        resultValue = null;
    }
}
