/*
 * Holds one detail page's state: product models cached per item and SKU, the shared common model,
 * merged review pages, bottom bar buttons and page status. setDetailModel stores a model under
 * itemId_skuId, and setCurrentSKU switches the SKU. Both then notify listeners with the model
 * cached for the current key, which is null if that SKU was never stored. Until a full load sets
 * itemId, keys begin with "null".
 */
package com.alvavia.android.pdp.core.cache;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseDetailCommonModel;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;
import java.util.Iterator;

public class DataStore {

  @NonNull
  private final String cacheKey;
  @NonNull
  private final AriseDetailStatus detailStatus;
  /**
   * Keeps at most ten models; past that, the least recently used one is evicted.
   */
  private final LruCache<String, AriseDetailModel> modelCache = new LruCache<>(10);
  private final ArrayList listeners = new ArrayList();
  private String itemId;
  private String skuId;
  @Nullable
  private AriseDetailCommonModel commonModel;
  //评论数据存储(加载更多的时候将数据整合一起)
  private JSONObject reviewJsonObject;
  //底部工具栏按钮列表数据
  private JSONArray bottomBarbtnList;

  public DataStore(@NonNull String cacheKey) {
    this.cacheKey = cacheKey;
    detailStatus = new AriseDetailStatus();
  }

  @NonNull
  private String buildCacheKey(@NonNull String sku) {
    // Example: itemId "100" and sku "7" give the key "100_7".
    return itemId + "_" + sku;
  }

  /**
   * Reads the cache on each notification, which also marks that entry as most recently used.
   */
  private void notifyListeners(boolean fullLoad) {
    AriseDetailModel ariseDetailModel = modelCache.get(buildCacheKey(skuId));
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      ((DataStoreListener) it.next()).onDetailChanged(ariseDetailModel, fullLoad);
    }
  }

  @Nullable
  public final AriseDetailModel getDetailModel(@NonNull String sku) {
    return modelCache.get(buildCacheKey(sku));
  }

  /**
   * Page 1 replaces the stored object. Later pages append their items and mediaList arrays to the
   * stored arrays in place, and if either side lacks one of these arrays, that array is left
   * unchanged.
   */
  public final void mergeReviewData(int page, JSONObject reviewData) {
    if (1 == page) {
      reviewJsonObject = reviewData;
      return;
    }
    JSONArray newItems = JsonFieldReader.getJsonArray(reviewData, "items");
    JSONArray cachedItems = JsonFieldReader.getJsonArray(reviewJsonObject, "items");
    if (!(newItems == null || cachedItems == null)) {
      cachedItems.addAll(newItems);
    }
    JSONArray newMediaList = JsonFieldReader.getJsonArray(reviewData, "mediaList");
    JSONArray cachedMediaList = JsonFieldReader.getJsonArray(reviewJsonObject, "mediaList");
    if (!(newMediaList == null || cachedMediaList == null)) {
      cachedMediaList.addAll(newMediaList);
    }
  }

  public final void addListener(DataStoreListener dataStoreListener) {
    listeners.add(dataStoreListener);
  }

  public final void removeListener(DataStoreListener dataStoreListener) {
    listeners.remove(dataStoreListener);
  }

  @Nullable
  public AriseDetailCommonModel getAriseDetailCommonModel() {
    return this.commonModel;
  }

  public JSONArray getBottomBarbtnList() {
    return this.bottomBarbtnList;
  }

  public String getCacheKey() {
    return this.cacheKey;
  }

  @Nullable
  public AriseDetailModel getCurrentDetailModel() {
    String str = this.skuId;
    if (str != null) {
      return modelCache.get(buildCacheKey(str));
    }
    return null;
  }

  @NonNull
  public AriseDetailStatus getDetailStatus() {
    return this.detailStatus;
  }

  //拿到缓存中已存的评论比较完整的数据
  public JSONObject getReviewJsonObject() {
    return this.reviewJsonObject;
  }

  public void setBottomBarbtnList(JSONArray btnList) {
    this.bottomBarbtnList = btnList;
  }

  public void setCurrentSKU(@NonNull String sku) {
    this.skuId = sku;
    notifyListeners(false);
  }

  public void setDetailModel(AriseDetailModel ariseDetailModel, boolean fullLoad) {
    // Only a full load updates itemId and commonModel; a SKU-only update keeps them.
    if (fullLoad) {
      SkuInfoModel skuInfoModel = ariseDetailModel.selectedSkuInfo;
      if (skuInfoModel != null) {
        itemId = skuInfoModel.itemId;
      }
      commonModel = ariseDetailModel.commonModel;
    }
    SkuInfoModel skuInfoModel2 = ariseDetailModel.selectedSkuInfo;
    if (skuInfoModel2 != null) {
      skuId = skuInfoModel2.skuId;
    }
    // skuId here is the new model's SKU, or the previous SKU if the model has none, in which case
    // the model is stored under the old SKU's key.
    modelCache.put(buildCacheKey(skuId), ariseDetailModel);
    notifyListeners(fullLoad);
  }
}
