package com.zalnotra.android.sku.arise.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.model.GalleryItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class saves all the related data of the sku panel.
 * They are separated by section
 * It provides getters for section data or update entire section data
 *
 */
public final class AriseSkuPanelDataStore {
  /**
   * Price section of the selected sku
   * */
  private JSONObject priceSection;
  private String selectedSkuId;

  private HashMap skuInfoMap;
  /**
   * Sku info of the selected sku
   * */
  private SkuInfoModel selectedSkuInfo = null;
  /**
   * The panel data model which convey total info of panel
   * */
  private AriseSkuPanelModel panelModel;

  private JSONObject variationSection;

  private JSONObject bottombarSection;

  private ISkuPanelContext context;

  private List<GalleryItemModel> gallerySkus;

  /**
   * Replaces all per-sku state for skuId; fields assigned before a failing check keep their new
   * values, so a throw can leave the store part-updated (selectedSkuId changes first).
   */
  public final void selectSku(String skuId) {
    this.selectedSkuId = skuId;

    JSONObject panelExternal = this.panelModel.skuPanelExternal;
    if (panelExternal == null) throw new IllegalArgumentException("skuPanelExternal can't be null or empty");

    JSONArray skuList = panelExternal.getJSONArray("skuInfo");
    if (skuList == null || skuList.isEmpty()) throw new IllegalArgumentException("skuInfo can't be null or empty");
    //step.1 update skuInfoMap
    HashMap skuInfoModels = new HashMap();
    // Duplicate skuIds keep the last model in the map, and selectedSkuInfo also ends as the last
    // match; if no entry matches, selectedSkuInfo keeps its previous value.
    for(int i = 0, c = skuList.size(); i < c; i++) {
      SkuInfoModel model = skuList.getObject(i, SkuInfoModel.class);
      if (TextUtils.equals(skuId, model.skuId)) {
        selectedSkuInfo = model;
      }
      skuInfoModels.put(model.skuId, model);
    }
    this.skuInfoMap = skuInfoModels;
    //step.2 update priceSection
    JSONObject priceExternal = this.panelModel.priceExternal;
    if (priceExternal == null) throw new IllegalArgumentException("priceExternal can't be null or empty");

    JSONObject priceSkuMap = priceExternal.getJSONObject("skuInfo");
    if (priceSkuMap == null) throw new IllegalArgumentException("price skuInfo can't be null or empty");

    // A skuId absent from the price map yields a null priceSection rather than an exception.
    JSONObject currentPriceSection = priceSkuMap.getJSONObject(skuId);
    this.priceSection = currentPriceSection;
    //step.3 update galleryInfo
    JSONObject galleryExternal = this.panelModel.galleryExternal;
    if (galleryExternal == null) throw new IllegalArgumentException("galleryExternal can't be null or empty");
    // The gallery model is rebuilt on every call, so its lastSkuId cache never carries over
    // between selections.
    GallerySkuPanelSectionModel gallerySkuPanelSectionModel = new GallerySkuPanelSectionModel(galleryExternal);
    List<GalleryItemModel> skuGalleryModels = gallerySkuPanelSectionModel.getSkuGalleryModels(skuId);
    gallerySkus = skuGalleryModels;
    //step.4 update bottombarSection
    JSONObject bottombarExternal = this.panelModel.bottombarExternal;
    if (bottombarExternal == null) throw new IllegalArgumentException("bottombarExternal can't be null or empty");
    JSONObject bottombarSkuMap = bottombarExternal.getJSONObject("skuInfo");
    if (bottombarSkuMap == null) throw new IllegalArgumentException("bottombar skuInfo can't be null or empty");
    // As with price, an unknown skuId leaves bottombarSection null.
    JSONObject currentBottomBarSection = bottombarSkuMap.getJSONObject(skuId);
    this.bottombarSection = currentBottomBarSection;
  }

  /**
   * panelModel and its globalExternal must be non-null; construction runs selectSku, so any
   * missing external section makes the constructor throw.
   */
  public AriseSkuPanelDataStore(ISkuPanelContext context, AriseSkuPanelModel panelModel) {
    this.context = context;
    this.panelModel = panelModel;
    this.selectedSkuId = panelModel.globalExternal.skuId;
    this.variationSection = panelModel.variationsExternal;
    selectSku(selectedSkuId);
  }

  public final JSONObject getPriceSection() {
    return this.priceSection;
  }

  public final String getSelectedSkuId() {
    return selectedSkuId;
  }

  public final JSONObject getVariationSection() {
    return this.variationSection;
  }

  /**
   * A null argument is ignored, keeping the previous variation section.
   */
  public final void setVariationSection(JSONObject variationSection) {
    if (variationSection == null) return;
    this.variationSection = variationSection;
  }

  /**
   * Quantity is not stored here; it is read live from the context each time.
   */
  public final int getQuantity() {
    return this.context.getQuantity();
  }

  public final SkuInfoModel getSelectedSkuInfo() {
    return selectedSkuInfo;
  }

  public final HashMap getSkuInfoModels() {
    return skuInfoMap;
  }


  /**
   * Builds a fresh holder from the current fields; the section objects themselves are passed as
   * they are, not copied.
   */
  public final SkuSections buildPanelModel() {
    SkuSections skuSections = SkuSections.create();
    skuSections.setPriceSection(priceSection);
    skuSections.setGalleryImages(gallerySkus);
    skuSections.setVariationsSection(variationSection);
    skuSections.setBottombarSection(bottombarSection);
    return skuSections;
  }

  /**
   * Zero or one known sku counts as single; before any map exists the answer is false.
   */
  public final boolean isSingleSku() {
    if (skuInfoMap == null) return false;
    if (skuInfoMap.size() <= 1) {
      return true;
    }
    return false;
  }

  public final String getCurrentSelectedSkuId() {
    return selectedSkuId;
  }

  /**
   * A non-empty id selects that sku (all its sections are taken again); an empty one clears the
   * selection.
   */
  public final void setCurrentSelectedSkuId(String skuId) {
    if (TextUtils.isEmpty(skuId)) {
      this.selectedSkuId = "";
      this.selectedSkuInfo = null;
      return;
    }
    selectSku(skuId);
  }

  public final SkuInfoModel getSelectSkuModel() {
    return selectedSkuInfo;
  }

  public final SkuInfoModel getSkuInfo() {
    return selectedSkuInfo;
  }

  @SuppressWarnings("unchecked")
  public final HashMap<String, SkuInfoModel> getSkuInfoMap() {
    return (HashMap<String, SkuInfoModel>) skuInfoMap;
  }

  public final boolean hasSelectedSku() {
    return !TextUtils.isEmpty(selectedSkuId) && selectedSkuInfo != null;
  }

  /** Same as setVariationSection. */
  public final void setVariations(JSONObject variations) {
    setVariationSection(variations);
  }

  /** The sections of the selected sku, for the sheet to show. */
  public final SkuSections getSelectedSkuData() {
    return buildPanelModel();
  }

  /**
   * The id the opener gave the panel to find its result again: the "payloadId" of the context's
   * extension, else of the global extend maps; "" when neither has one.
   */
  public final String getPayloadId() {
    Map<String, String> extension = context == null ? null : context.getExtension();
    String payloadId = extension == null ? null : extension.get("payloadId");
    if (TextUtils.isEmpty(payloadId) && panelModel.globalExternal != null && panelModel.globalExternal.extendMaps != null) {
      payloadId = panelModel.globalExternal.extendMaps.getString("payloadId");
    }
    return payloadId == null ? "" : payloadId;
  }
}
