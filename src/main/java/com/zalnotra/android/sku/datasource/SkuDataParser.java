/*
 * Parses a sku panel response into DetailModel objects on a background thread and hands the
 * results back to the UI thread. setPanelData stores the panel and posts message 1, which runs
 * parsePanelData. That method indexes every sku, expands property paths into all selectable
 * combinations, marks default-selected values, builds a title and per-sku bottom bar and gallery
 * sections, then posts LoadSuccessRunnable. updateSelectedSku posts message 2, which runs
 * parseSelectedSku to rebuild the model for another sku from the already loaded common model and
 * posts ParseSuccessRunnable. The selected sku id, panel and status fields are written by callers
 * and read on the handler thread, and any parse exception ends in notifyParseError on the UI
 * thread.
 */
package com.zalnotra.android.sku.datasource;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.pdp.common.model.SkuSectionsV2Model;
import com.zalnotra.android.pdp.common.model.SkuTitleModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.UiThreadUtils;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.pdp.common.utils.PdpMonitorUtils;
import com.zalnotra.android.sku.model.DetailCommonModel;
import com.zalnotra.android.sku.model.DetailModel;
import com.zalnotra.android.sku.model.DetailStatus;
import com.zalnotra.android.sku.model.ExtraInfoModel;
import com.zalnotra.android.sku.model.GalleryV2Model;
import com.zalnotra.android.sku.model.SkuComponentsModel;
import com.zalnotra.android.sku.mtop.SkuPanelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Description： 处理json数据
 * <p>
 */
public final class SkuDataParser implements Handler.Callback {

    /**
     * Bound to the background looper; every message it receives is processed by this parser's
     * handleMessage.
     */
    private final Handler handler;

    /**
     * Receives results; the runnables and the error path cast it to SkuDataManager, so any other
     * implementation fails when results are delivered.
     */
    @NonNull
    final SkuParseCallback callback;

    /**
     * Sku whose model is being built; setPanelData sets it from the global model and
     * updateSelectedSku replaces it, and lookups and monitor reports on the handler thread use it.
     */
    private String selectedSkuId;
    private SkuPanelData panelData;
    /**
     * Set by updateSelectedSku; parseSelectedSku reads the loaded common model from it, so it must
     * be set before message 2 is handled.
     */
    private DetailStatus detailStatus;

    // 回调由 SkuDataManager 实现
    public interface SkuParseCallback {
    }

    public SkuDataParser(@NonNull SkuParseCallback callback) {
        this.callback = callback;
        // The handler uses the looper of the thread returned for this name, so parsing stays off
        // the caller's thread.
        HandlerThread handlerThread = android.taobao.windvane.jsbridge.api.e_2.a("json_parser_v3_thread");
        handler = new Handler(handlerThread.getLooper(), this);
    }


    /**
     * Runs on the handler thread for message 1; any failure is thrown to handleMessage, which
     * reports an error instead of posting a model.
     */
    private void parsePanelData() {
        // 解析时间
        long stime = System.currentTimeMillis();

        //0. prepare basic data
        JSONArray skuInfos = panelData.skuPanel.getJSONArray("skuInfo");
        // A missing or empty skuInfo array aborts the parse, since no sku could be selected.
        if (skuInfos == null || skuInfos.isEmpty()) {
            throw new IllegalArgumentException("skuInfo can't be null or empty");
        }

        SkuInfoModel selectedSkuInfo = null;
        HashMap<String, SkuInfoModel> skuInfoMap = new HashMap<>();
        HashSet<String> tempPropPath = new HashSet<>();

        // One pass builds the skuId map, collects the distinct property paths and finds the entry
        // for selectedSkuId; for a duplicated skuId the last entry wins both in the map and as the
        // selection.
        for (int i = 0, size = skuInfos.size(); i < size; i++) {
            SkuInfoModel skuInfo = skuInfos.getObject(i, SkuInfoModel.class);
            if (TextUtils.equals(selectedSkuId, skuInfo.skuId)) {
                selectedSkuInfo = skuInfo;
            }
            skuInfoMap.put(skuInfo.skuId, skuInfo);
            tempPropPath.add(skuInfo.propPath);
        }

        // The selected sku must be in skuInfo; otherwise a monitor report is sent and the parse
        // fails.
        if (selectedSkuInfo == null) {
            PdpMonitorUtils.reportSkuInfoMissing(selectedSkuId);
            throw new IllegalArgumentException("selectedSkuInfo is null");
        }


        HashSet<String> allSelections = new HashSet<String>();
        // Each path is expanded into every non-empty subset of its parts, kept in order, so a
        // partial selection can be matched in allSelections. Example: "a;b" splits into 2 parts,
        // count is 4, and masks 1, 2 and 3 give "a", "b" and "a;b". A path with n parts adds 2^n -
        // 1 entries; empty paths are skipped and paths without ";" are added whole.
        for (String propPath : tempPropPath) {

            if (TextUtils.isEmpty(propPath)) {
                continue;
            }

            if (propPath.contains(";")) {
                String[] split = propPath.split(";");
                int count = (int) Math.pow(2.0, split.length);
                for (int j = 1; j < count; j++) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        // Bit i of mask j decides whether part i is included.
                        if ((j & (1 << i)) > 0) {
                            sb.append(';').append(split[i]);
                        }
                    }
                    if (sb.length() > 0)
                        allSelections.add(sb.substring(1));
                }
            } else {
                allSelections.add(propPath);
            }
        }

        JSONArray props = panelData.skuPanel.getJSONArray("props");
        // 属性列表
        ArrayList<SkuPropertyModel> skuPropertyModels = new ArrayList<SkuPropertyModel>();
        // 作为title显示
        StringBuilder skuTitleSb = new StringBuilder();
        // 用来续做排序的model
        ArrayList<SkuTitleModel> skuTitles = new ArrayList<>();
        // 用来继续处理临时数据的
        HashMap<Integer, SkuPropertyModel> selectedSkuItems = new HashMap<>();

        // Props are optional; without them the property list and selection map stay empty and the
        // title becomes "".
        if (!CollectionUtils2.isEmpty(props)) {
            for (int i = 0, size = props.size(); i < size; i++) {
                SkuPropertyModel property = props.getObject(i, SkuPropertyModel.class);

                // Grouped properties: each value's parent and group fields are reassigned on every
                // group pass, so after the loops groupName holds the last group's name.
                if (property.groups != null) {
                    // The first group is the default one; an empty groups list would make get(0)
                    // throw.
                    String defaultGroup = property.groups.get(0);
                    List<SkuPropertyModel> value = property.values;

                    //multi group
                    for (int n = 0; n < property.groups.size(); n++) {
                        String groupName = property.groups.get(n);
                        for (SkuPropertyModel skuModel : value) {
                            skuModel.pid = property.pid;
                            skuModel.isSizeProperty = property.isSizeProperty;
                            skuModel.parentName = property.name;
                            skuModel.groupName = groupName;
                            skuModel.parentProperty = property;
                            // 补齐图片

                            if (!TextUtils.isEmpty(skuModel.image) && skuModel.defaultSelected) {
                                selectedSkuInfo.image = skuModel.image;
                            }
                            // Only default-selected values seen during the default group's pass
                            // become selected items and titles, so each is recorded once however
                            // many groups exist.
                            if (!skuModel.defaultSelected || !TextUtils.equals(groupName, defaultGroup)) {
                                continue;
                            }
                            // The name used for sku logic comes from the value's groupNames entry
                            // for the default group.
                            skuModel.nameForSkuLogic = skuModel.groupNames.get(defaultGroup);
                            // Selections are keyed by property index; a second default-selected
                            // value in the same property replaces the first here, though both add
                            // titles.
                            selectedSkuItems.put(i, skuModel);
                            skuTitles.add(new SkuTitleModel(property.name, skuModel.nameForSkuLogic, groupName, property.isSizeProperty));
                        }
                    }
                } else {
                    // default one group
                    for (int n = 0; n < property.values.size(); n++) {
                        SkuPropertyModel skuModel = property.values.get(n);
                        skuModel.pid = property.pid;
                        skuModel.isSizeProperty = property.isSizeProperty;
                        skuModel.parentName = property.name;

                        // Ungrouped properties: every value gets its parent fields, but only
                        // default-selected ones are recorded; a selected value with an empty name
                        // still sets the selection and image but adds no title.
                        if (!skuModel.defaultSelected) {
                            continue;
                        }
                        selectedSkuItems.put(i, skuModel);
                        if (!TextUtils.isEmpty(skuModel.image)) {
                            selectedSkuInfo.image = skuModel.image;
                        }

                        if (TextUtils.isEmpty(skuModel.name)) {
                            continue;
                        }
                        skuTitles.add(new SkuTitleModel(property.name, skuModel.name, "", property.isSizeProperty));
                    }
                }

                // i equals the current list size on each pass, so this appends the properties in
                // response order.
                skuPropertyModels.add(i, property);
            }
        }

        // The global model is needed below for the sku id, seller id and common model.
        if (panelData.global == null) {
            throw new IllegalArgumentException("global is null");
        }

        ExtraInfoModel extraInfoModel = null;
        // A new ExtraInfoModel; its productTitle is what is copied into the common model below.
        extraInfoModel = new ExtraInfoModel();

        // skuTitle = 把title进行排序
        Collections.sort(skuTitles);
        // Size properties show "name:value", others only the value, joined with ", ". Example:
        // Color/Red then Size/M build ", Red, Size:M", which substring(2) trims to "Red, Size:M".
        for (SkuTitleModel title : skuTitles) {
            String name = title.name;
            if (title.isSizeProperty) {
                name = name + ":" + title.getValueName();
            } else {
                name = title.getValueName();
            }
            skuTitleSb.append(", ").append(name);
        }
        if (skuTitleSb.length() > 0) {
            selectedSkuInfo.skuTitle = skuTitleSb.substring(2);
        } else {
            selectedSkuInfo.skuTitle = "";
        }
        /**
         * Section的解析 (bottombar, gallery)
         */
        HashMap<String, SkuComponentsModel> skuComponentsOfAllSkus = new HashMap<>();

        // Builds a SkuComponentsModel for every sku in the UI structures, keyed by sku id, from
        // the shared componentsOfAllSkus layout.
        for (String skuId : panelData.skuUiStructures.keySet()) {
            //  2.1. 每个sku解析sections
            SkuSectionsV2Model skuStructure = panelData.skuUiStructures.get(skuId);
            JSONObject layout = panelData.componentsOfAllSkus;
            // models
            SkuComponentsModel detailModel = new SkuComponentsModel();

            // bottomBar
            List<String> bottomBarSectionId = skuStructure.bottomBarIds;
            ArrayList<SectionModel> bottombars = new ArrayList<>();
            // Every bottom bar id becomes a SectionModel whatever its type.
            for (String id : bottomBarSectionId) {
                JSONObject jsonObject = layout.getJSONObject(id);
                SectionModel bottomSection = new SectionModel(jsonObject, id);
                bottombars.add(bottomSection);
            }
            detailModel.bottomBar = bottombars;

            // sections
            List<String> contentSectionId = skuStructure.sectionIds;
            ArrayList<SectionModel> itemModels = new ArrayList<>();
            for (String itemId : contentSectionId) {
                // A section id missing from the layout gives a null object, and reading its type
                // then throws, failing the whole parse.
                JSONObject jsonObject = layout.getJSONObject(itemId);
                String type = jsonObject.getString("type");
                //only "gallery_v2", "gallery_v3" should be handled
                if (TextUtils.equals(type, "gallery_v2") || TextUtils.equals(type, "gallery_v3")) {
                    SectionModel itemModel = new GalleryV2Model(jsonObject);
                    itemModel.setSectionId(itemId);
                    itemModels.add(itemModel);
                }
            }

            detailModel.sections = itemModels;
            skuComponentsOfAllSkus.put(skuId, detailModel);
        }

        // Looks up the global sku, the same id setPanelData stored as selectedSkuId; it must exist
        // and have a bottom bar, or a monitor report is sent and the parse fails.
        SkuComponentsModel skuComponentsModel = skuComponentsOfAllSkus.get(panelData.global.skuId);
        if (skuComponentsModel == null) {
            PdpMonitorUtils.reportSectionMissing(selectedSkuId);
            throw new IllegalArgumentException("The section of selectedSku is null.");
        }


        if (CollectionUtils2.isEmpty(skuComponentsModel.bottomBar)) {
            PdpMonitorUtils.reportBottomBarMissing(selectedSkuId);
            throw new IllegalArgumentException("selected bottomBar is null");
        }

        // setup commonModel
        DetailCommonModel detailCommonModel = new DetailCommonModel();
        detailCommonModel.setAllSelections(allSelections);
        detailCommonModel.setGlobalModel(panelData.global);
        detailCommonModel.setSkuPropertyModels(skuPropertyModels);
        detailCommonModel.setSkuInfoMap(skuInfoMap);
        detailCommonModel.setSelectedSkuItems(selectedSkuItems);
//      复制title到内存
        detailCommonModel.setProductTitle(extraInfoModel.productTitle);
        // True when the map holds zero or one sku; duplicate skuIds count once.
        detailCommonModel.setOnlyOneSelection(skuInfoMap.size() <= 1);
        detailCommonModel.setSellerId(panelData.global.sellerId);

        detailCommonModel.setAllSkuComponents(skuComponentsOfAllSkus);

        // setup detailModel
        DetailModel.Builder builder = DetailModel.newBuilder();
        builder.setSelectedSkuInfo(selectedSkuInfo);
        builder.setCommonModel(detailCommonModel);
        builder.setSkuComponentsModel(skuComponentsModel);

        builder.setAllSkuComponents(skuComponentsOfAllSkus);
        DetailModel detailModel = builder.build();

        // The model reaches the manager's onDetailLoaded on the UI thread.
        UiThreadUtils.runOnUiThread(new LoadSuccessRunnable(this, detailModel));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    parsePanelData();
                } catch (final Exception e) {
                    PdpMonitorUtils.reportParseError(selectedSkuId);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.d(com.ali.ha.fulltrace.a_2.a("Parse Response Error!:").append(e.getMessage()).toString());
                            if (e instanceof ChangeItemIdErrorException) {
                                ((SkuDataManager) callback).notifyParseError();
                            } else {
                                ((SkuDataManager) callback).notifyParseError();
                            }
                        }
                    });
                }
                break;
            case 2:
                try {
                    parseSelectedSku();
                } catch (final Exception e) {
                    // A failed selection change is committed as a monitor alarm under the current
                    // sku id before the error reaches the view.
                    AppMonitor.Alarm.commitFail("Page_Pdp", "Sku_Parse_Sku_Data_Error", "parseSkuDataError-total", selectedSkuId);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.d(com.ali.ha.fulltrace.a_2.a("Parse Sku Error!!!!!").append(e.getMessage()).toString());
                            ((SkuDataManager) callback).notifyParseError();
                        }
                    });
                }
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * Called from SkuDataManager.selectSku; an empty id or the id already selected posts nothing.
     * The fields are set before posting so the handler thread reads the new id and status.
     */
    public final void updateSelectedSku(DetailStatus detailStatus, String skuId) {
        if (TextUtils.isEmpty(skuId) || TextUtils.equals(selectedSkuId, skuId))
            return;
        this.detailStatus = detailStatus;
        this.selectedSkuId = skuId;
        handler.sendEmptyMessage(2);
    }


    /**
     * Runs on the handler thread for message 2 and needs a status whose selected model has a
     * common model.
     */
    private void parseSelectedSku() {
        if (detailStatus == null) throw new NullPointerException("mDetailStatus cannot be null at this point!");

        DetailCommonModel commonModel = detailStatus.getSelectedModel().commonModel;

        if (commonModel == null) throw new NullPointerException("DetailCommonModel cannot be null at this point!");

        // Both lookups use the maps built by parsePanelData; an id missing from either makes the
        // rebuild fail.
        SkuInfoModel skuInfoModel = commonModel.getSkuInfoMap().get(selectedSkuId);
        SkuComponentsModel skuComponentsModel = commonModel.getAllSkuComponents().get(selectedSkuId);

        if (skuInfoModel == null || skuComponentsModel == null) throw new NullPointerException("cannot be null!");

        DetailModel.Builder builder = DetailModel.newBuilder();
        builder.setSelectedSkuInfo(skuInfoModel);
        builder.setCommonModel(commonModel);
        builder.setSkuComponentsModel(skuComponentsModel);

        // Unlike the first load, this model also carries the selected sku's add-to-cart
        // parameters.
        builder.setAllSkuComponents(commonModel.getAllSkuComponents());
        builder.setExtraAddToCartArgs(skuInfoModel.addToCartParameters);


        DetailModel detailModel = builder.build();

        UiThreadUtils.runOnUiThread(new ParseSuccessRunnable(this, detailModel));
    }

    /**
     * Called after a successful request: the global sku becomes the selected one and message 1
     * starts the background parse; panelData.global is read on the caller's thread here, so it
     * must be non-null.
     */
    public final void setPanelData(@NonNull SkuPanelData panelData) {
        this.selectedSkuId = panelData.global.skuId;
        this.panelData = panelData;
        handler.sendEmptyMessage(1);
    }

}
