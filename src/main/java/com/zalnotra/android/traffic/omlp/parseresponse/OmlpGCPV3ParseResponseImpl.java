/*
 * Turns a response's "resultValue" into an ordered list of page components and keeps what it
 * parsed so that later calls can query it. parseResponse first records each module's uuid with its
 * name and its "kangaroo" config. It then walks those modules in response order and looks up each
 * one's payload in "data" by uuid. A "lzdrwb-arise-voucher" module becomes one voucher component,
 * a "lzdrwb-arise-mkt-jfy" module becomes a title plus one component per prefetched item, and any
 * other module becomes a group whose children are described by nativeConfig.componentConfig. The
 * maps, data, resultValue and jfyItemOffset live until reset, so getVoucherData,
 * hasSearchComponent, getUuidListStr and appendJfyItems all depend on an earlier parseResponse.
 * The page view must be set before parsing for list-style refreshes to happen.
 */
package com.zalnotra.android.traffic.omlp.parseresponse;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.omlp.JFYTitleComponent;
import com.zalnotra.android.traffic.omlp.OmlpSilkRoadPageView;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zalnotra.android.traffic.omlp.component.bean.NewInstallInfo;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One instance holds the state of one page load between parseResponse and the follow-up calls, and
 * reset must run before the same instance parses a different page, since parseResponse itself
 * never clears the maps.
 */
public class OmlpGCPV3ParseResponseImpl implements OmlpParseResponse {

    /**
     * Module uuid to module name; insertion order fixes the order in which parseResponse builds
     * components and the order of getUuidListStr, and a repeated uuid replaces the name but keeps
     * its first position.
     */
    private final LinkedHashMap<String, String> uuidModuleMap = new LinkedHashMap<>();

    /**
     * Module uuid to that module's "kangaroo" object, which may be stored as null when the module
     * has none; it is only read by key, so the ArrayMap's lack of order does not matter.
     */
    private final ArrayMap<String, JSONObject> uuidKangarooMap = new ArrayMap<>();

    /**
     * Count of jfy items already numbered, shared by the prefetch loop in parseResponse and by
     * appendJfyItems so positions continue across batches: six prefetched items get 0 to 5, and
     * the next appended batch of four gets 6 to 9.
     */
    private int jfyItemOffset = 0;

    /**
     * The "data" object from the last parse, keyed by module uuid; every module payload is looked
     * up here.
     */
    private JSONObject data;

    /**
     * The last "resultValue", read again by hasMoreModules and getFriStr.
     */
    private JSONObject resultValue;

    /**
     * Stays null until set, and while null every list-style refresh in parseResponse is skipped.
     */
    private OmlpSilkRoadPageView pageView;

    /**
     * Writes the fixed tracking keys into the item in place, with i as the item's position across
     * all batches. A server-sent "spmd" is kept and used in "spm"; otherwise both come from i, so
     * i=7 gives spmd "7" and spm "a2a4p.omlp.jfy.7", while spmd "x" gives spm "a2a4p.omlp.jfy.x".
     * "pageSize" is always the string "12", whatever the batch size. A null item gets nothing
     * written.
     */
    static void fillTrackingParams(int i, JSONObject jfyItemJSONObject) {
        if (jfyItemJSONObject != null) {
            jfyItemJSONObject.put("pageName", "page_omlp");
            jfyItemJSONObject.put("spmb", "omlp");
            jfyItemJSONObject.put("spmc", "jfy");
            jfyItemJSONObject.put("listno", "" + i);
            jfyItemJSONObject.put("pageSize", "12");
            // The local keeps the value from before the default is written, so the spm test below
            // still sees whether the server sent one.
            String spmd = jfyItemJSONObject.getString("spmd");
            if (TextUtils.isEmpty(spmd)) {
                jfyItemJSONObject.put("spmd", "" + i);
            }
            jfyItemJSONObject.put("cellIndex", "" + i);
            StringBuilder sb = new StringBuilder();
            spmd = TextUtils.isEmpty(spmd) ? sb.append("a2a4p.omlp.jfy.").append(i).toString() : sb.append("a2a4p.omlp.jfy.").append(spmd).toString();
            jfyItemJSONObject.put("spm", spmd);
            jfyItemJSONObject.put("spmabc", "a2a4p.omlp.jfy");
        }

        a_2.n("OmlpGCPV3ParseResponseImpl", "cellIndex:"+ i);
    }

    /**
     * Builds the component list in module order, except that groups with position "top" are moved
     * to the front. A null jsonObject throws NullPointerException at the first lookup. When
     * "resultValue" is missing the list is empty; when "data" is missing or empty the list is also
     * empty, but the module maps have already been filled.
     */
    @Override
    public final ArrayList parseResponse(JSONObject jsonObject, NewInstallInfo newInstallInfo) {
        ArrayList componentList = new ArrayList();

        // Stored even when null, which replaces any earlier value, so hasMoreModules and getFriStr
        // then report nothing.
        resultValue = jsonObject.getJSONObject("resultValue");
        if (resultValue != null) {
            JSONArray modules = resultValue.getJSONArray("modules");
            if (modules != null) {
                // Entries that are not objects are skipped, and nothing is cleared first, so a
                // second parse without reset also walks the earlier uuids; any of them that are
                // absent from the new data fall out at the null checks below.
                for (Object module : modules) {
                    if (module instanceof JSONObject) {
                        JSONObject moduleObj = (JSONObject)module;
                        String moduleName = moduleObj.getString("name");
                        String moduleUuid = moduleObj.getString("uuid");
                        JSONObject moduleKangaroo = moduleObj.getJSONObject("kangaroo");
                        // A missing uuid is stored under a null key; each branch below skips empty
                        // uuids, and getUuidListStr still lists it.
                        uuidModuleMap.put(moduleUuid, moduleName);
                        a_2.n("OmlpGCPV3ParseResponseImpl", "parseResponse---name:"+ moduleName +"---uuid:"+ moduleUuid);
                        uuidKangarooMap.put(moduleUuid, moduleKangaroo);
                    }
                }
            }

            // Saved to the field before the empty check so that getVoucherData and
            // hasSearchComponent can read it later.
            data = resultValue.getJSONObject("data");
            com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(com.ali.ha.fulltrace.a_2.a("data == null || data.isEmpty():"), data == null || data.isEmpty(), "OmlpGCPV3ParseResponseImpl");
            if (data == null || data.isEmpty()) {
                return componentList;
            }

            a_2.n("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("uuidModuleMap.isEmpty():").append(uuidModuleMap.isEmpty()).toString());
            if (!uuidModuleMap.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = uuidModuleMap.entrySet();
                a_2.n("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("uuidModuleMap -> ").append(uuidModuleMap).toString());
                // Dispatch is by module name; the voucher and jfy names get their own builders and
                // every other name goes through the generic nativeConfig path.
                for (Map.Entry<String, String> entry : entrySet) {
                    String templateName1 = entry.getValue();
                    final String templateUuidValue = entry.getKey();
                    a_2.c("OmlpGCPV3ParseResponseImpl", "templateName1 -> " + templateName1);
                    // Any missing link in data → voucherData → voucherTabs → first tab → "voucher"
                    // array skips only this module.
                    if ("lzdrwb-arise-voucher".equals(templateName1)) {
                        if (TextUtils.isEmpty(templateUuidValue)) {
                            continue;
                        }
                        JSONObject voucherModuleData = data.getJSONObject(templateUuidValue);
                        if (voucherModuleData == null || voucherModuleData.isEmpty()) {
                            continue;
                        }
                        JSONObject voucherData = voucherModuleData.getJSONObject("voucherData");
                        JSONObject themeData = voucherModuleData.getJSONObject("theme");
                        if (voucherData == null || voucherData.isEmpty()) {
                            continue;
                        }
                        JSONArray voucherTabs = voucherData.getJSONArray("voucherTabs");
                        if (voucherTabs == null || voucherTabs.isEmpty()) {
                            continue;
                        }
                        // Only the first tab's vouchers are used; any other tabs are ignored.
                        final JSONObject voucherTabObject = voucherTabs.getJSONObject(0);
                        if (voucherTabObject == null) {
                            continue;
                        }
                        JSONArray vouchers = voucherTabObject.getJSONArray("voucher");
                        if (vouchers == null) {
                            continue;
                        }
                        // The component data nests twice: {tag, fields: {fields: vouchers array,
                        // moduleId, optional backgroundColor}}.
                        JSONObject arrayDataObj = new JSONObject();
                        arrayDataObj.put("fields", vouchers);
                        arrayDataObj.put("moduleId", templateUuidValue);

                        if (themeData != null && !themeData.isEmpty()) {
                            String backgroundColor = themeData.getString("voucherBackgroundColorLight");
                            if (!TextUtils.isEmpty(backgroundColor)) {
                                arrayDataObj.put("backgroundColor", backgroundColor);
                            }
                        }

                        JSONObject voucherThreeJSON = new JSONObject();
                        voucherThreeJSON.put("tag", "gcp-arise-project--arise-omlp--voucher");
                        voucherThreeJSON.put("fields", arrayDataObj);

                        a_2.n("OmlpGCPV3ParseResponseImpl", "voucherThreeJSON:"+ voucherThreeJSON);
                        SilkRoadComponent silkRoadComponent = new SilkRoadComponent(voucherThreeJSON);
                        componentList.add(silkRoadComponent);
                    } else if ("lzdrwb-arise-mkt-jfy".equals(templateName1)) {
                        if (!TextUtils.isEmpty(templateUuidValue)) {
                            JSONObject jfyObject = data.getJSONObject(templateUuidValue);
                            if (jfyObject != null) {
                                JSONObject jfyTitleJSON = new JSONObject();
                                jfyTitleJSON.put("tag", "lzdrwb-arise-mkt-jfy");
                                JSONObject fieldDataObj = new JSONObject();
                                String jfyBackgroundColorLight = null;
                                String lightModuleTitleColor = null;
                                JSONObject floorTitleObject = jfyObject.getJSONObject("floorTitle");
                                // The title falls back to the string resource when floorTitle or
                                // its text is missing; the two colors then stay null and are
                                // passed as null to the setters below.
                                if (floorTitleObject != null && !floorTitleObject.isEmpty()) {
                                    String title = floorTitleObject.getString("text");
                                    if (TextUtils.isEmpty(title)) {
                                        title = LazGlobal.application.getString(R.string.mrv_omlp_jfy_title);
                                    }
                                    fieldDataObj.put("title", title);
                                    jfyBackgroundColorLight = floorTitleObject.getString("jfyBackgroundColorLight");
                                    lightModuleTitleColor = floorTitleObject.getString("lightModuleTitleColor");
                                    a_2.n("OmlpGCPV3ParseResponseImpl", "createJfyTitle---jfyBackgroundColorLight:" + jfyBackgroundColorLight + "---lightModuleTitleColor:" + lightModuleTitleColor);
                                    if (pageView != null) {
                                        pageView.refreshListStyle(jfyBackgroundColorLight);
                                    }
                                } else {
                                    fieldDataObj.put("title", LazGlobal.application.getString(R.string.mrv_omlp_jfy_title));
                                }
                                jfyTitleJSON.put("fields", fieldDataObj);
                                JFYTitleComponent tJFYTitleComponent = new JFYTitleComponent(jfyTitleJSON);
                                tJFYTitleComponent.setBackgroundColor(jfyBackgroundColorLight);
                                tJFYTitleComponent.setTextColor(lightModuleTitleColor);
                                componentList.add(tJFYTitleComponent);
                                // Prefetched items are numbered from jfyItemOffset, and the offset
                                // only advances after the loop, by the array size, so that the
                                // next appendJfyItems call continues the count.
                                JSONObject prefetchObject = jfyObject.getJSONObject("prefetch");
                                if (prefetchObject != null) {
                                    JSONArray itemsArray = prefetchObject.getJSONArray("items");
                                    if (itemsArray != null && !itemsArray.isEmpty()) {
                                        for (int i = 0; i < itemsArray.size(); i++) {
                                            JSONObject jsonObject1 = itemsArray.getJSONObject(i);
                                            fillTrackingParams(jfyItemOffset + i, jsonObject1);
                                            String dataType = jsonObject1.getString("dataType");
                                            JSONObject jfyJSON = new JSONObject();
                                            // An item with no dataType gets the module tag;
                                            // otherwise the tag is "nlp_jfy_" plus the type, so a
                                            // dataType of "video" yields "nlp_jfy_video".
                                            if (TextUtils.isEmpty(dataType)) {
                                                jfyJSON.put("tag", "lzdrwb-arise-mkt-jfy");
                                            } else {
                                                jfyJSON.put("tag", "nlp_jfy_"+dataType);
                                            }
                                            jfyJSON.put("fields", jsonObject1);
                                            a_2.n("OmlpGCPV3ParseResponseImpl", "jfyJSON:"+ jfyJSON);
                                            SilkRoadJFYComponent silkRoadComponent = new SilkRoadJFYComponent(jfyJSON);
                                            componentList.add(silkRoadComponent);
                                        }
                                        jfyItemOffset += itemsArray.size();
                                    }
                                }
                            }
                        }
                        // For a new install this color replaces any jfy floor color, and it runs
                        // even when the jfy uuid or its payload was missing.
                        if (pageView != null && newInstallInfo != null && newInstallInfo.isNewInstall() && !TextUtils.isEmpty(newInstallInfo.getBackgroundColor())) {
                            pageView.refreshListStyle(newInstallInfo.getBackgroundColor());
                        }
                    } else {
                        // Generic modules are wrapped in try/catch so that an exception in one
                        // module is reported and only that module is lost; the loop carries on
                        // with the rest.
                        try {
                            a_2.n("OmlpGCPV3ParseResponseImpl", "templateUuidValue:"+ templateUuidValue);
                            final String templateName2 = uuidModuleMap.get(templateUuidValue);
                            // Skipped when the uuid is empty or when no module supplied a kangaroo
                            // config.
                            if (TextUtils.isEmpty(templateUuidValue)
                                    || uuidKangarooMap.isEmpty()) {
                                continue;
                            }
                            JSONObject kangarooObject = uuidKangarooMap.get(templateUuidValue);
                            if (kangarooObject == null || kangarooObject.isEmpty()) {
                                continue;
                            }
                            JSONObject templateObject = data.getJSONObject(templateUuidValue);
                            if (templateObject == null) {
                                continue;
                            }
                            // The group is built from the raw module payload before the config
                            // checks, so if a later check fails it is simply dropped.
                            GroupSilkRoadComponent groupSilkRoadComponent = new GroupSilkRoadComponent(templateObject);

                            JSONObject nativeConfig = kangarooObject.getJSONObject("nativeConfig");
                            if (nativeConfig == null || nativeConfig.isEmpty()) {
                                continue;
                            }
                            JSONArray componentConfig = nativeConfig.getJSONArray("componentConfig");
                            String backgroundColor = nativeConfig.getString("backgroundColor");
                            // nativeConfig's backgroundColor and backgroundImage are data
                            // expressions resolved against the module payload. They are applied to
                            // children only when they resolve to a String; a missing expression
                            // resolves to an empty JSONObject and is ignored.
                            Object objectDataColor = parseData(templateObject, backgroundColor);
                            String backgroundImage = nativeConfig.getString("backgroundImage");
                            Object objectDataImage = parseData(templateObject, backgroundImage);
                            a_2.n("OmlpGCPV3ParseResponseImpl", "backgroundColor:"+ objectDataColor);
                            if (componentConfig == null || componentConfig.isEmpty()) {
                                continue;
                            }

                            ArrayList<SilkRoadComponent> goodsList = new ArrayList<>();
                            StringBuffer buffer = new StringBuffer();
                            // Each config object becomes one child, tagged with its templateName
                            // and given the value its "data" expression points to; for example,
                            // "@data{banner.items}" gives the payload's banner.items.
                            for (Object configObject : componentConfig) {
                                if (configObject instanceof JSONObject) {
                                    String templateName = ((JSONObject)configObject).getString("templateName");
                                    String dataPartKey = ((JSONObject)configObject).getString("data");
                                    final Object objectData = parseData(templateObject, dataPartKey);
                                    a_2.c("OmlpGCPV3ParseResponseImpl", "templateName2 -> "+templateName + " objectData -> "+objectData);
                                    // New-install overrides are written directly into the resolved
                                    // object, and only when it is a JSONObject: first the light
                                    // background color, and then, for the banner template only,
                                    // the image, the url and an isNewInstall flag.
                                    if (objectData != null && objectData instanceof JSONObject && newInstallInfo != null) {
                                        boolean isNewInstall = newInstallInfo.isNewInstall();
                                        if (isNewInstall) {
                                            if (!TextUtils.isEmpty(newInstallInfo.getBackgroundColor())) {
                                                ((JSONObject) objectData).put("lightBackGroundColor", newInstallInfo.getBackgroundColor());
                                            }
                                            //如果是banner模块，取新人数据
                                            final String templateBannerName = "lzdrwb-arise-mkt-banner";
                                            if (TextUtils.equals(templateBannerName, templateName)) {
                                                a_2.n("OmlpGCPV3ParseResponseImpl", "lzdrwb-arise-mkt-banner " + newInstallInfo);
                                                a_2.n("OmlpGCPV3ParseResponseImpl", "replace Install info " + newInstallInfo);
                                                if (!TextUtils.isEmpty(newInstallInfo.getImageUrl())) {
                                                    ((JSONObject) objectData).put("bannerImage", newInstallInfo.getImageUrl());
                                                }
                                                if (!TextUtils.isEmpty(newInstallInfo.getUrl())) {
                                                    ((JSONObject) objectData).put("bannerUrl", newInstallInfo.getUrl());
                                                }
                                                ((JSONObject) objectData).put("isNewInstall", isNewInstall);
                                            }
                                        }
                                    }
                                    // Results that are not objects, such as strings, arrays or
                                    // null, are still passed through as the child's fields.
                                    JSONObject arrayDataObj = new JSONObject();
                                    arrayDataObj.put("tag", templateName);
                                    arrayDataObj.put("fields", objectData);
                                    SilkRoadComponent silkRoadComponent = new SilkRoadComponent(arrayDataObj);
                                    if (objectDataColor != null && (objectDataColor instanceof String)) {
                                        silkRoadComponent.setBackgroundColor((String) objectDataColor);
                                    }
                                    if (objectDataImage != null && (objectDataImage instanceof String)) {
                                        silkRoadComponent.setBackgroundImage((String) objectDataImage);
                                    }
                                    goodsList.add(silkRoadComponent);
                                    // Child tags are joined with a trailing separator, so two
                                    // children give "a | b | "; that string becomes the group's
                                    // tag.
                                    buffer.append(silkRoadComponent.getTag()).append(" | ");
                                }
                            }
                            // The children are attached first, and then the group's data gets the
                            // joined tag and is reloaded with it.
                            groupSilkRoadComponent.addComponents(goodsList);
                            if (groupSilkRoadComponent.getComponentData() != null) {
                                groupSilkRoadComponent.getComponentData().put("tag", buffer.toString());
                                groupSilkRoadComponent.reload(groupSilkRoadComponent.getComponentData());
                            }
                            a_2.n("OmlpGCPV3ParseResponseImpl", "template name:"+ templateName2 + " template data:"+ templateObject);
                            // Each "top" group is inserted at index 0, ahead of everything built
                            // so far, so several top groups end up in reverse of their module
                            // order.
                            if (TextUtils.equals("top", nativeConfig.getString("position"))) {
                                componentList.add(0, groupSilkRoadComponent);
                            } else {
                                componentList.add(groupSilkRoadComponent);
                            }
                        } catch (Exception e) {
                            MrvLogger.reportException("trafficx", "OmlpGCPV3ParseResponseImpl.otherTemplate", e);
                        }
                    }
                }
            }

            // For a new install, the install color overwrites the background of every top-level
            // component and of each group's direct children. It is applied last, so it wins over
            // the per-component colors set above; an empty install color changes nothing.
            if (newInstallInfo != null && newInstallInfo.isNewInstall() && !componentList.isEmpty()) {
                for (SilkRoadComponent component : (ArrayList<SilkRoadComponent>) componentList) {
                    String backgroundColor = newInstallInfo.getBackgroundColor();
                    a_2.n("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("parseResponse---after---tag:").append(component.getTag()).append("---background:").append(component.getBackgroundColor()).toString());
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        component.setBackgroundColor(backgroundColor);
                        if (component instanceof GroupSilkRoadComponent) {
                            ArrayList<SilkRoadComponent> grandsonList = ((GroupSilkRoadComponent) component).getSilkRoadComponents();
                            if (grandsonList != null && !grandsonList.isEmpty()) {
                                for (SilkRoadComponent grandChild : grandsonList) {
                                    grandChild.setBackgroundColor(backgroundColor);
                                }
                            }
                        }
                    }
                }
            }
        }

        return componentList;
    }

    /**
     * Reads the data from the last parse. It returns null when there is no data, an empty object
     * when no voucher module exists, the given fallback (or an empty object) when the voucher
     * payload is missing or empty, and otherwise the voucher module's raw payload.
     */
    @Override
    public final JSONObject getVoucherData(JSONObject jsonObject) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        String voucherUUID = getVoucherUUID();
        a_2.c("OmlpGCPV3ParseResponseImpl", "voucher uuid is " + voucherUUID);
        if (TextUtils.isEmpty(voucherUUID)) {
            return new JSONObject();
        }
        JSONObject voucherData = data.getJSONObject(voucherUUID);
        if (voucherData == null || voucherData.isEmpty()) {
            a_2.c("OmlpGCPV3ParseResponseImpl", "voucher JSONObject is null or empty!!");
            return jsonObject == null || jsonObject.isEmpty() ? new JSONObject() : jsonObject;
        } else {
            a_2.c("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("voucher JSONObject is ").append(voucherData.toJSONString()).toString());
        }
        return voucherData;
    }

    /**
     * Builds jfy item components for a later batch in the same way as the prefetch loop and adds
     * them to the caller's list; the positions continue from jfyItemOffset, which then grows by
     * the batch size, while a null or empty batch leaves it unchanged.
     */
    @Override
    public final void appendJfyItems(JSONArray jfyItems, ArrayList jfyItemList) {
        if (jfyItems != null && jfyItems.size() > 0) {
            for (int i = 0; i < jfyItems.size(); i++) {
                JSONObject jfyItemJSONObject = jfyItems.getJSONObject(i);
                fillTrackingParams(jfyItemOffset + i, jfyItemJSONObject);
                a_2.c("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("jfyItemJSONObject -> ").append(jfyItemJSONObject.toJSONString()).toString());
                String dataType = jfyItemJSONObject.getString("dataType");
                JSONObject jfyJSON = new JSONObject();
                if (TextUtils.isEmpty(dataType)) {
                    jfyJSON.put("tag", "lzdrwb-arise-mkt-jfy");
                } else {
                    jfyJSON.put("tag", "nlp_jfy_"+dataType);
                }
                jfyJSON.put("fields", jfyItemJSONObject);
                SilkRoadComponent silkRoadComponent = new SilkRoadJFYComponent(jfyJSON);
                jfyItemList.add(silkRoadComponent);
            }
            jfyItemOffset += jfyItems.size();
        }
    }

    /**
     * Joins the module uuids with ";" in first-seen order, so two modules give "u1;u2"; this
     * includes every uuid parsed since the last reset, and an empty map gives "".
     */
    @Override
    public String getUuidListStr() {
        if (uuidModuleMap.isEmpty()) {
            return "";
        }
        a_2.c("OmlpGCPV3ParseResponseImpl", com.ali.ha.fulltrace.a_2.a("uuidListStr -> ").append(TextUtils.join(";", uuidModuleMap.keySet())).toString());
        return TextUtils.join(";", uuidModuleMap.keySet());
    }

    /**
     * Resolves an "@data{a.b.c}" expression against the given object; "@data{}" yields the object itself.
     */
    private static Object parseData(JSONObject parent, String dataPartKey) {
        // Spaces are removed first, so "@data{ a . b }" works. The rest is split on dots; each key
        // but the last steps down with getJSONObject, and the last key uses get, so any value type
        // can come back. "@data{floor.items}" gives parent.floor.items. A missing step makes
        // parent null, and the remaining keys are then skipped, leaving the empty JSONObject. An
        // empty expression gives an empty JSONObject, and so does any exception, which is
        // reported.
        if (!TextUtils.isEmpty(dataPartKey)) {
            try {
                dataPartKey = dataPartKey.replace(" ", "");
                if (TextUtils.equals(dataPartKey, "@data{}")) {
                    return parent;
                }
                Object result = new JSONObject();
                // Every "}" is removed wherever it appears, and text without the "@data{" prefix
                // is treated as a bare key path, so "x.y" resolves the same way as "@data{x.y}".
                String dataKey = dataPartKey.replace("@data{", "");
                dataKey = dataKey.replace("}", "");
                a_2.n("OmlpGCPV3ParseResponseImpl", "the new data key is:"+ dataKey);
                String keys[] = dataKey.split("\\.");
                if (keys != null && keys.length > 0) {
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        if (parent != null) {
                            if (i == keys.length - 1) {
                                result = parent.get(key);
                            } else {
                                parent = parent.getJSONObject(key);
                            }
                        }
                    }
                }
                a_2.n("OmlpGCPV3ParseResponseImpl", "parseData---dataKey:"+ dataPartKey +"---result:"+ result);
                return result;
            } catch (Exception e) {
                MrvLogger.reportException("trafficx", "OmlpGCPV3ParseResponseImpl.parseData", e);
                return new JSONObject();
            }
        }
        a_2.n("OmlpGCPV3ParseResponseImpl", "parseData---dataKey is null");
        return new JSONObject();
    }

    /**
     * Returns the instance to its unparsed state. data and resultValue are emptied before being
     * dropped, so any other holder of those same top-level objects sees them empty. The page view
     * is cleared too and must be set again before the next parse.
     */
    @Override
    public final void reset() {
        uuidModuleMap.clear();
        uuidKangarooMap.clear();
        jfyItemOffset = 0;
        pageView = null;
        if (data != null) {
            data.clear();
            data = null;
        }
        if (resultValue != null) {
            resultValue.clear();
            resultValue = null;
        }
    }

    /**
     * False when nothing was parsed; getBooleanValue also gives false when the key is missing.
     */
    @Override
    public final boolean hasMoreModules() {
        boolean hasMoreModules = false;
        if (resultValue != null && !resultValue.isEmpty()) {
            hasMoreModules = resultValue.getBooleanValue("hasMoreModules");
        }
        return hasMoreModules;
    }

    /**
     * True only when parsed data is present, a module named "lzdrwb-arise-mkt-search" exists, and
     * the first such module's kangaroo nativeConfig has a non-empty componentConfig; the data
     * object is checked only for presence.
     */
    @Override
    public final boolean hasSearchComponent() {
        if (data == null || data.isEmpty()) {
            return false;
        }

        if (uuidModuleMap.isEmpty()) {
            return false;
        }
        String templateUuidValue = "";
        for (Map.Entry<String, String> uuidMapEntry : uuidModuleMap.entrySet()) {
            String templateName = uuidMapEntry.getValue();
            if ("lzdrwb-arise-mkt-search".equals(templateName)) {
                templateUuidValue = uuidMapEntry.getKey();
                break;
            }
        }
        if (TextUtils.isEmpty(templateUuidValue)) {
            return false;
        }
        if (uuidKangarooMap.isEmpty()) {
            return false;
        }
        JSONObject searchObject = uuidKangarooMap.get(templateUuidValue);
        if (searchObject == null || searchObject.isEmpty()) {
            return false;
        }
        JSONObject nativeConfig = searchObject.getJSONObject("nativeConfig");
        if (nativeConfig == null || nativeConfig.isEmpty()) {
            return false;
        }
        JSONArray componentConfig = nativeConfig.getJSONArray("componentConfig");
        return (componentConfig != null && !componentConfig.isEmpty());
    }

    /**
     * Serializes the "fri" object from the last resultValue, or returns "" when either of them is
     * missing or empty.
     */
    @Override
    public String getFriStr() {
        String fri = "";
        if (resultValue == null || resultValue.isEmpty()) {
            return fri;
        }
        JSONObject json = resultValue.getJSONObject("fri");
        if (json == null || json.isEmpty()) {
            return fri;
        }
        return json.toJSONString();
    }

    /**
     * Returns the first uuid in module order whose name is the voucher template, or "" when there
     * is none; getVoucherData relies on this lookup.
     */
    @Override
    public String getVoucherUUID() {
        String voucherUUID = "";
        if (uuidModuleMap.isEmpty()) {
            return voucherUUID;
        }
        for (Map.Entry<String, String> uuidMapEntry : uuidModuleMap.entrySet()) {
            String templateName = uuidMapEntry.getValue();
            if ("lzdrwb-arise-voucher".equals(templateName)) {
                return uuidMapEntry.getKey();
            }
        }
        return voucherUUID;
    }

    /**
     * Must be called before parseResponse, and again after reset, for the jfy and new-install
     * list-style refreshes to reach the view.
     */
    public void setOmlpSilkRoadPageView(OmlpSilkRoadPageView pageView) {
        this.pageView = pageView;
    }
}
