/*
 * Holds a gallery section's images: the item images parsed once in the constructor and the images
 * of one sku at a time, looked up by sku id in the "skuInfos" object. getSkuGalleryModels returns
 * the sku's images and falls back to the item images whenever the sku has none.
 */
package com.zalnotra.android.sku.arise.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.model.GalleryItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GallerySkuPanelSectionModel implements Serializable {

    private JSONObject skuInfos;

    private List<GalleryItemModel> originalItemImages;

    private List<GalleryItemModel> itemGalleryModels = new ArrayList<>();

    private List<GalleryItemModel> skuGalleryModels = new ArrayList<>();

    private String lastSkuId;

    /**
     * An empty id returns the item images. A repeated id returns the cached list without another
     * lookup. A new id clears the cache and reads skuInfos[skuId] as a SkuImageModel; a missing
     * skuInfos, a missing entry or a parse failure leaves it empty. The returned sku list is the
     * internal one, cleared by the next call with a new id.
     */
    public List<GalleryItemModel> getSkuGalleryModels(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            return getItemGalleryModels();
        }
        if (TextUtils.equals(lastSkuId, skuId)) {
            return CollectionUtils2.isEmpty(skuGalleryModels) ?
                    getItemGalleryModels() : skuGalleryModels;
        }
        lastSkuId = skuId;
        skuGalleryModels.clear();
        List<GalleryItemModel> skuGalleries = null;
        if (!TextUtils.isEmpty(skuId)) {
            try {
                SkuImageModel skuImageModel = skuInfos.getObject(skuId, SkuImageModel.class);
                if (skuImageModel != null) {
                    skuGalleries = skuImageModel.skuImages;
                }
            } catch (Exception e) {
            }
        }
        if (!CollectionUtils2.isEmpty(skuGalleries)) {
            skuGalleryModels.addAll(skuGalleries);
        }
        return CollectionUtils2.isEmpty(skuGalleryModels) ? getItemGalleryModels() : skuGalleryModels;
    }

    /**
     * 构建图集, 包括商品主图，以及SKU图集
     *
     * @param jsonObject 图集数据
     */
    public GallerySkuPanelSectionModel(JSONObject jsonObject) {
        skuInfos = getObject(jsonObject, "skuInfos", JSONObject.class);
        getOriginalItemImages(jsonObject);

    }

    /**
     * Images are parsed only while originalItemImages is unset, and a parse failure leaves them
     * null; the parsed list is appended to itemGalleryModels on each call.
     */
    public void getOriginalItemImages(JSONObject jsonObject) {

        // 取出商品原生图片，设置到对应的字段
        if (originalItemImages == null) {
            List<GalleryItemModel> resourceImages = null;
            try {
                JSONArray array = jsonObject.getJSONArray("itemImages");
                if (array != null) {
                    resourceImages = JSON.parseArray(array.toString(), GalleryItemModel.class);
                }
            } catch (Exception e) {
            }
            originalItemImages = resourceImages;
        }
        if (!CollectionUtils2.isEmpty(originalItemImages)) {
            itemGalleryModels.addAll(originalItemImages);
        }
    }

    public List<GalleryItemModel> getItemGalleryModels() {
        return itemGalleryModels;
    }

    /**
     * Null for an empty key, an absent key or a failed conversion; jsonObject must not be null.
     */
    protected <T> T getObject(JSONObject jsonObject, String key, @NonNull Class<T> clazz) {
        if (TextUtils.isEmpty(key) || !jsonObject.containsKey(key)) {
            return null;
        }

        try {
            return jsonObject.getObject(key, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
