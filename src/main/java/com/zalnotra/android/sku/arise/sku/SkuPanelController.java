/*
 * Drives a variant picker: it marks which property values are selected, flags values that are
 * unavailable or sold out against the SKU list, clamps the purchase quantity to stock and buy
 * limits, and writes the result back as JSON for the panel to render. SKU data and the selected
 * SKU id come from an AriseSkuPanelDataStore when the panel context supplies one, otherwise from
 * the context's PdpPanelModel, and most methods branch on that. A SKU is matched by its propPath
 * string, "pid:vid" pairs joined by ";", compared as an exact string. So the path builders here
 * must emit pairs in the same order as the SKU data. onSkuSelected runs applySelection (which
 * refreshes stock flags and sets needChangeSku), recomputes quantity and pushes the variations to
 * the sheet; bindVariations applies the stored selection on first bind, and bindQuantity and
 * onQuantityChanged recompute only the quantity block.
 */
package com.zalnotra.android.sku.arise.sku;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.sku.arise.chameleon.view.SkuPanelBaseView;
import com.zalnotra.android.sku.arise.core.ArisePdpSkuPanelSheet;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.core.SkuPanelUpdateListener;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no list of properties itself; each entry point builds a fresh VariationsSectionModel from
 * the JSON it is given, mutates it, and serializes it back.
 */
public final class SkuPanelController {
    /**
     * May be null; then SKU info, the selected SKU id and the selected SKU model are read from
     * skuPanelContext's panel model instead.
     */
    private AriseSkuPanelDataStore skuDataStore;
    private ISkuPanelContext skuPanelContext;
    /**
     * Set by applySelection to true only when the chosen path matches a SKU whose stockQuantity is
     * not 0 and whose id differs from the stored one; onSkuSelected reads it to decide whether to
     * reload the whole panel.
     */
    private boolean needChangeSku;
    /**
     * Android context used for string resources and toasts, not the DXRuntimeContext parameters
     * that some methods also name context.
     */
    private Context context;

    /**
     * Chooses the SKU the quantity applies to, clamps quantity to that SKU's limits, then writes
     * quantity, outOfStock and selectText into the model's qtyInfo and the quantity into the panel
     * context. Example: quantity 0, stockQuantity 10, maxBuyQuantity 3 gives cap 3, quantity 1,
     * outOfStock false, and an "only 3 items left" text.
     */
    private void updateQuantityInfo(VariationsSectionModel variationsSectionModel, int quantity) {
        String currentPropPath = getSelectedPropPath(variationsSectionModel.getProps());
        SkuInfoModel skuInfoModel;
        // With no properties the stored selected SKU is used when there is no data store or the
        // store has one; with one property the stored SKU is used too; with two or more the SKU is
        // looked up from the selected path, which is null until the path is complete.
        if (CollectionUtils2.isEmpty(variationsSectionModel.getProps())
                ? (skuDataStore == null || skuDataStore.hasSelectedSku()) : variationsSectionModel.getProps().size() <= 1) {
            if (skuDataStore != null) {
                skuInfoModel = skuDataStore.getSelectSkuModel();
            } else {
                skuInfoModel = skuPanelContext.getPanelModel().getSelectSkuModel();
            }
        } else {
            skuInfoModel = findSkuByPropPath(currentPropPath);
        }
        // The default SKU is a fallback only in panel-model mode; with a data store an unresolved
        // SKU stays null.
        if (skuInfoModel == null && skuDataStore == null) {
            if (skuPanelContext.getPanelModel() != null) {
                skuInfoModel = skuPanelContext.getPanelModel().getDefaultSkuModel();
            }
        }
        int curQty = quantity;
        String selectText = "";
        boolean outOfStock = false;
        if (skuInfoModel != null) {
            long stockQuantity = skuInfoModel.stockQuantity;
            long maxBuyQuantity = skuInfoModel.maxBuyQuantity;
            // The cap is the lower of stock and per-order limit, e.g. stock 4 and max buy 10 give
            // 4.
            long skuStock = Math.min(maxBuyQuantity, stockQuantity);
            ScreenUtils2.log("minStockQuantity:" + skuStock);
            // A quantity of 0 is treated as 1 before comparing with the cap.
            if (curQty == 0) {
                curQty++;
            }
            // True once the quantity has reached the cap, not only when stock is gone: quantity 3
            // with cap 3 gives true.
            outOfStock = curQty >= skuStock;
            if (skuStock <= 0) { //值为0或负数 显示售罄
                // For any non-negative input this forces the quantity to 0, which onSkuSelected
                // later treats as nothing to show.
                curQty = Math.min(0, curQty);
                selectText = context.getResources().getString(R.string.pdp_static_sku_out_of_stock);
            } else {
                if (skuStock == 1) { //值为1： 选中数量1， 底部显示 only 1 item left
                    curQty = Math.min(1, curQty);
                    //只有1件 xx 件
                    selectText = context.getResources().getString(R.string.pdp_static_sku_quantity_only) + " 1 " + context.getResources().getString(R.string.pdp_static_sku_quantity_item_left);

                } else { //值为大于1
                    curQty = Math.max(curQty, 1);
                    // Both branches clamp the same way; they differ only in text. Quantity 7 with
                    // cap 4 becomes 4 and shows "only 4 items left"; with cap 8 it stays 7 and
                    // shows no text.
                    if (skuStock >= 5) { //不少于5 ，选中数量不超过库存。底部不显示数量
                        curQty = (int) Math.min(curQty, skuStock);
                    } else {  //不足5 ， 选中数量不超过库存， 底部显示剩余数量
                        curQty = (int) Math.min(skuStock, curQty);
                        //只有xx件
                        selectText = context.getResources().getString(R.string.pdp_static_sku_quantity_only) + " " + skuStock + " " + context.getResources().getString(R.string.pdp_static_sku_quantity_items_left);
                    }
                }
            }
            // A non-empty limit text replaces any stock text, including the sold-out one.
            String limitBuyText = skuInfoModel.limitBuyText;
            if (!TextUtils.isEmpty(limitBuyText)) {
                selectText = limitBuyText;
            }
        } else {
            // Without a SKU the quantity is only raised to at least 1; outOfStock stays false and
            // the text empty.
            curQty = Math.max(curQty, 1);
        }

        // When the model has no qtyInfo, only the panel context quantity is updated.
        if (variationsSectionModel.getQtyInfo() != null) {
            variationsSectionModel.getQtyInfo().quantity = curQty;
            variationsSectionModel.getQtyInfo().outOfStock = outOfStock;
            variationsSectionModel.getQtyInfo().selectText = selectText;
        }
        skuPanelContext.setQuantity(curQty);
    }
    /**
     * Same SKU choice and clamping as updateQuantityInfo, but it writes into the raw qtyInfo
     * object inside variations and leaves the model untouched. Returns that qtyInfo, or null when
     * variations or its qtyInfo is absent; the panel context quantity is set either way.
     */
    private JSONObject buildQtyInfo(VariationsSectionModel variationsSectionModel, JSONObject variations, int quantity) {
        // 获取当前属性路径
        String currentPropPath = getSelectedPropPath(variationsSectionModel.getProps());

        // 获取当前选中的 SKU 信息
        SkuInfoModel skuInfoModel;
        if (CollectionUtils2.isEmpty(variationsSectionModel.getProps())
                ? (skuDataStore == null || skuDataStore.hasSelectedSku()) : variationsSectionModel.getProps().size() <= 1) {
            // 无属性且已有选中 SKU，或只有一个属性时，使用已选中的 SKU
            skuInfoModel = skuDataStore != null ? skuDataStore.getSelectSkuModel() : skuPanelContext.getPanelModel().getSelectSkuModel();
        } else {
            // 否则根据路径查找 SKU
            skuInfoModel = findSkuByPropPath(currentPropPath);
        }

        // 如果没有找到 SKU，使用默认 SKU
        if (skuInfoModel == null && skuDataStore == null && skuPanelContext.getPanelModel() != null) {
            skuInfoModel = skuPanelContext.getPanelModel().getDefaultSkuModel();
        }

        // 初始化计算结果
        int curQty = quantity;
        String selectText = "";
        boolean outOfStock = false;

        if (skuInfoModel != null) {
            long stockQuantity = skuInfoModel.stockQuantity;
            long maxBuyQuantity = skuInfoModel.maxBuyQuantity;
            long skuStock = Math.min(maxBuyQuantity, stockQuantity); // 最小库存
            ScreenUtils2.log("minStockQuantity:" + skuStock);

            if (curQty == 0) {
                curQty++;
            }

            // 检查是否缺货
            outOfStock = curQty >= skuStock;

            if (skuStock <= 0) { // 库存为0或负数，显示售罄
                curQty = Math.min(0, curQty);
                selectText = context.getResources().getString(R.string.pdp_static_sku_out_of_stock);
            } else if (skuStock == 1) { // 库存为1，选中数量为1
                curQty = Math.min(1, curQty);
                selectText = context.getResources().getString(R.string.pdp_static_sku_quantity_only) + " 1 " +
                        context.getResources().getString(R.string.pdp_static_sku_quantity_item_left);
            } else { // 库存大于1
                curQty = Math.max(curQty, 1); // 至少选中1件
                if (skuStock >= 5) { // 库存不少于5，选中数量不超过库存
                    curQty = (int) Math.min(curQty, skuStock);
                } else { // 库存不足5，显示剩余库存
                    curQty = (int) Math.min(skuStock, curQty);
                    selectText = context.getResources().getString(R.string.pdp_static_sku_quantity_only) + " " +
                            skuStock + " " + context.getResources().getString(R.string.pdp_static_sku_quantity_items_left);
                }
            }

            // 如果有限购信息，使用限购文本
            String limitBuyText = skuInfoModel.limitBuyText;
            if (!TextUtils.isEmpty(limitBuyText)) {
                selectText = limitBuyText;
            }
        } else {
            // 如果没有找到 SKU，至少选中1件
            curQty = Math.max(curQty, 1);
        }

        // 更新全局状态
        skuPanelContext.setQuantity(curQty);

        // 更新 variations 中的 qtyInfo 对象
        if (variations != null) {
            // The object is changed in place, so the caller's variations JSON already holds the
            // new values when it is returned.
            JSONObject qtyInfo = variations.getJSONObject("qtyInfo");
            if (qtyInfo != null) {
                qtyInfo.put("quantity", curQty);
                qtyInfo.put("outOfStock", outOfStock);
                qtyInfo.put("selectText", selectText);
                return qtyInfo;
            }
        }

        // 如果 qtyInfo 为 null，返回 null（表示不需要更新）
        return null;
    }

    /**
     * Applies the stored selected SKU to a freshly received variations block: its propPath is
     * split into pid to vid pairs, the matching values are marked selected, then stock flags and
     * quantity are recomputed and the result is stored as the data store's variations.
     */
    public final void bindVariations(JSONObject data) {

        if (data == null) {
            return;
        }
        VariationsSectionModel variationsSectionModel = new VariationsSectionModel(data);
        List<SkuPropertyModel> props = variationsSectionModel.getProps();
        if (!CollectionUtils2.isEmpty(props)) {
            //预选SKU状态逻辑
            String selectSkuId ;
            // The preselected id comes from the panel model without a data store, from the store
            // otherwise.
            if(skuDataStore == null ) {
                selectSkuId = skuPanelContext.getPanelModel().getCurrentSelectedSkuId();
            }else {
                selectSkuId = skuDataStore.getCurrentSelectedSkuId();
            }

            HashMap<String, String> reverseMap = new HashMap<>();
            HashMap<String, SkuInfoModel> skuInfoMap = getSkuInfoMap();

            // Builds reverseMap from the SKU's propPath; for example "p1:a;p2:b" gives p1 to a and
            // p2 to b. Nothing is preselected if the id is empty or unknown.
            if (!TextUtils.isEmpty(selectSkuId) && !CollectionUtils2.isMapEmpty(skuInfoMap)) {
                SkuInfoModel skuInfoModel = skuInfoMap.get(selectSkuId);
                if (skuInfoModel != null) {
                    String selectPropPath = skuInfoModel.propPath;
                    if (!TextUtils.isEmpty(selectPropPath)) {
                        // Any exception here stops parsing; pairs already put into reverseMap are
                        // still applied below.
                        try {
                            int index = selectPropPath.indexOf(";");
                            // The check is index > 0, so a path with no ";" or one starting with
                            // ";" is parsed as a single pair.
                            if (index > 0) {

                                String[] selectProps = selectPropPath.split(";");
                                for (int i = 0; i < selectProps.length; i++) {
                                    String prop = selectProps[i];
                                    if (TextUtils.isEmpty(prop)) {
                                        continue;
                                    }
                                    if (prop.indexOf(":") > 0) {
                                        String[] pv = prop.split(":");
                                        String pid = pv[0];
                                        String vid = pv[1];
                                        reverseMap.put(pid, vid);
                                    }
                                }
                            } else {
                                if (selectPropPath.indexOf(":") > 0) {
                                    String[] pv = selectPropPath.split(":");
                                    String pid = pv[0];
                                    String vid = pv[1];
                                    reverseMap.put(pid, vid);
                                }
                            }

                        } catch (Exception exception) {
                        }
                    }
                }
            }
            // Only sets values selected; it never clears a selection that arrived in the data.
            for (SkuPropertyModel skuPropertyModel : props) {
                if (skuPropertyModel == null) {
                    continue;
                }
                List<SkuPropertyModel> values = skuPropertyModel.values;
                if (CollectionUtils2.isEmpty(values)) {
                    continue;
                }
                String skuId = reverseMap.get(skuPropertyModel.pid);

                for (SkuPropertyModel m : values) {

                    if (TextUtils.equals(m.vid, skuId)) {
                        m.isSelected = true;
                        skuPropertyModel.selectText = m.name;
                        skuPropertyModel.selectedVid = m.vid;

                    }
                }
            }
        }


        // Stock flags are computed after preselection so they see each property's selectedVid.
        // This step and the next read and write skuDataStore directly, so this path relies on a
        // data store being present.
        updateStockStatus(variationsSectionModel);
        int quantity = skuDataStore.getQuantity();
        updateQuantityInfo(variationsSectionModel, quantity);
        // The model is serialized back to fastjson and replaces the store's variations.
        JSONObject variationsJson = (JSONObject) (JSON.toJSON(variationsSectionModel));
        skuDataStore.setVariations(variationsJson);
    }

    /**
     * Updates one property after a tap. isSelected is the tapped value's state before the tap, so
     * true deselects the whole property and false selects vid. It then refreshes stock flags,
     * checks the resulting SKU and sets needChangeSku. It mutates variationsSectionModel in place.
     */
    public final void applySelection(VariationsSectionModel variationsSectionModel, String pid, String vid, boolean isSelected, DXRuntimeContext context) {
        ScreenUtils2.log("isSelected:" + isSelected);
        // An empty pid or vid returns before stock flags are refreshed and leaves needChangeSku as
        // the last call set it.
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(vid)) {
            return;
        }
        List<SkuPropertyModel> propsList = variationsSectionModel.getProps();


        if (!CollectionUtils2.isEmpty(propsList)) {
            SkuPropertyModel selectedModel = null;
            if (!CollectionUtils2.isEmpty(propsList)) {
                for (SkuPropertyModel skuPropertyModel : propsList) {
                    if (skuPropertyModel == null) {
                        continue;
                    }
                    String hasPid = skuPropertyModel.pid;
                    if (TextUtils.equals(hasPid, pid)) {
                        selectedModel = skuPropertyModel;
                        break;
                    }
                }
            }
            if (selectedModel != null) {
                List<SkuPropertyModel> values = selectedModel.values;
                if (!CollectionUtils2.isEmpty(values)) {
                    for (SkuPropertyModel m : values) {
                        // Every value of the tapped property has its initContentoffset reset,
                        // whichever branch follows.
                        m.initContentoffset = 0;
                        String hasVid = m.vid;
                        // Deselecting clears the property's selectText, selectedVid and
                        // selectChartInfo; no value stays selected.
                        if (isSelected) {
                            m.isSelected = false;
                            selectedModel.selectText = null;
                            selectedModel.selectedVid = null;
                            selectedModel.selectChartInfo = null;
                            continue;
                        }
                        // selectChartInfo is looked up in sizeChartMap by the selected vid and is
                        // left as it was when the map is null.
                        if (TextUtils.equals(hasVid, vid)) {
                            m.isSelected = true;
                            selectedModel.selectText = m.name;
                            selectedModel.selectedVid = m.vid;
                            HashMap<String, List<String>> chartMap = selectedModel.sizeChartMap;
                            if (chartMap != null) {
                                selectedModel.selectChartInfo = chartMap.get(hasVid);
                            }

                        } else {
                            m.isSelected = false;
                        }
                    }

                    //自动选中
                    if (propsList.size() == 2 && !isSelected) {
                        // With exactly two properties, a fresh selection also picks the other
                        // property's value when it has only one and that value is neither disabled
                        // nor sold out. The flags checked are those that came in, because
                        // updateStockStatus runs only afterwards. If both properties share the
                        // pid, nothing is picked.
                        SkuPropertyModel autoSelectPropModel = null;
                        for (SkuPropertyModel tmpModel : propsList) {
                            if (tmpModel == null) {
                                continue;
                            }
                            if (TextUtils.equals(tmpModel.pid, pid)) {
                                continue;
                            }
                            autoSelectPropModel = tmpModel;
                        }
                        if (autoSelectPropModel != null) {
                            List<SkuPropertyModel> values2 = autoSelectPropModel.values;
                            if (!CollectionUtils2.isEmpty(values2)) {
                                if (autoSelectPropModel.values.size() == 1) {
                                    SkuPropertyModel skuPropertyModel = autoSelectPropModel.values.get(0);
                                    if (!skuPropertyModel.disable && !skuPropertyModel.isSoldOut) {
                                        skuPropertyModel.isSelected = true;
                                        autoSelectPropModel.selectText = skuPropertyModel.name;
                                        autoSelectPropModel.selectedVid = skuPropertyModel.vid;
                                        HashMap<String, List<String>> chartMap = autoSelectPropModel.sizeChartMap;
                                        if (chartMap != null) {
                                            autoSelectPropModel.selectChartInfo = chartMap.get(skuPropertyModel.vid);
                                        }

                                    }

                                }
                            }
                        }

                    }


                }
            }
        }

        // Stock flags are recomputed after the selection change. This can clear selections whose
        // combination has no SKU, so the path is read only afterwards.
        updateStockStatus(variationsSectionModel);
        String propPath = getSelectedPropPath(propsList);
        SkuInfoModel selectSkuInfoModel = findSkuByPropPath(propPath);
        // A SKU with stockQuantity exactly 0 shows the out-of-stock toast when the panel model
        // provides one, sets needChangeSku false and returns. The stored selected id keeps its
        // previous value.
        if (selectSkuInfoModel != null) {
            if (selectSkuInfoModel.stockQuantity == 0) {
                if (skuPanelContext.getPanelModel() != null) {
                    JSONObject toastNoStock = skuPanelContext.getPanelModel().getToastMsg();
                    if (toastNoStock != null && toastNoStock.containsKey("outStockText")) {
                        String toastText = toastNoStock.getString("outStockText");
                        ToastBuilder builder = new ToastBuilder();
                        builder.setMessage(toastText);
                        // Places the toast 96 dp above the bottom edge.
                        int aboveViewBottom = DimenUtils.dpToPx(96.0f);
                        builder.setBottomMargin(aboveViewBottom);
                        // Here context is the DXRuntimeContext parameter, supplying the anchor
                        // view; this.context is the Android context used to build the toast.
                        builder.setCustomView(context.getNativeView());
                        builder.build(this.context).show(null);
                    }
                }
                needChangeSku = false;
                return;
            }
        }

        //判断sku是否变化
        SkuInfoModel selectSkuInfoModelNext = findSkuByPropPath(propPath);
        boolean skuChanged = false;
        if (selectSkuInfoModelNext != null) {
            String currentSkuId;
            if (skuDataStore == null) {
                currentSkuId = skuPanelContext.getPanelModel().getCurrentSelectedSkuId();
            } else {
                currentSkuId = skuDataStore.getCurrentSelectedSkuId();
            }
            ScreenUtils2.log("currentSkuId:" + currentSkuId + ",selectSkuId:" + selectSkuInfoModelNext.skuId);
            // skuChanged is true only when the matched SKU's id differs from the stored one;
            // reselecting the current SKU leaves it false.
            if (!TextUtils.equals(currentSkuId, selectSkuInfoModelNext.skuId)) {
                skuChanged = true;
            }
        } else {
            // An incomplete path clears the selected id in the data store, or in the panel model
            // when there is no data store.
            if (skuDataStore != null) {
                // Without a matching SKU, for example when only one of two properties is chosen,
                // the stored id becomes "" and needChangeSku becomes false below.
                skuDataStore.setCurrentSelectedSkuId("");
            } else {
                skuPanelContext.getPanelModel().setCurrentSelectedSkuId("");
            }
        }
        if (skuChanged) {
            ScreenUtils2.log("selectSkuInfoModel:" + selectSkuInfoModel);
            if (selectSkuInfoModel == null) {
                return;
            }
            if (selectSkuInfoModel.stockQuantity == 0) {
                if (skuPanelContext.getPanelModel() != null) {
                    JSONObject toastNoStock = skuPanelContext.getPanelModel().getToastMsg();
                    if (toastNoStock != null && toastNoStock.containsKey("outStockText")) {
                        String toastText = toastNoStock.getString("outStockText");
                        ToastBuilder builder = new ToastBuilder();
                        builder.setMessage(toastText);
                        int aboveViewBottom = DimenUtils.dpToPx(96.0f);
                        builder.setBottomMargin(aboveViewBottom);
                        builder.setCustomView(context.getNativeView());
                        builder.build(this.context).show(null);
                    }
                }
            }
            ScreenUtils2.log("changeSku");
            if (skuDataStore != null) {
                // The new SKU id is written where it was read from: the store, or the panel model
                // when there is none.
                skuDataStore.setCurrentSelectedSkuId(selectSkuInfoModel.skuId);
            } else {
                skuPanelContext.getPanelModel().setCurrentSelectedSkuId(selectSkuInfoModel.skuId);
            }
            needChangeSku = true;
        } else {
            needChangeSku = false;
        }
    }

    /**
     * Recomputes qtyInfo for a new quantity from the widget's data, rebinds the root view's
     * SkuPanelBaseView without animation flag, and stores the variations. A bind failure is
     * ignored so the store is still updated; any earlier failure, such as a root view tag of
     * another type, skips the store update silently.
     */
    public final void bindQuantity(int quantity, DXRuntimeContext context) {
        try {
            VariationsSectionModel sectionModel = new VariationsSectionModel(context.getData());
            updateQuantityInfo(sectionModel, quantity);
            JSONObject map = (JSONObject) (JSON.toJSON(sectionModel));
            // Relies on the root view's tag holding the SkuPanelBaseView.
            SkuPanelBaseView view = (SkuPanelBaseView) context.getRootView().getTag();
            try {
                boolean bindResult = view.bindData(map, false);
                ScreenUtils2.log("bindResult:" + bindResult);
            } catch (Exception ignored) {

            }
            // Dereferences skuDataStore without a check, so this path relies on a data store being
            // present.
            skuDataStore.setVariations(map);
        } catch (Exception ignored) {

        }
    }

    /**
     * Writes the requested quantity into the widget's qtyInfo, recomputes it against the SKU
     * chosen from the sheet's variations section rather than from the widget data, and rebinds the
     * container. A widget without qtyInfo throws here; the catch then skips the rebind.
     */
    public final void onQuantityChanged(int quantity, DXRuntimeContext context) {
        try {

            if (this.skuPanelContext != null) {
                JSONObject data = context.getData();
                JSONObject qtyInfoObj = data.getJSONObject("qtyInfo");
                qtyInfoObj.put("quantity", quantity);

                // 从面板获取 variations 数据
                VariationsSectionModel sectionModel = new VariationsSectionModel(
                        ((ArisePdpSkuPanelSheet)this.skuPanelContext.getAriseSkuPanelSheet()).getVariationsSection()
                );
                // context.getData() is the same object as data, so buildQtyInfo overwrites the raw
                // quantity just written with the clamped one.
                JSONObject qtyInfo = buildQtyInfo(sectionModel, context.getData(), quantity);

                // 只有当 qtyInfo 存在时才更新对象
                if (qtyInfo != null) {
                    data.put("qtyInfo", qtyInfo);
                }
                // The updated data is wrapped in a new JSONObject before the container is rebound.
                ChameleonWidgetUtil.getContainer(context).bindData(new JSONObject(data), false);

            }
        } catch (Exception exception) {
        }
    }
    /**
     * 构造函数
     */
    public SkuPanelController(ISkuPanelContext skuPanelContext) {
        // The data store is fetched once here; the controller keeps using that instance, or null,
        // for its lifetime.
        this.skuPanelContext = skuPanelContext;
        this.context = this.skuPanelContext.getContext();
        this.skuDataStore = this.skuPanelContext.getAriseSkuPanelDataStore();
    }

    private static String buildPropPath(String pid, String vid) {
        try {
            // Joins one pair as pid:vid, e.g. p1 and a give "p1:a"; any exception yields "".
            StringBuffer propPath = new StringBuffer().append(pid).append(":").append(vid);
            return propPath.toString();

        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Returns null for an empty list or a position at or past the end; callers pass only 0 and 1.
     */
    private static SkuPropertyModel getPropertyAt(int position, List<SkuPropertyModel> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return null;
        }
        if (position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Joins pid:selectedVid for each property with a selection, in list order, separated by ";".
     * For example A with "1", B with none and C with "3" give "A:1;C:3". The result is "" when
     * nothing is selected, which findSkuByPropPath treats as no SKU.
     */
    public static String getSelectedPropPath(List<SkuPropertyModel> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (SkuPropertyModel model : list) {
            if (!TextUtils.isEmpty(model.selectedVid)) {
                stringBuffer.append(model.pid + ":" + model.selectedVid);
                stringBuffer.append(";");
            }
        }
        if (stringBuffer.length() > 0) {
            // Drops the ";" appended after the last pair.
            String path = stringBuffer.substring(0, stringBuffer.length() - 1);
            ScreenUtils2.log("selectPropPath:" + path);
            return path;
        }
        return "";
    }

    /**
     * 更新只有一个属性的prop的sku的库存状态
     */
    private void updateSinglePropStock(SkuPropertyModel singlePropModel) {

        ScreenUtils2.log("handleSinglePropPathSku");

        if (CollectionUtils2.isEmpty(singlePropModel.values)) {
            return;
        }
        String pid = singlePropModel.pid;
        List<SkuPropertyModel> values = singlePropModel.values;
        // Each value is checked alone by its single-pair path. No SKU makes it disabled and sold
        // out and clears it if selected; a SKU with stock below 1 is sold out but stays enabled;
        // otherwise both flags are cleared.
        for (SkuPropertyModel valueModel : values) {

            //1. 单个属性的PropPath 是单个的组合
            String propPath = this.buildPropPath(pid, valueModel.vid);
            ScreenUtils2.log("propPath:" + propPath);
            SkuInfoModel singleSkuPropPathModel = findSkuByPropPath(propPath);
            if (singleSkuPropPathModel == null) {
                valueModel.disable = true;
                valueModel.isSoldOut = true;
                if (valueModel.isSelected) {
                    valueModel.isSelected = false;
                    singlePropModel.selectedVid = null;
                    singlePropModel.selectText = null;
                }
            } else {
                if (singleSkuPropPathModel.stockQuantity < 1) {
                    valueModel.isSoldOut = true;
                } else {
                    valueModel.isSoldOut = false;
                }
                valueModel.disable = false;
            }
        }
    }

    /**
     * 更新多个属性的prop的sku的库存状态
     * behind 为true的时候表示selectProp在前面  otherProp 在后面，反之
     */
    private void updateMultiplePropStock(String selectPropPath, SkuPropertyModel otherProp, boolean behindPropPath) {

        ScreenUtils2.log("handleMultiplePropPath");

        // Sets the disable and sold-out flags on each value of otherProp, judged by combining it
        // with the already selected pair.
        if (CollectionUtils2.isEmpty(otherProp.values)) { //如果未选中的属性值是空的，表示不用处理
            return;
        }
        String pid = otherProp.pid;
        List<SkuPropertyModel> values = otherProp.values;
        for (SkuPropertyModel valueModel : values) {
            StringBuffer finalStringPropPath = new StringBuffer();
            // behindPropPath puts the selected pair first: with selectPropPath "p1:a" and value
            // p2:b, true gives "p1:a;p2:b" and false gives "p2:b;p1:a". Because paths are compared
            // as exact strings, the order must match the SKU data.
            if (behindPropPath) {
                finalStringPropPath
                        .append(selectPropPath)
                        .append(";")
                        .append(buildPropPath(pid, valueModel.vid));
            } else {
                finalStringPropPath
                        .append(buildPropPath(pid, valueModel.vid))
                        .append(";")
                        .append(selectPropPath);
            }
            SkuInfoModel currentPropPathSku = findSkuByPropPath(finalStringPropPath.toString());
            // A missing combination disables the value, marks it sold out and clears it if it was
            // selected; an existing one with stock below 1 is sold out but still enabled.
            if (currentPropPathSku == null) {
                valueModel.disable = true;
                if (valueModel.isSelected) {
                    valueModel.isSelected = false;
                    otherProp.selectedVid = null;
                    otherProp.selectText = null;
                }
                valueModel.isSoldOut = true;
            } else {
                if (currentPropPathSku.stockQuantity < 1) {
                    valueModel.isSoldOut = true;
                } else {
                    valueModel.isSoldOut = false;
                }
                valueModel.disable = false;
            }

        }

    }

    /**
     * 重置一个属性的prop的sku 的库存状态
     */
    private static void resetStockStatus(SkuPropertyModel curProp) {
        ScreenUtils2.log("resetOutOfStockStatusForSingleProperty");

        // Clears both flags on each non-null value of one property.
        if (CollectionUtils2.isEmpty(curProp.values)) {
            return;
        }
        for (SkuPropertyModel model : curProp.values) {
            if (model == null) {
                continue;
            }
            model.isSoldOut = false;
            model.disable = false;
        }
    }

    /**
     * Clears both flags on each value of every property; a property with no values is skipped.
     */
    private static void resetAllStockStatus(List<SkuPropertyModel> list) {

        if (CollectionUtils2.isEmpty(list)) {
            return;
        }
        //循环每个prop
        for (SkuPropertyModel curProp : list) {
            if (CollectionUtils2.isEmpty(curProp.values)) {
                continue;
            }
            for (SkuPropertyModel model : curProp.values) {
                if (model == null) {
                    continue;
                }
                model.isSoldOut = false;
                model.disable = false;
            }
        }
    }

    /**
     * 根据prop path 查询到对应的sku model信息
     *
     * @return SkuInfoModel
     */
    public final SkuInfoModel findSkuByPropPath(String propPath) {

        // In panel-model mode each call rebuilds the map from the panel model's SKU array, so
        // every lookup parses the whole list again.
        HashMap<String, SkuInfoModel> skuInfoMap = getSkuInfoMap();
        if (TextUtils.isEmpty(propPath)) {
            return null;
        }
        if (CollectionUtils2.isMapEmpty(skuInfoMap)) {
            return null;
        }
        // Scans every SKU and returns the first whose propPath equals the given path exactly; with
        // duplicate paths the winner depends on HashMap order.
        for (Map.Entry<String, SkuInfoModel> entry : skuInfoMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            SkuInfoModel skuInfoModel = entry.getValue();
            if (skuInfoModel != null && TextUtils.equals(propPath, skuInfoModel.propPath)) {
                return skuInfoModel;
            }
        }

        return null;
    }

    public final HashMap<String, SkuInfoModel> getSkuInfoMap() {
        // Returns the data store's map when there is a store; otherwise builds a map keyed by
        // skuId from the panel model's SKU array, or returns null when there is no panel model.
        if (skuDataStore == null) {
            PdpPanelModel panelModel = this.skuPanelContext.getPanelModel();
            if (panelModel != null) {
                JSONArray skuInfo = panelModel.getSkuInfo();
                HashMap<String, SkuInfoModel> map = new HashMap<>();
                int size = skuInfo.size();
                for (int i = 0; i < size; i++) {
                    SkuInfoModel skuInfoModel = skuInfo.getObject(i, SkuInfoModel.class);
                    // A repeated skuId keeps the SKU that appears later in the array.
                    map.put(skuInfoModel.skuId, skuInfoModel);
                }
                return map;
            }
        } else {
            return skuDataStore.getSkuInfoMap();
        }

        return null;
    }

    public final ISkuPanelContext getSkuPanelContext() {
        return skuPanelContext;
    }

    /**
     * 更新库存状态
     * 只处理变体个数小于等于2个的情况
     */
    public final void updateStockStatus(VariationsSectionModel variationsSectionModel ) {

        ScreenUtils2.log("handleLogicOfStock");

        // Handles only one or two properties; with three or more, incoming flags are left
        // unchanged.
        List<SkuPropertyModel> allProps = variationsSectionModel.getProps();

        //no case
        if (CollectionUtils2.isEmpty(allProps)) {
            return;
        }

        //case 1
        int size = allProps.size();
        if (size <= 2) {

            //获取第一个属性
            SkuPropertyModel firstSkuPropertyModel = getPropertyAt(0, allProps);
            if (firstSkuPropertyModel == null) {
                ScreenUtils2.log("firstSkuPropertyModel is null");
                return;
            }
            // In every branch, paths are built with the first property's pair before the second's,
            // which is why behindPropPath is false when the second property is the selected one.
            if (TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) { //属性一没有选中, 则更新属性二的状态
                //获取第二个属性的值
                SkuPropertyModel secondSkuPropertyModel = getPropertyAt(1, allProps);
                if (secondSkuPropertyModel != null) {
                    if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {

                        //else  check 2 is selected
                        //可选  ,2选中， 1可选  3 path+
                        String selectPath2 = buildPropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                        // Judges each value of the first property against the selected second
                        // value, e.g. "p1:x;p2:sel".
                        updateMultiplePropStock(selectPath2, firstSkuPropertyModel, false);

                        // 如果有2个已选中，则2对1 再来一遍
                        if (!TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
                            String selectPath1 = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                            updateMultiplePropStock(selectPath1, secondSkuPropertyModel, true);
                        } else {
                            //属性一仍未选中，重置属性二的状态
                            resetStockStatus(secondSkuPropertyModel);
                        }

                    } else { //2也没有选中，显示所有 ，所有库存状态回归初始
                        // With nothing selected in either property, all flags are cleared.
                        resetAllStockStatus(allProps);
                    }

                } else {

                    //case 属性只有一个, 直接对这个属性处理
                    if (size == 1) {
                        // A lone property is judged by its single-pair paths; a null second entry
                        // in a two-item list clears all flags instead.
                        updateSinglePropStock(firstSkuPropertyModel);
                    } else {
                        //show all stock
                        resetAllStockStatus(allProps);
                    }
                }


            } else {

                //如果一有选中 第一逻辑是 遍历他的所有值， 看是不是存在 1+N  的 sku. 如果没有 则所有状态
                //获取第二个属性的值
                SkuPropertyModel secondSkuPropertyModel = getPropertyAt(1, allProps);
                if (secondSkuPropertyModel != null) {
                    //可选  ,1选中， 2可选  2 path+ 1 state
                    String selectPath1 = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                    // Judges each value of the second property against the selected first value,
                    // e.g. "p1:sel;p2:y".
                    updateMultiplePropStock(selectPath1, secondSkuPropertyModel, true);

                    // 如果有2个也已选中，则2对1 再来一遍
                    if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
                        String selectPath2 = buildPropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                        // Runs after the second property was judged, and can clear the first
                        // selection if its pairing with the chosen second value has no SKU.
                        updateMultiplePropStock(selectPath2, firstSkuPropertyModel, false);
                    } else {

                        //属性二未选中，重置属性一的状态
                        resetStockStatus(firstSkuPropertyModel);
                    }


                }else {
                    //属性只有一个, 直接对这个属性处理
                    updateSinglePropStock(firstSkuPropertyModel);

                }
            }
        }

    }

    /**
     * 选中属性值后更新选择、库存与数量，并刷新面板
     */
    public final void onSkuSelected(String pid, String vid, boolean isSelected, DXRuntimeContext context) {
        try {
            // Every selection restarts the quantity at 1 before it is clamped to the new SKU.
            skuPanelContext.setQuantity(1);
            VariationsSectionModel variationsSectionModel = new VariationsSectionModel(context.getData());
            this.applySelection(variationsSectionModel, pid, vid, isSelected, context);
            // Recomputes quantity and text for whatever SKU the new selection resolves to.
            this.updateQuantityInfo(variationsSectionModel, skuPanelContext.getQuantity());
            List<SkuPropertyModel> props = variationsSectionModel.getProps();

            if (!CollectionUtils2.isEmpty(props)) {

                for (SkuPropertyModel skuPropertyModel : props) {

                    // Every property's scroll offset is reset so the lists render from the start
                    // after the change.
                    skuPropertyModel.initContentoffset = 0;
                }
            }

            JSONObject map = (JSONObject) (JSON.toJSON(variationsSectionModel));
            if(this.skuDataStore != null) {
                this.skuDataStore.setVariations(map);
                ScreenUtils2.log("needChangeSku :" + needChangeSku);
                // With a data store, only a changed SKU reloads the panel; otherwise the stored
                // variations are updated and no refresh is triggered here.
                if(needChangeSku == true) { // changeSku
                    skuPanelContext.getAriseSkuPanelSheet().updatePanel(this.skuDataStore.getSelectedSkuData());
                    return;
                }
            } else
            {
                // Quantity 0 is what updateQuantityInfo leaves for a SKU whose cap is 0 or less,
                // and then the sheet is not updated.
                if (skuPanelContext.getQuantity() == 0) {
                    return;
                }
                if (skuPanelContext.getArisePdpSkuPanelSheet() != null) {
                    skuPanelContext.getArisePdpSkuPanelSheet().updateVariations(map);
                    // The sheet gets the new variations and the SKU the panel model resolves from
                    // them.
                    skuPanelContext.getArisePdpSkuPanelSheet().updateSelectedSku(skuPanelContext.getPanelModel().findSelectedSku(map));

                    // The first SKU image url, when present, is passed to the update listener.
                    JSONArray skuImages = skuPanelContext.getArisePdpSkuPanelSheet().getSkuImages();
                    if (skuImages != null && skuImages.size() > 0) {
                        JSONObject tmp = skuImages.getJSONObject(0);
                        String url = tmp.getString("url");
                        SkuPanelUpdateListener skuPanelUpdateListener = skuPanelContext.getSkuPanelUpdateListener();
                        if (skuPanelUpdateListener != null) {
                            skuPanelUpdateListener.onUpdate(SkuPanelResult.builder().imageUrl(url).build());
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception abandons the remaining updates without notice.
            return;
        }

    }
}
