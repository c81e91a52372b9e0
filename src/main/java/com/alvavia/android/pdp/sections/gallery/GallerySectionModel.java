/*
 * Turns the gallery section's JSON fields into two lists of gallery entries: item pictures from
 * itemImages, with one video entry appended when videoInfo is present, and SKU pictures built by
 * matching variations.imageProperties against the per-SKU entries in skuInfos. The constructor
 * reads every field first and only then runs parseItemModels and parseAllSkuModels, because both
 * read those fields. setSkuPropertyModel can later rebuild the SKU list from property values
 * instead. Readers merge the two lists in either order, pick one SKU's own pictures or the merged
 * list, and settle wishlist state from WishlistManager with skuInfos as the fallback, which
 * updateWishListStatus edits in place.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.ar.ArInfoModel;
import com.alvavia.android.pdp.business.sku.SkuPropertyModel;
import com.alvavia.android.pdp.business.video.VideoInfoModel;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.utils.CollectionUtils;
import com.zalnotra.android.provider.wishlist.WishlistManager;

import java.util.ArrayList;
import java.util.List;

public class GallerySectionModel extends SectionModel {

    private VideoInfoModel videoInfo;
    /**
     * Item entries, replaced as a whole by parseItemModels, so a reference taken earlier from
     * getAllItemImages keeps pointing at the old list.
     */
    private List<GalleryItemModel> itemGalleryModels = new ArrayList<>();
    /**
     * SKU entries, cleared and refilled in place by parseAllSkuModels and setSkuPropertyModel, so
     * the list returned by getAllSkuModels sees every rebuild.
     */
    private List<GalleryItemModel> allSkuGalleryModels = new ArrayList<>();
    /**
     * Per-SKU objects keyed by skuId; the code reads a skuImages array and an inWishList flag from
     * each entry, and the field itself is null when the section has no such key.
     */
    private JSONObject skuInfos;
    private ArInfoModel arInfo;

    private SkuPropertyModel skuPropertyModel;
    /**
     * Boxed because getObject can yield null for a missing field; isPreRender() maps that null to
     * false.
     */
    private Boolean isPreRender = false;
    private String brandColor;
    private String itemGalleryText;
    private String skuGalleryText;
    private String recommendText;
    private JSONObject variations;
    private JSONObject liveData;
    private List<JSONObject> itemImages;

    // 是否允许视频
    private boolean hasSupportedVideo;
    /**
     * Supplies the current skuId when a caller passes none or when the item list is empty.
     */
    private IPageContext mPageContext;

    /**
     * Field reads come before the two parse calls because parseItemModels needs videoInfo and
     * parseAllSkuModels needs variations and skuInfos; calling them earlier would build video-less
     * or empty lists.
     */
    public GallerySectionModel(JSONObject fields, IPageContext mPageContext) {
        super(fields);
        this.mPageContext = mPageContext;
        videoInfo = getObject("videoInfo", VideoInfoModel.class);
        skuInfos = getObject("skuInfos", JSONObject.class);
        arInfo = getObject("ar", ArInfoModel.class);
        brandColor = getObject("brandColor", String.class);
        isPreRender = getObject("prediction_20230730", Boolean.class);
        itemGalleryText = getObject("itemGalleryText", String.class);
        skuGalleryText = getObject("skuGalleryText", String.class);
        recommendText = getObject("recommendText", String.class);
        variations = getObject("variations", JSONObject.class);
        itemImages = getItemList("itemImages", JSONObject.class);
        liveData = getObject("livestream", JSONObject.class);
        parseItemModels();
        parseAllSkuModels();
    }

    /**
     * 获取第一张item图。
     */
    public String getFirstImageUrl() {
        // Goes through getItemGalleryModels, so an empty item list falls back to the current SKU's
        // pictures. The first non-null entry with a non-empty url wins, e.g. entries null, {url:
        // ""}, {url: "a"} give "a"; null means no entry qualified.
        List<GalleryItemModel> itemGalleryModels = getItemGalleryModels();
        if (CollectionUtils.isEmpty(itemGalleryModels)) {
            return null;
        }

        for (GalleryItemModel itemModel : itemGalleryModels) {
            if (itemModel != null && !TextUtils.isEmpty(itemModel.url)) {
                return itemModel.url;
            }
        }
        return null;
    }

    public boolean enableAr() {
        return arInfo != null && arInfo.hasAction();
    }

    /**
     * Builds a new list on each call with item entries first, so callers may reorder or trim it
     * without touching the fields, though the entries themselves are shared.
     */
    public List<GalleryItemModel> getAllImages() {
        List<GalleryItemModel> images = new ArrayList<>();
        images.addAll(itemGalleryModels);
        images.addAll(allSkuGalleryModels);
        return images;
    }

    // sku图在前，item图在后
    public List<GalleryItemModel> getAllImagesV2() {
        List<GalleryItemModel> images = new ArrayList<>();
        images.addAll(allSkuGalleryModels);
        images.addAll(itemGalleryModels);
        return images;
    }

    /**
     * Returns the field itself, without the SKU fallback that getItemGalleryModels applies.
     */
    public List<GalleryItemModel> getAllItemImages() {
        return itemGalleryModels;
    }

    public int getAllSkuImagesCount() {
        return allSkuGalleryModels.size();
    }

    public List<GalleryItemModel> getAllSkuModels() {
        return allSkuGalleryModels;
    }

    @Nullable
    public ArInfoModel getArInfo() {
        return arInfo;
    }

    public String getBrandColor() {
        return brandColor;
    }

    /**
     * Read from the raw section data on every call rather than cached; null when the key is
     * absent.
     */
    public JSONArray getGalleryBenefitPointList() {
        return data.getJSONArray("galleryBenefitPointList");
    }

    public String getItemGalleryText() {
        return itemGalleryText;
    }

    public List<JSONObject> getItemImages() {
        return itemImages;
    }

    /**
     * Only an empty item list triggers the fallback, and only when the page context has a skuId;
     * the fallback result is null when that SKU has no entry, so callers that iterate must check.
     */
    public List<GalleryItemModel> getItemGalleryModels() {
        if (CollectionUtils.isEmpty(itemGalleryModels)) {
            String skuId = mPageContext.getSkuId();
            if (!TextUtils.isEmpty(skuId)) {
                return getOriginalImagesBySkuId(skuId);
            }
        }
        return itemGalleryModels;
    }

    /**
     * Counts the item list directly, including the appended video entry when there is one.
     */
    public int getItemImagesCount() {
        return itemGalleryModels.size();
    }

    public JSONObject getLiveData() {
        return liveData;
    }

    /**
     * Returns the skuImages list from that SKU's entry in skuInfos, or null for an empty id, a
     * missing entry or any exception, which is reported to ExceptionLogger rather than thrown.
     */
    private List<GalleryItemModel> getOriginalImagesBySkuId(String mSkuId) {
        List<GalleryItemModel> allSkuGalleryModels = null;
        try {
            if (!TextUtils.isEmpty(mSkuId)) {
                SkuImageModel skuImageModel = skuInfos.getObject(mSkuId, SkuImageModel.class);
                if (null != skuImageModel) {
                    allSkuGalleryModels = skuImageModel.skuImages;
                }
            }
        } catch (Exception e) {
            ExceptionLogger.reportException("pdp", "GallerySectionModel.getOriginalImagesBySkuId", e);
        }
        return allSkuGalleryModels;
    }

    /**
     * The gallery shown for a sku: its own images from skuInfos when it has some, else every image
     * of the item (item gallery, then sku gallery).
     */
    public List<GalleryItemModel> getSkuGalleryModels(String skuId) {
        // The first branch is taken only when hasDefaultSkuGallery found a non-empty skuImages
        // list for this id; every other case gets a fresh merged list, item entries first.
        return hasDefaultSkuGallery(skuId) ? getOriginalImagesBySkuId(skuId) : getAllImages();
    }

    /** How many pictures {@link #getSkuGalleryModels} gives for the sku. */
    public int getImageCount(String skuId) {
        return getSkuGalleryModels(skuId).size();
    }

    public String getRecommendText() {
        return recommendText;
    }

    public String getSkuGalleryText() {
        return skuGalleryText;
    }

    public JSONObject getSkuInfos() {
        return skuInfos;
    }

    public SkuPropertyModel getSkuPropertyModel() {
        return skuPropertyModel;
    }

    public JSONObject getVariations() {
        return variations;
    }

    /**
     * An empty id is replaced by the page context's skuId. A WishlistManager status of -1 defers
     * to the inWishList flag stored in skuInfos, 1 gives true, and any other status gives false;
     * an exception, for instance from a null skuInfos, also leaves false.
     */
    public boolean getWishListStatusBySkuId(String mSkuId) {
        boolean isInWishList = false;
        if (TextUtils.isEmpty(mSkuId)) {
            mSkuId = mPageContext.getSkuId();
        }
        try {
            if (WishlistManager.getSkuStatus(mSkuId) == -1) {
                SkuImageModel skuImageModel = skuInfos.getObject(mSkuId, SkuImageModel.class);
                if (null != skuImageModel) {
                    isInWishList = skuImageModel.inWishList;
                }
            } else if (WishlistManager.getSkuStatus(mSkuId) == 1) {
                isInWishList = true;
            }
        } catch (Exception e) {
        }
        return isInWishList;
    }

    public boolean hasDefaultSkuGallery(String skuId) {
        // True only if the id is non-empty, skuInfos has that key, the entry parses to a
        // SkuImageModel and its skuImages list is non-empty.
        if (!TextUtils.isEmpty(skuId) && skuInfos != null && skuInfos.containsKey(skuId)) {
            try {
                SkuImageModel skuImageModel = skuInfos.getObject(skuId, SkuImageModel.class);
                if (skuImageModel != null) {
                    LoginUtils.logInfo("hasDefaultSkuGallery=true" + skuId);
                    return !CollectionUtils.isEmpty(skuImageModel.skuImages);
                }
            } catch (Exception ex) {
                // 此处异常
            }
        }
        // Reached for an empty id, a null skuInfos, a missing key, a null parse result or a parse
        // exception.
        LoginUtils.logInfo( skuId + " hasDefaultSkuGallery=false");
        return false;
    }

    public boolean hasItemGallery() {
        // Checks the field alone, so an empty item list gives false even when getItemGalleryModels
        // would fall back to SKU pictures.
        return !CollectionUtils.isEmpty(itemGalleryModels);
    }

    public boolean isHasSupportedVideo() {
        return hasSupportedVideo;
    }

    public boolean isPreRender() {
        return isPreRender != null ? isPreRender : false;
    }

    /**
     * Clears first, so repeated calls rebuild rather than append. Each imageProperty names a skuId
     * and a variation name, and each url in that SKU's skuImages becomes one image entry. Example:
     * property {skuId: s1, name: Red} with skuInfos.s1.skuImages [{url: u1}, {url: u2}] adds two
     * entries named Red for s1. A property whose SKU is absent from skuInfos adds nothing.
     */
    public void parseAllSkuModels() {
        allSkuGalleryModels.clear();
        if (variations == null || variations.getJSONArray("imageProperties") == null) {
            return;
        }
        // Serialising the array and parsing it back yields a typed list of JSONObject entries to
        // iterate.
        List<JSONObject> imageProperties = JSON.parseArray(variations.getJSONArray("imageProperties").toString(), JSONObject.class);
        if (imageProperties == null) {
            return;
        }

        for (JSONObject imageProperty : imageProperties) {
            String skuId = imageProperty.getString("skuId");
            String variationName = imageProperty.getString("name");
            JSONObject skuInfo = null;
            // Without skuInfos no property can match, so every property is skipped and the list
            // stays empty.
            if (skuInfos != null) {
                skuInfo = skuInfos.getJSONObject(skuId);
            } else {
                continue;
            }
            if (skuInfo == null) {
                continue;
            }
            // An SKU entry without a skuImages array yields no image list and is skipped.
            JSONArray skuImages = skuInfo.getJSONArray("skuImages");
            List<JSONObject> skuImageUrls = skuImages == null ? null : JSON.parseArray(skuImages.toString(), JSONObject.class);
            if (skuImageUrls == null) {
                continue;
            }
            for (JSONObject skuImageUrl : skuImageUrls) {
                GalleryItemModel model = new GalleryItemModel();
                model.type = "image";
                model.name = variationName;
                model.url = skuImageUrl.getString("url");
                model.skuId = skuId;
                allSkuGalleryModels.add(model);
            }
        }
    }

    public void parseItemModels() {
        // Replaces the list with a fresh one from itemImages, so the video entry appended below
        // always ends up last and a second call does not add a second video.
        itemGalleryModels = getItemList("itemImages", GalleryItemModel.class);

        if (videoInfo != null) {
            GalleryItemModel videoModel = videoInfo.createGalleryItemModel();
            itemGalleryModels.add(videoModel);
            hasSupportedVideo = true;
        } else {
            hasSupportedVideo = false;
        }
    }

    /**
     * Replaces the SKU list that parseAllSkuModels built. With values present, each value's skuId
     * is looked up in skuInfos, and every picture is copied into a new entry carrying only type,
     * url, that skuId and the value's skuIds, with no variation name. Without values the list is
     * rebuilt exactly as parseAllSkuModels does.
     */
    public void setSkuPropertyModel(@NonNull SkuPropertyModel skuPropertyModel) {
        this.skuPropertyModel = skuPropertyModel;


        if (skuPropertyModel.values != null) {
            allSkuGalleryModels.clear();
            for (SkuPropertyModel skuPropertyValue : skuPropertyModel.values) {
                String skuId = skuPropertyValue.skuId;
                // A missing skuInfos gives no SKU images, as in the fallback branch.
                SkuImageModel skuImageModel = skuInfos == null ? null : skuInfos.getObject(skuId, SkuImageModel.class);
                if (skuImageModel != null && skuImageModel.skuImages != null) {
                    for (GalleryItemModel model : skuImageModel.skuImages) {
                        // A new object per picture, so setting skuId and skuIds here leaves the
                        // entries parsed from skuInfos unchanged.
                        GalleryItemModel copyItem = new GalleryItemModel();
                        copyItem.type = "image";
                        copyItem.url = model.url;
                        copyItem.skuId = skuPropertyValue.skuId;
                        copyItem.skuIds = skuPropertyValue.skuIds;
                        allSkuGalleryModels.add(copyItem);
                    }
                }
            }
        } else {
            /*
             * skuPropertyModel.values为空时，
             * 按照图片属性来构建allSkuGalleryModels
             * */
            allSkuGalleryModels.clear();
            // The list is already cleared at this point, so these early exits leave it empty, as
            // in parseAllSkuModels.
            if (variations == null || variations.getJSONArray("imageProperties") == null) {
                return;
            }
            List<JSONObject> imageProperties = JSON.parseArray(variations.getJSONArray("imageProperties").toString(), JSONObject.class);
            if (imageProperties == null) {
                return;
            }

            for (JSONObject imageProperty : imageProperties) {
                String skuId = imageProperty.getString("skuId");
                String variationName = imageProperty.getString("name");
                JSONObject skuInfo = null;
                if (skuInfos != null) {
                    skuInfo = skuInfos.getJSONObject(skuId);
                } else {
                    continue;
                }
                if (skuInfo == null) {
                    continue;
                }
                JSONArray skuImages = skuInfo.getJSONArray("skuImages");
                List<JSONObject> skuImageUrls = skuImages == null ? null : JSON.parseArray(skuImages.toString(), JSONObject.class);
                if (skuImageUrls == null) {
                    continue;
                }
                for (JSONObject skuImageUrl : skuImageUrls) {
                    GalleryItemModel model = new GalleryItemModel();
                    model.type = "image";
                    model.name = variationName;
                    model.url = skuImageUrl.getString("url");
                    model.skuId = skuId;
                    allSkuGalleryModels.add(model);
                }
            }
        }

    }

    /**
     * Writes the flag into the stored skuInfos object, so a later getWishListStatusBySkuId that
     * falls back to skuInfos reads the new value; nothing happens when skuInfos or that SKU's
     * entry is missing.
     */
    public void updateWishListStatus(String skuId, boolean inWishList) {
        String mSkuId = skuId;
        if (TextUtils.isEmpty(mSkuId)) {
            mSkuId = mPageContext.getSkuId();
        }
        JSONObject selectedSKUImageJson = skuInfos == null ? null : skuInfos.getJSONObject(mSkuId);
        if (selectedSKUImageJson != null) {
            selectedSKUImageJson.put("inWishList", inWishList);
        }
    }
}
