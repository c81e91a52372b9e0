/*
 * Turns PDP data loaded through the setters (props, sku list, price map, images, button and extra
 * texts) into PdpSkuModel objects for the SKU panel. setSkuInfoList indexes the sku list by skuId
 * into skuModelMap. loadSkuProps, both builders, findSelectedSku and the selection setters all
 * read that map, so setSkuInfoList should run first. loadSkuProps handles the single-property
 * case: it marks each value sold out or disabled from its matching sku and writes the result back
 * into props. buildSkuModel assembles price, gallery, bottom bar and variations sections from
 * stored state, while buildSkuModelFrom builds them around a variations JSON that the caller
 * passes in and which gets edited.
 */
package com.zalnotra.android.sku.arise.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.arise.sku.SkuPanelController;
import com.zalnotra.android.sku.arise.sku.SkuPropertyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the raw PDP data and builds the SKU panel models from it.
 */
public class PdpPanelModel {
    /**
     * Price data keyed by sku id; both builders take the price section from it for selectedSkuId,
     * or for skuId when no sku is selected.
     */
    private JSONObject skuInfoMap;
    /**
     * Sku the user has picked; an empty value makes the builders fall back to skuId.
     * setCurrentSelectedSkuId also refreshes selectSkuModel, while setSelectedSkuId does not.
     */
    private String selectedSkuId;
    private String defaultSkuId;//pdp默认的skuId
    /**
     * Sku whose stock and texts fill qtyInfo in buildSkuModel; it must be a key of skuModelMap
     * when that method runs.
     */
    private String skuId;
    private String itemId;
    /**
     * Raw property array. loadSkuProps replaces its contents in place, and buildSkuModel puts this
     * same array into its variations section and adds texts to its values.
     */
    private JSONArray props;
    /**
     * Sku list as passed to setSkuInfoList; skuModelMap is built from it.
     */
    private JSONArray skuInfo;
    /**
     * Default gallery images, used unless a selected property value carries its own non-empty
     * imageList.
     */
    private JSONArray imageList;
    private JSONObject sizeFeedback;
    /**
     * Bottom bar data; when null, the first build call creates it from actionType and keeps it, so
     * later setActionType calls no longer change it.
     */
    private JSONObject buttonInfo;
    /**
     * Optional extra texts; skuInactiveText and skuOutStockText are copied from here onto property
     * values.
     */
    private JSONObject extendMaps;
    /**
     * Only buyNow or addToCart fill the default button; any other value leaves the created button
     * object empty.
     */
    private String actionType;
    private boolean ready;

    private JSONObject toastMsg;
    private JSONObject reportJson;
    private String skupannelSource;//标记埋点来源
    /**
     * Model for selectedSkuId, set only by setCurrentSelectedSkuId.
     */
    private SkuInfoModel selectSkuModel;

    /**
     * Index of the sku list by skuId, rebuilt by setSkuInfoList; a later sku with the same id
     * replaces an earlier one.
     */
    private HashMap<String, SkuInfoModel> skuModelMap = new HashMap<>();

    /**
     * Private, so instances come from create().
     */
    private PdpPanelModel() {
    }

    public static PdpPanelModel create() {
        return new PdpPanelModel();
    }

    /**
     * 需要进行单属性的按钮状态，库存刷新的操作,仅仅处理单属性情况
     */
    private void refreshSinglePropStock(SkuPropertyModel propModel) {
        ScreenUtils2.logInfo("handleSinglePropPathSku");
        // No values means nothing to refresh, and props is left untouched.
        if (CollectionUtils2.isEmpty(propModel.values)) {
            return;
        }
        String pid = propModel.pid;
        SkuInfoModel matchedSkuInfoModel;
        for (SkuPropertyModel model : propModel.values) {
            String vid = model.vid;
            String propPath = "";
            try {
                // Builds the single-property path, e.g. pid "10" and vid "3" give "10:3", the form
                // compared against each sku's propPath.
                propPath = new StringBuffer().append(pid).append(":").append(vid).toString();
            } catch (Exception exception) {
                propPath="";
            }
            ScreenUtils2.logInfo("propPath:" + propPath);
            // Only an exact string match counts, so a sku path made of several pid:vid pairs never
            // matches here.
            matchedSkuInfoModel = getMatchedSKUInfo(propPath, skuModelMap);
            //当前路径没有对应的skuInfo，则表示属性不可选
            if (matchedSkuInfoModel == null) {
                model.disable = true;//不可选
                model.isSoldOut = true;//置灰不可选
                // A selected value with no sku is deselected and the property's selection cleared,
                // so no choice points at a missing sku.
                if (model.isSelected) {
                    model.isSelected = false;
                    propModel.selectedVid = null;
                    propModel.selectText = null;
                }
            } else {
                // Stock 0 or below shows the value as sold out but keeps it enabled; stock 3 shows
                // it available.
                if (matchedSkuInfoModel.stockQuantity < 1) {
                    //库存为0，设置为不可用
                    model.isSoldOut = true;
                } else {
                    model.isSoldOut = false;
                }
                model.disable = false;
                //存在skuId. 修改当前属性的按钮状态。
            }
        }
        // Replaces the array's contents with the refreshed model, so props ends with exactly this
        // one entry; loadSkuProps only gets here after checking that props is non-null.
        props.clear();
        props.add(JSON.toJSON(propModel));

    }

    /**
     * 获得特定属性路径的skuInfoModel
     */
    private SkuInfoModel getMatchedSKUInfo(String propPath, HashMap<String, SkuInfoModel> skuModelMap) {
        // Linear scan over the sku models that returns the first whose propPath equals the given
        // path, or null for an empty path, an empty map or no match. If two skus share a path,
        // which one is returned depends on HashMap iteration order.
        if (!TextUtils.isEmpty(propPath) && !CollectionUtils2.isEmpty(skuModelMap)) {
            for (Map.Entry<String, SkuInfoModel> entry : skuModelMap.entrySet()) {
                if (null == entry) {
                    continue;
                }
                SkuInfoModel value = entry.getValue();
                if (value != null && TextUtils.equals(propPath, value.propPath)) {
                    return value;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * 进行变体属性值的处理操作
     */
    public final void loadSkuProps() {
        // Any exception from parsing or refreshing is caught and ignored, so callers never see a
        // failure.
        try {
            if (this.props != null) {
                // Round-trips props through text to get typed property models; changes to these
                // models reach props only through refreshSinglePropStock.
                List<SkuPropertyModel> skuProperties = JSON.parseArray(this.props.toString(), SkuPropertyModel.class);
                // Only the single-property case is handled; with zero or several properties, props
                // stays as it is.
                if (skuProperties.size() == 1) {
                    if (this.extendMaps != null) {
                        for (SkuPropertyModel prop : skuProperties) {
                            // A text is copied only when its key exists with a non-null value, so
                            // a missing key keeps the model's own text.
                            if (this.extendMaps.containsKey("skuInactiveText")
                                    && this.extendMaps.getString("skuInactiveText") != null) {
                                prop.skuInactiveText = this.extendMaps.getString("skuInactiveText");
                            }
                            if (this.extendMaps.containsKey("skuOutStockText")
                                    && this.extendMaps.getString("skuOutStockText") != null) {
                                prop.skuOutStockText = this.extendMaps.getString("skuOutStockText");
                            }
                        }
                    }
                    SkuPropertyModel skuProperty = CollectionUtils2.isEmpty(skuProperties) ? null : (skuProperties.size()>0?skuProperties.get(0) : null);
                    // A property without a pid is not refreshed.
                    if (!TextUtils.isEmpty(skuProperty.pid)) {
                        refreshSinglePropStock(skuProperty);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the panel model from stored state. qtyInfo comes from the sku for skuId in
     * skuModelMap, which must exist, while the price section follows selectedSkuId when it is set.
     * Needs setSkuInfoList and setSkuInfoMap to have been called.
     */
    public final PdpSkuModel buildSkuModel() {
        if (!TextUtils.isEmpty("")) {
            return null;
        }
        JSONObject variationsSection = new JSONObject();

        // Shares this.props, so the text edits further down also land in the stored props.
        variationsSection.put("props", this.props);

        SkuInfoModel skuInfo = skuModelMap.get(skuId);
        JSONObject qtyInfo = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sizeFeedback", this.sizeFeedback);

        String stockTips = skuInfo.stockTips;
        String stockTitle = skuInfo.stockTitle;

        qtyInfo.put("stockTitle", stockTitle);//库存描述
        qtyInfo.put("stockTips", stockTips);

        // quantity is a flag, not a count: stock 7 gives 1, and stock 0 or below gives 0.
        qtyInfo.put("quantity", skuInfo.stockQuantity < 1 ? 0 : 1);
        // outOfStock is written only when maxBuyQuantity is 1 or less; for example 1 sets it,
        // while 5 leaves the key absent.
        if (skuInfo.maxBuyQuantity <= 1) {
            qtyInfo.put("outOfStock", true);
        }
        qtyInfo.put("limitBuyText", skuInfo.limitBuyText);
        qtyInfo.put("inStockText", skuInfo.inStockText);

        variationsSection.put("qtyInfo", qtyInfo);
        // The value placed here is this.sizeFeedback, which may be null.
        variationsSection.put("sizeFeedback", jsonObject.getJSONObject("sizeFeedback"));
        variationsSection.put("extendMaps", this.extendMaps);

        JSONArray imageListJson = this.imageList;
        JSONArray propArray = variationsSection.getJSONArray("props");
        // Every prop must hold a values array of JSON objects; a selected value's images override
        // the default gallery.
        if (propArray != null) {
            for (int i = 0; i < propArray.size(); i++) {
                JSONArray values = ((JSONObject) propArray.get(i)).getJSONArray("values");
                for (int j = 0; j < values.size(); j++) {
                    JSONObject value = (JSONObject) values.get(j);
                    if (this.extendMaps != null) {
                        if (this.extendMaps.containsKey("skuInactiveText")
                                && this.extendMaps.getString("skuInactiveText") != null) {
                            value.put("skuInactiveText", this.extendMaps.getString("skuInactiveText"));
                        }
                        if (this.extendMaps.containsKey("skuOutStockText")
                                && this.extendMaps.getString("skuOutStockText") != null) {
                            value.put("skuOutStockText", this.extendMaps.getString("skuOutStockText"));
                        }
                    }
                    Boolean isSelected = value.getBoolean("isSelected");
                    // The loop does not stop at the first match, so when several values are
                    // selected, the last one with a non-empty imageList wins.
                    if (Boolean.TRUE.equals(isSelected)) {
                        JSONArray jsonArray = value.getJSONArray("imageList");
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            imageListJson = jsonArray;
                        }
                    }
                }
            }
        }

        // Created once and cached in the field; an actionType other than buyNow or addToCart
        // leaves it an empty object.
        if (buttonInfo == null) {
            buttonInfo = new JSONObject();
            if (TextUtils.equals("buyNow", actionType)) {
                buttonInfo.put("title", "Buy now");
                buttonInfo.put("type", "buyNow");
            } else if (TextUtils.equals("addToCart", actionType)) {
                buttonInfo.put("title", "Add to cart");
                buttonInfo.put("type", "addToCart");
            }
        }

        PdpSkuModel pdpSkuModel = PdpSkuModel.create();
        // Price follows the chosen sku, or the page sku when nothing is chosen; it is null if
        // skuInfoMap has no entry for that id.
        JSONObject priceSection = TextUtils.isEmpty(selectedSkuId) ? skuInfoMap.getJSONObject(skuId) : skuInfoMap.getJSONObject(selectedSkuId);
        pdpSkuModel.setPriceSection(priceSection);
        pdpSkuModel.setGalleryImages(imageListJson);
        pdpSkuModel.setBottombarSection(buttonInfo);
        pdpSkuModel.setVariationsSection(variationsSection);
        return pdpSkuModel;
    }

    /**
     * Like buildSkuModel, but the variations section is the caller's object, which is edited in
     * place and placed in the model. qtyInfo here comes from selectedSkuId instead of skuId.
     */
    public final PdpSkuModel buildSkuModelFrom(JSONObject jsonObject) {
        if (buttonInfo == null) {
            buttonInfo = new JSONObject();
            if (TextUtils.equals("buyNow", actionType)) {
                buttonInfo.put("title", "Buy now");
                buttonInfo.put("type", "buyNow");
            } else if (TextUtils.equals("addToCart", actionType)) {
                buttonInfo.put("title", "Add to cart");
                buttonInfo.put("type", "addToCart");
            }
        }
        JSONArray imageListJson = this.imageList;

        // Same rule as buildSkuModel: the last selected value with a non-empty imageList replaces
        // the default gallery.
        JSONArray propArray = jsonObject.getJSONArray("props");
        if (propArray != null) {
            for (int i = 0; i < propArray.size(); i++) {
                JSONArray values = ((JSONObject) propArray.get(i)).getJSONArray("values");
                for (int j = 0; j < values.size(); j++) {
                    JSONObject value = (JSONObject) values.get(j);
                    Boolean isSelected = value.getBoolean("isSelected");
                    if (Boolean.TRUE.equals(isSelected)) {
                        JSONArray jsonArray = value.getJSONArray("imageList");
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            imageListJson = jsonArray;
                        }
                    }
                }
            }
        }

        // With a chosen sku, a fresh qtyInfo takes its texts from that sku but keeps outOfStock
        // and quantity from the caller's qtyInfo when one exists; missing keys read as false and
        // 0.
        if (!TextUtils.isEmpty(selectedSkuId)) {
            // selectedSkuId must be a key of skuModelMap at this point.
            SkuInfoModel skuInfo = skuModelMap.get(selectedSkuId);
            JSONObject qtyInfo = new JSONObject();
            qtyInfo.put("stockTitle",skuInfo.stockTitle);//库存描述
            qtyInfo.put("stockTips", skuInfo.stockTips);
            qtyInfo.put("quantity", skuInfo.stockQuantity < 1 ? 0 : 1);
            qtyInfo.put("limitBuyText", skuInfo.limitBuyText);
            qtyInfo.put("inStockText", skuInfo.inStockText);

            JSONObject qtyInfoOld = (JSONObject) jsonObject.get("qtyInfo");
            if (qtyInfoOld != null) {
                qtyInfo.put("outOfStock", qtyInfoOld.getBooleanValue("outOfStock"));
                qtyInfo.put("quantity", qtyInfoOld.getIntValue("quantity"));
            }
            jsonObject.put("qtyInfo", qtyInfo);
        }else{
            // With no chosen sku, the existing qtyInfo stays, but its stockTips and limitBuyText
            // are blanked.
            JSONObject qtyInfo = (JSONObject) jsonObject.get("qtyInfo");
            if(qtyInfo!=null){
                qtyInfo.put("stockTips", "");
                qtyInfo.put("limitBuyText", "");
            }
        }
        // Unlike buildSkuModel, these are written only when set, so the caller's own values
        // survive when the field is null.
        if (this.sizeFeedback != null) {
            jsonObject.put("sizeFeedback", sizeFeedback);
        }
        if (this.extendMaps != null) {
            jsonObject.put("extendMaps", this.extendMaps);
        }
        PdpSkuModel pdpSkuModel = PdpSkuModel.create();
        JSONObject priceSection = TextUtils.isEmpty(selectedSkuId) ? skuInfoMap.getJSONObject(skuId) : skuInfoMap.getJSONObject(selectedSkuId);
        pdpSkuModel.setPriceSection(priceSection);
        pdpSkuModel.setGalleryImages(imageListJson);
        pdpSkuModel.setBottombarSection(buttonInfo);
        pdpSkuModel.setVariationsSection(jsonObject);
        return pdpSkuModel;
    }

    /**
     * The sku whose prop path is the selection of the given variations ("pid:vid;pid:vid" in prop
     * order); null while the selection is incomplete or matches no sku.
     */
    public final SkuInfoModel findSelectedSku(JSONObject variations) {
        if (variations == null || variations.getJSONArray("props") == null) {
            return null;
        }
        // Parses into new model objects, so nothing in variations is changed.
        List<SkuPropertyModel> props = JSON.parseArray(variations.getJSONArray("props").toString(), SkuPropertyModel.class);
        if (props == null || props.isEmpty()) {
            return null;
        }
        // Any property without a selected value ends the search with null.
        for (SkuPropertyModel prop : props) {
            if (TextUtils.isEmpty(prop.selectedVid)) {
                return null;
            }
        }
        return getMatchedSKUInfo(SkuPanelController.getSelectedPropPath(props), skuModelMap);
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * 获得当前所选择的sku
     */
    public String getCurrentSelectedSkuId() {
        return selectedSkuId;
    }

    /**
     * Null when no default id is set or when the id is not in skuModelMap.
     */
    public SkuInfoModel getDefaultSkuModel() {
        if (!TextUtils.isEmpty(defaultSkuId)) {
            return skuModelMap.get(defaultSkuId);
        }
        return null;
    }

    public String getItemId() {
        return itemId;
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    /**
     * 获得当前所选择的sku信息
     */
    public SkuInfoModel getSelectSkuModel() {
        return selectSkuModel;
    }

    public String getSkuId() {
        return skuId;
    }

    public JSONArray getSkuInfo() {
        return skuInfo;
    }

    public String getSkupannelSource() {
        return skupannelSource;
    }

    public JSONObject getToastMsg() {
        return toastMsg;
    }

    /*Setter,Getter*/

    public final void setButtonInfo(JSONObject buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public final void setDefaultSkuId(String defaultSkuId) {
        this.defaultSkuId = defaultSkuId;
    }

    public final void setExtendMaps(JSONObject extendMaps) {
        this.extendMaps = extendMaps;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final void setImageList(JSONArray imageList) {
        this.imageList = imageList;
    }

    public final void setProps(JSONArray props) {
        this.props = props;
    }

    public final void setSelectedSkuId(String selectedSkuId) {
        this.selectedSkuId = selectedSkuId;
    }

    public final void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * 设置skuInfo数据，
     */
    public final void setSkuInfoList(JSONArray skuInfo) {
        // skuInfo must not be null. Clearing first drops skus from an earlier list; the builders
        // and the selection methods look ids up in the map built here.
        this.skuInfo = skuInfo;
        this.skuModelMap.clear();
        for (int i = 0, l = skuInfo.size(); i < l; i++) {
            // Each entry is converted to SkuInfoModel and keyed by its skuId; with a duplicate id,
            // the last entry stays.
            SkuInfoModel infoModel = skuInfo.getObject(i, SkuInfoModel.class);
            this.skuModelMap.put(infoModel.skuId, infoModel);
        }
    }

    /**
     * 拿skuInfoMap生成pdpSkuModel
     */
    public final void setSkuInfoMap(JSONObject jsonObject) {
        this.skuInfoMap = jsonObject;
    }

    public final void setToastMsg(JSONObject toastMsg) {
        this.toastMsg = toastMsg;
    }

    /**
     * 设置当前所选择的sku
     */
    public void setCurrentSelectedSkuId(String selectedSkuId) {
        // A non-empty id is stored and its model looked up, which gives null for an id not in
        // skuModelMap. A null or empty id stores "" and leaves selectSkuModel as it was.
        if (!TextUtils.isEmpty(selectedSkuId)) {
            this.selectedSkuId = selectedSkuId;
            this.selectSkuModel = skuModelMap.get(selectedSkuId);
        } else {
            this.selectedSkuId = "";
        }
    }

    public void setReportJson(JSONObject reportJson) {
        this.reportJson = reportJson;
    }

    public void setSkupannelSource(String skupannelSource) {
        this.skupannelSource = skupannelSource;
    }

    public final void setSizeFeedback(JSONObject sizeFeedback) {
        this.sizeFeedback = sizeFeedback;
    }
}
