/*
 * Models the product detail response parsed by Gson. It holds identity fields such as config SKU
 * and name, availability and promotion text, and nested blocks for delivery, brand, reviews,
 * sellers, sizes, images, variations, bundles, grouping and actions. Getters treat absent data in
 * different ways: some return a shared default object, some an empty list or string, and the rest
 * the raw field, which may be null. Several setters let callers overwrite values after parsing.
 * equals and hashCode compare scalars and nested objects by value, but most lists only by
 * null-ness and size.
 */
package com.zalnotra.core.network.entity.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.entity.product.bundles.Combo;
import com.zalnotra.core.network.entity.product.grouping.GroupingInfo;
import com.zalnotra.core.network.entity.product.questions.QuestionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdpDetailsResponse implements Serializable {
    /**
     * Shared fallbacks returned when the matching field is null. Every instance lacking that block
     * hands out the same object, so a caller that mutates it changes what every other such
     * response returns. Being static, these are not part of serialized state.
     */
    private static final BrandLink defaultBrandLink = new BrandLink();
    private static final ReviewsInfo defaultReviewsInfo = new ReviewsInfo();
    private static final Delivery defaultDelivery = new Delivery();

    /**
     * Kept only for equals, hashCode and toString; no getter exposes it.
     */
    @SerializedName("requested_config_sku")
    private String requestedConfigSku;
    @SerializedName("config_sku")
    private String configSku;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("config_product_id")
    private int configProductId;
    @SerializedName("categories_ids")
    private List<Integer> categoriesIds;
    @SerializedName("size_chart_key")
    private String sizechartKey;
    @SerializedName("categories")
    private List<ProductCategory> categories;
    @SerializedName("special_promotion")
    private String specialPromotion;
    @SerializedName("promotion_expiration")
    private String promotionExpiration;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("external_description_url")
    private String externalDescriptionUrl;
    @SerializedName("delivery")
    private Delivery delivery;
    @SerializedName("brand_link")
    private BrandLink brandLink;
    @SerializedName("reviews_info")
    private ReviewsInfo reviewsInfo;
    @SerializedName("other_sellers_info")
    private OtherSellersInfo otherSellersInfo;
    @SerializedName("size_block")
    private SizeBlock sizeBlock;
    @SerializedName("product_sticker")
    private ProductSticker productSticker;
    @SerializedName("is_taobao")
    private boolean isTaobao;
    @SerializedName("regional_key")
    private String regionalKey;
    @SerializedName("main_regional_key")
    private String mainRegionalKey;
    @SerializedName("screen_id")
    private String screenId;
    /**
     * List fields start empty, so a missing key gives an empty list, but an explicit JSON null
     * still sets them to null. Only categories, imageList and combos have getters that guard
     * against that.
     */
    @SerializedName("attributes")
    private List<Attribute> attributes = new ArrayList<>();
    @SerializedName("simples")
    private List<Simple> simples = new ArrayList<>();
    @SerializedName("image_list")
    private List<ImageList> imageList = new ArrayList<>();
    @SerializedName("variations")
    private List<Variation> variations = new ArrayList<>();
    @SerializedName("actions")
    private List<PDPAction> actions = new ArrayList<>();
    @SerializedName("digital")
    private DigitalGoods digitalGoods;
    @SerializedName("question_info")
    private QuestionInfo questionInfo;
    @SerializedName("question_enabled")
    private boolean questionEnabled;
    @SerializedName("is_published")
    private boolean isPublished;
    @SerializedName("bundle_info")
    private List<Combo> combos = new ArrayList<>();
    @SerializedName("grouping_info")
    private GroupingInfo groupingInfo;

    public String getConfigSku() {
        return configSku;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getConfigProductId() {
        return configProductId;
    }

    public List<Integer> getCategoriesIds() {
        return categoriesIds;
    }

    public String getSizechartKey() {
        return sizechartKey;
    }

    public List<ProductCategory> getCategories() {
        // Substitutes an immutable empty list for null, so adding to the result fails when the
        // response had no categories.
        return categories == null ? Collections.<ProductCategory>emptyList() : categories;
    }

    public String getSpecialPromotion() {
        return specialPromotion;
    }

    public String getPromotionExpiration() {
        return promotionExpiration;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    @NonNull
    public String getExternalDescriptionUrl() {
        // Null becomes an empty string; an empty string from the server passes through unchanged.
        return externalDescriptionUrl == null ? "" : externalDescriptionUrl;
    }

    @NonNull
    public Delivery getDelivery() {
        // Falls back to the shared defaultDelivery, so calling setDelivery(null) also makes this
        // return the default rather than null.
        return delivery == null ? defaultDelivery : delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    @NonNull
    public BrandLink getBrandLink() {
        return brandLink == null ? defaultBrandLink : brandLink;
    }

    @NonNull
    public ReviewsInfo getReviewsInfo() {
        // As with delivery, a null field or a call to setReviewsInfo(null) yields the shared
        // default object.
        return (reviewsInfo == null) ? defaultReviewsInfo : reviewsInfo;
    }

    public void setReviewsInfo(ReviewsInfo reviewsInfo) {
        this.reviewsInfo = reviewsInfo;
    }

    /**
     * Returns the raw field, which is null when the response has no other-sellers block.
     */
    public OtherSellersInfo getOtherSellersInfo() {
        return otherSellersInfo;
    }

    public SizeBlock getSizeBlock() {
        return sizeBlock;
    }

    public ProductSticker getProductSticker() {
        return productSticker;
    }

    public boolean isTaobao() {
        return isTaobao;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<Simple> getSimples() {
        return simples;
    }

    /**
     * Builds a fresh list, pre-sized to the number of simples, that holds each simple's SKU in
     * list order, adding whatever getSku returns unchanged. For simples A(sku1) and B(sku2), it
     * returns [sku1, sku2].
     */
    public List<String> getSimpleSkus() {
        List<String> skus = new ArrayList<>(getSimples().size());
        for (Simple s : getSimples()) {
            skus.add(s.getSku());
        }
        return skus;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here and in
     * equals.
     */
    public void setSimples(List<Simple> simples) {
        this.simples = simples;
    }

    public List<ImageList> getImageList() {
        return imageList == null ? Collections.<ImageList>emptyList() : imageList;
    }

    public List<Variation> getVariations() {
        return variations;
    }

    /**
     * digitalGoods, questionInfo, groupingInfo and the other nested blocks without defaults are
     * returned raw and may be null.
     */
    public DigitalGoods getDigitalGoods() {
        return digitalGoods;
    }

    @Nullable
    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public boolean isQuestionEnabled() {
        return questionEnabled;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public boolean isEmptyProduct() {
        // True only when both name and config SKU are null or empty; a response with just one of
        // them set is not empty.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(configSku);
    }

    @NonNull
    public List<Combo> getCombos() {
        return combos == null ? Collections.emptyList() : combos;
    }

    /**
     * The regional keys are plain read/write fields with no null handling, and they take no part
     * in equals or hashCode.
     */
    public String getRegionalKey() {
        return regionalKey;
    }

    public void setRegionalKey(String regionalKey) {
        this.regionalKey = regionalKey;
    }

    public String getMainRegionalKey() {
        return mainRegionalKey;
    }

    public void setMainRegionalKey(String mainRegionalKey) {
        this.mainRegionalKey = mainRegionalKey;
    }

    public String getScreenId() {
        // Maps both null and empty to an empty string, so the result is never null, even though
        // setScreenId is annotated to accept only non-null values.
        return TextUtils.isEmpty(screenId) ? "" : screenId;
    }

    public void setScreenId(@NonNull String screenId) {
        this.screenId = screenId;
    }

    public GroupingInfo getGroupingInfo() {
        return groupingInfo;
    }

    /**
     * A linear scan that compares enum constants by identity. It returns false for an empty action
     * list, and true for a null argument when any action's type is null.
     */
    public boolean hasActionType(PDPActionType actionType) {
        for (PDPAction action : actions) {
            if (action.getType() == actionType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the config SKU or the name also changes the results of isEmptyProduct, equals and
     * hashCode.
     */
    public void setConfigSku(String configSku) {
        this.configSku = configSku;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints raw field values, so null blocks show as null here even where getters would
        // return defaults. groupingInfo, the regional keys, the screen id and questionEnabled are
        // not printed.
        return "PdpDetailsResponse{" +
                "requestedConfigSku='" + requestedConfigSku + '\'' +
                ", configSku='" + configSku + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", configProductId=" + configProductId +
                ", categoriesIds=" + categoriesIds +
                ", sizechartKey='" + sizechartKey + '\'' +
                ", categories=" + categories +
                ", specialPromotion='" + specialPromotion + '\'' +
                ", promotionExpiration='" + promotionExpiration + '\'' +
                ", isAvailable=" + isAvailable +
                ", externalDescriptionUrl='" + externalDescriptionUrl + '\'' +
                ", delivery=" + delivery +
                ", brandLink=" + brandLink +
                ", reviewsInfo=" + reviewsInfo +
                ", otherSellersInfo=" + otherSellersInfo +
                ", sizeBlock=" + sizeBlock +
                ", productSticker=" + productSticker +
                ", isTaobao=" + isTaobao +
                ", attributes=" + attributes +
                ", simples=" + simples +
                ", imageList=" + imageList +
                ", variations=" + variations +
                ", actions=" + actions +
                ", digitalGoods=" + digitalGoods +
                ", questionsInfo=" + questionInfo +
                ", isPublished=" + isPublished +
                ", combos=" + combos +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal to a plain
        // PdpDetailsResponse.
        if (!(o instanceof PdpDetailsResponse)) return false;

        PdpDetailsResponse that = (PdpDetailsResponse) o;

        // Fields outside the checks below, such as isPublished, questionEnabled, categoriesIds,
        // groupingInfo, the regional keys and the screen id, do not affect equality.
        if (configProductId != that.configProductId) return false;
        if (isAvailable != that.isAvailable) return false;
        if (isTaobao != that.isTaobao) return false;
        if (requestedConfigSku != null ? !requestedConfigSku.equals(that.requestedConfigSku) : that.requestedConfigSku != null)
            return false;
        if (configSku != null ? !configSku.equals(that.configSku) : that.configSku != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (externalDescriptionUrl != null ? !externalDescriptionUrl.equals(that.externalDescriptionUrl) : that.externalDescriptionUrl != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (sizechartKey != null ? !sizechartKey.equals(that.sizechartKey) : that.sizechartKey != null)
            return false;
        if (specialPromotion != null ? !specialPromotion.equals(that.specialPromotion) : that.specialPromotion != null)
            return false;
        if (promotionExpiration != null ? !promotionExpiration.equals(that.promotionExpiration) : that.promotionExpiration != null)
            return false;
        // Compares raw fields, so a response with a null delivery differs from one holding a
        // Delivery, even though getDelivery returns an object for both.
        if (delivery != null ? !delivery.equals(that.delivery) : that.delivery != null) return false;
        if (defaultReviewsInfo != null ? !defaultReviewsInfo.equals(defaultReviewsInfo) : defaultReviewsInfo != null)
            return false;
        if (digitalGoods != null ? !digitalGoods.equals(that.digitalGoods) : that.digitalGoods != null)
            return false;
        if (brandLink != null ? !brandLink.equals(that.brandLink) : that.brandLink != null) return false;
        if (reviewsInfo != null ? !reviewsInfo.equals(that.reviewsInfo) : that.reviewsInfo != null)
            return false;
        if (otherSellersInfo != null ? !otherSellersInfo.equals(that.otherSellersInfo) : that.otherSellersInfo != null)
            return false;
        if (sizeBlock != null ? !sizeBlock.equals(that.sizeBlock) : that.sizeBlock != null)
            return false;
        // List fields are matched only on null-ness and size, not on content. Simples [A, B] and
        // [C, D] pass here when everything else agrees, so two products with different SKUs can
        // compare equal.
        if ((categories != null && that.categories == null) || (categories == null && that.categories != null)) {
            return false;
        }
        if (categories != null && categories.size() != that.categories.size())
            return false;
        if ((attributes != null && that.attributes == null) || (attributes == null && that.attributes != null)) {
            return false;
        }
        if (attributes != null && attributes.size() != that.attributes.size())
            return false;
        if ((simples != null && that.simples == null) || (simples == null && that.simples != null)) {
            return false;
        }
        if (simples != null && simples.size() != that.simples.size())
            return false;
        if ((imageList != null && that.imageList == null) || (imageList == null && that.imageList != null)) {
            return false;
        }
        if (imageList != null && imageList.size() != that.imageList.size())
            return false;
        if ((combos != null && that.combos == null) || (combos == null && that.combos != null)) {
            return false;
        }
        if (combos != null && combos.size() != that.combos.size())
            return false;
        if ((questionInfo != null && that.questionInfo == null) || (questionInfo == null && that.questionInfo != null)) {
            return false;
        }
        // Passes when questionInfo is null on both sides; otherwise the two must be equal.
        if (questionInfo != null && !questionInfo.equals(that.questionInfo))
            return false;
        if ((variations != null && that.variations == null) || (variations == null && that.variations != null)) {
            return false;
        }
        if (variations != null && variations.size() != that.variations.size())
            return false;
        if ((actions != null && that.actions == null) || (actions == null && that.actions != null)) {
            return false;
        }
        if (actions != null && actions.size() != that.actions.size())
            return false;
        // This is the last check and the only one whose result is returned directly; null stickers
        // on both sides count as equal.
        return (productSticker != null) ? productSticker.equals(that.productSticker) : that.productSticker == null;

    }

    /**
     * Mixes fields with the usual 31 multiplier and treats null as 0. It covers actions and combos
     * through their sizes only, as equals does.
     */
    @Override
    public int hashCode() {
        int result = (requestedConfigSku != null ? requestedConfigSku.hashCode() : 0);
        result = 31 * result + (configSku != null ? configSku.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (externalDescriptionUrl != null ? externalDescriptionUrl.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        // The product id is mixed in as the int itself, and each boolean adds 1 for true and 0 for
        // false.
        result = 31 * result + configProductId;
        result = 31 * result + (sizechartKey != null ? sizechartKey.hashCode() : 0);
        result = 31 * result + (specialPromotion != null ? specialPromotion.hashCode() : 0);
        result = 31 * result + (promotionExpiration != null ? promotionExpiration.hashCode() : 0);
        result = 31 * result + (isAvailable ? 1 : 0);
        result = 31 * result + (isTaobao ? 1 : 0);
        result = 31 * result + (delivery != null ? delivery.hashCode() : 0);
        result = 31 * result + (defaultReviewsInfo != null ? defaultReviewsInfo.hashCode() : 0);
        result = 31 * result + (digitalGoods != null ? digitalGoods.hashCode() : 0);
        // questionInfo is hashed by content, which matches its full comparison in equals. The list
        // fields not named here contribute nothing, which keeps equal objects hashing alike.
        result = 31 * result + (questionInfo != null ? questionInfo.hashCode() : 0);
        result = 31 * result + (brandLink != null ? brandLink.hashCode() : 0);
        result = 31 * result + (reviewsInfo != null ? reviewsInfo.hashCode() : 0);
        result = 31 * result + (otherSellersInfo != null ? otherSellersInfo.hashCode() : 0);
        result = 31 * result + (sizeBlock != null ? sizeBlock.hashCode() : 0);
        result = 31 * result + (productSticker != null ? productSticker.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.size() : 0);
        result = 31 * result + (combos != null ? combos.size() : 0);
        return result;
    }

}
