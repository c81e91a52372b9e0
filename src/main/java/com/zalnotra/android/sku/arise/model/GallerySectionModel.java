/*
 * Builds a product gallery from JSON and chooses which images to show for a selected SKU. The
 * constructor reads the "skuInfos" object and the "itemImages" array, and the item images become
 * the default list. getSkuGalleryModels remembers the last SKU id and rebuilds skuGalleryModels
 * only when the id changes. If the SKU has no images of its own, the item images are returned
 * instead.
 */
package com.zalnotra.android.sku.arise.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.utils.CollectionUtils;
import com.zalnotra.android.sku.model.GalleryItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GallerySectionModel implements Serializable {

  /**
   * Maps each SKU id to an object whose skuImages list is read by getArray(String); null when the
   * input has no "skuInfos" key.
   */
  private JSONObject skuInfos;
  private List<GalleryItemModel> originalItemImages;
  private List<GalleryItemModel> itemGalleryModels = new ArrayList<>();
  private List<GalleryItemModel> skuGalleryModels = new ArrayList<>();
  private String lastSkuId;

  /**
   * originalItemImages is parsed only while it is null, but each call adds its entries to
   * itemGalleryModels again.
   */
  public void getOriginalItemImages(JSONObject skuInfo) {
    if (originalItemImages == null) {
      originalItemImages = getArray(skuInfo, "itemImages", GalleryItemModel.class);
    }
    if (!CollectionUtils.isEmpty(originalItemImages)) {
      itemGalleryModels.addAll(originalItemImages);
    }
  }

  public List<GalleryItemModel> getSkuGalleryModels(String skuId) {
    if (TextUtils.isEmpty(skuId)) {
      return getItemGalleryModels();
    }
    // Repeating the same id skips re-parsing: calls with "a", "a", then "b" parse "a" once, then
    // clear the list and parse "b". An empty id returns early and leaves lastSkuId unchanged.
    if (TextUtils.equals(lastSkuId, skuId)) {
      return getDisplayGalleryModels();
    }
    lastSkuId = skuId;
    skuGalleryModels.clear();
    List<GalleryItemModel> items = getArray(skuId);
    if (!CollectionUtils.isEmpty(items)) {
      skuGalleryModels.addAll(items);
    }
    return getDisplayGalleryModels();
  }


  public GallerySectionModel(JSONObject jsonObject) {
    skuInfos = getObject(jsonObject, "skuInfos", JSONObject.class);
    getOriginalItemImages (jsonObject);
  }

  // Falls back to the item images when the selected SKU has none of its own.
  private List<GalleryItemModel> getDisplayGalleryModels() {
    if (CollectionUtils.isEmpty(skuGalleryModels)) {
      return getItemGalleryModels();
    }
    return skuGalleryModels;
  }

  public List<GalleryItemModel> getItemGalleryModels() {
    return itemGalleryModels;
  }

  protected <T> T getObject(JSONObject jsonObject, String key, @NonNull Class<T> type) {
    if (TextUtils.isEmpty(key) || !jsonObject.containsKey(key)) {
      return null;
    }

    try {
      return jsonObject.getObject(key, type);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Converts the array to a string and parses it back, producing a list typed as type; returns
   * null if the key is absent or parsing throws.
   */
  protected <T> List<T> getArray(JSONObject jsonObject, String key, Class<T> type) {
    try {
      JSONArray jsonArray = jsonObject.getJSONArray(key);
      return jsonArray != null ? JSON.parseArray(jsonArray.toString(), type) : null;
    } catch (Exception e) {
      return null;
    }
  }

  protected List<GalleryItemModel> getArray(String skuId) {
    if (TextUtils.isEmpty(skuId)) {
      return null;
    }
    try {
      // If skuInfos was never set, this throws and the catch returns null.
      SkuImageModel skuImageModel = skuInfos.getObject(skuId, SkuImageModel.class);
      return skuImageModel == null ? null : skuImageModel.skuImages;
    } catch (Exception e) {
      return null;
    }
  }

}
