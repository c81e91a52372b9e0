/*
 * Models one card inside a homepage module using two kinds of state: typed fields such as brand,
 * seller, rating and link, and a loosely typed data map for display attributes. Those attributes
 * include background, alignment, banner size, prices, discount, installments and child cards.
 * Map-backed getters look up a key from the constants below and return a default when it is
 * missing. Several field getters turn null into an empty string, an empty list or LazLink.EMPTY.
 * The map is created lazily by setData or any map setter, and the map getters read it without a
 * null check, so one of those must run first.
 */
package com.zalnotra.core.network.entity.homepage;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zalnotra.core.network.entity.catalog.LazLink;
import com.zalnotra.core.network.entity.common.LocationIconInfo;
import com.zalnotra.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HPCard implements Serializable {
    /**
     * Keys into the data map. The values stored under them must have the types the getters cast
     * to: Float for banner sizes, Double for prices and installment payment, and Integer for total
     * months.
     */
    public static final String BACKGROUND = "background";
    public static final String CARD_ALIGN = "card_align";
    public static final String CHILD_CARDS = "child_cards";
    public static final String DISCOUNT = "discount";
    public static final String BANNER_WIDTH = "banner_width";
    public static final String BANNER_HEIGHT = "banner_height";
    public static final String PRICE = "price";
    public static final String OLD_PRICE = "old_price";
    public static final String DATA_PRODUCT = "product";
    public static final String GOD = "God";
    /** installment **/
    public static final String INSTALLMENT_PAYMENT = "installment_payment";
    public static final String INSTALLMENT_TOTAL_MONTHS = "installment_total_months";

    /**
     * Values for the CARD_ALIGN key; getCardAlign returns ALIGN_LEFT when no alignment was stored.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";

    /**
     * Null until setData or a map setter creates it; every map-backed getter and setter shares
     * this one map.
     */
    @VisibleForTesting
    Map<String, Object> data;
    /**
     * The module passed to the constructor; no setter replaces it.
     */
    private HPModule parent;

    private int id;
    private String page;
    private String imageUrl;
    private String text;
    private String hashTag;
    private String type;
    private long brandId;
    private String brand;
    private String clickUrl;
    private String sellerName;
    private String category;
    private double rating;
    private int ratingCount;
    private String categoryId;
    private String categoryTree;
    private long sellerId;
    private int position;
    private String listName;
    private boolean searchContextIgnored;
    private ProductSticker sticker;
    private List<LocationIconInfo> icons;
    private boolean isFastDelivery;
    private List<String> simpleSkus;
    private LazLink link;
    private ChannelEntryPointConfig iconConfig;
    private MarketplaceSticker marketplaceSticker;
    private String campaignId;

    public HPCard(HPModule parent) {
        this.parent = parent;
    }

    public String getBackground() {
        if (data.containsKey(BACKGROUND)) {
            // String.valueOf turns a key mapped to null into the text "null", not an empty string.
            return String.valueOf(data.get(BACKGROUND));
        } else {
            return "";
        }
    }

    public float getBannerHeight() {
        if (data.containsKey(BANNER_HEIGHT)) {
            // The stored value must be a Float for this unboxing cast to succeed. setBannerHeight
            // stores one by widening its int, so 300 reads back as 300.0f, and without the key the
            // height is 1.
            return (float) data.get(BANNER_HEIGHT);
        } else {
            return 1;
        }
    }

    public float getBannerWidth() {
        if (data.containsKey(BANNER_WIDTH)) {
            return (float) data.get(BANNER_WIDTH);
        } else {
            return 1;
        }
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCardAlign() {
        if (data.containsKey(CARD_ALIGN)) {
            return String.valueOf(data.get(CARD_ALIGN));
        } else {
            return ALIGN_LEFT;
        }
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public String getCategoryTree() {
        return categoryTree == null ? "" : categoryTree;
    }

    public List<HPCard> getChildCards() {
        if (data.containsKey(CHILD_CARDS)) {
            return (List<HPCard>) data.get(CHILD_CARDS);
        } else {
            // Returns a fresh list that is not stored in data, so adding to it does not change the
            // card. When the key exists, the stored list itself is returned instead.
            return new ArrayList<>();
        }
    }

    public String getClickUrl() {
        return clickUrl == null ? "" : clickUrl;
    }

    public double getCurrentPrice() {
        if (data.containsKey(PRICE)) {
            // Needs a Double under PRICE. A missing price reads as 0, unlike getFormerPrice, which
            // returns null.
            return (double) data.get(PRICE);
        } else {
            return 0;
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getDiscount() {
        if (data.containsKey(DISCOUNT)) {
            return String.valueOf(data.get(DISCOUNT));
        } else {
            return "";
        }
    }

    @Nullable
    public Double getFormerPrice() {
        if (data.containsKey(OLD_PRICE)) {
            return (Double) data.get(OLD_PRICE);
        } else {
            return null;
        }
    }

    public String getHashTag() {
        return hashTag;
    }

    public ChannelEntryPointConfig getIconConfig() {
        return iconConfig;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getInstallmentMonths() {
        if (data.containsKey(INSTALLMENT_TOTAL_MONTHS)) {
            return (int) data.get(INSTALLMENT_TOTAL_MONTHS);
        } else {
            return 0;
        }
    }

    public Double getInstallmentPayment() {
        if (data.containsKey(INSTALLMENT_PAYMENT)) {
            return (Double) data.get(INSTALLMENT_PAYMENT);
        } else {
            // Without the key the payment is 0, which hasInstallmentPlan treats as no plan.
            return 0d;
        }
    }

    public LazLink getLink() {
        return link == null ? LazLink.EMPTY : link;
    }

    public String getListName() {
        return listName;
    }

    @Nullable
    public LocationIconInfo getLocationIconInfo() {
        // Only the first icon of the list is used; a null or empty list gives null.
        return icons != null && icons.size() > 0 ? icons.get(0) : null;
    }

    public MarketplaceSticker getMarketplaceSticker() {
        return marketplaceSticker;
    }

    public String getPage() {
        // TextUtils.isEmpty covers both null and "", so an unset page is reported as "-1".
        return TextUtils.isEmpty(page) ? "-1" : page;
    }

    public HPModule getParent() {
        return parent;
    }

    public int getPosition() {
        return position;
    }

    public double getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public long getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName == null ? "" : sellerName;
    }

    public List<String> getSimpleSkus() {
        // Falls back to an immutable empty list, so callers must not add to the result when no
        // SKUs were set.
        return simpleSkus == null ? Collections.<String>emptyList() : simpleSkus;
    }

    public ProductSticker getSticker() {
        return sticker;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean hasDiscount() {
        // The discount text is parsed as a number: "15" gives 15 > 0 and true, while "0" gives
        // false. Text that is not a number makes parseDouble throw NumberFormatException.
        return !StringUtils.isEmpty(getDiscount()) && Double.parseDouble(getDiscount()) > 0;
    }

    public boolean hasInstallmentPlan() {
        // Both keys must be present before the getters are consulted; then the payment must be
        // above zero and the months at least one. For example, a payment of 250.0 over 12 months
        // qualifies, while a payment of 0.0 or 0 months does not.
        return data.containsKey(INSTALLMENT_PAYMENT) && data.containsKey(INSTALLMENT_TOTAL_MONTHS) &&
                !(getInstallmentPayment() <= 0) && getInstallmentMonths() >= 1;
    }

    public boolean isFastDelivery() {
        return isFastDelivery;
    }

    public boolean isSearchContextIgnored() {
        return searchContextIgnored;
    }

    public void setAlign(String align) {
        // Creates the map on first use, so a card built only through setters can still be read by
        // the map getters.
        if (null == data) {
            data = new HashMap<>();
        }
        data.put(CARD_ALIGN, align);
    }

    public void setBackground(String background) {
        if (null == data) {
            data = new HashMap<>();
        }
        data.put(BACKGROUND, background);
    }

    public void setBannerHeight(int height) {
        if (null == data) {
            data = new HashMap<>();
        }
        // Stored as a float because getBannerHeight unboxes a Float; an Integer here would fail
        // that cast.
        data.put(BANNER_HEIGHT, (float) height);
    }

    public void setBannerWidth(int width) {
        if (null == data) {
            data = new HashMap<>();
        }
        data.put(BANNER_WIDTH, (float) width);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setChildCards(List<HPCard> childCards) {
        if (null == data) {
            data = new HashMap<>();
        }
        // The list is stored by reference, so later changes to it show up in getChildCards.
        data.put(CHILD_CARDS, childCards);
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setData(Map<String, Object> data) {
        // The first call copies the given map into a new HashMap, so later changes to the caller's
        // map are not seen. Later calls merge into the existing map, with incoming values
        // replacing those under the same key; for example, a background set by setBackground is
        // overwritten if the new map has one.
        if (null == this.data) {
            this.data = new HashMap<>(data);
        } else {
            this.data.putAll(data);
        }
    }

    public void setFastDelivery(boolean fastDelivery) {
        isFastDelivery = fastDelivery;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setIconConfig(ChannelEntryPointConfig iconConfig) {
        this.iconConfig = iconConfig;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(LazLink link) {
        this.link = link;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setLocationIconInfoList(List<LocationIconInfo> icons) {
        this.icons = icons;
    }

    public void setMarketplaceSticker(MarketplaceSticker marketplaceSticker) {
        this.marketplaceSticker = marketplaceSticker;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setSearchContextIgnored(boolean searchContextIgnored) {
        this.searchContextIgnored = searchContextIgnored;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSimpleSkus(List<String> simpleSkus) {
        this.simpleSkus = simpleSkus;
    }

    public void setSticker(ProductSticker sticker) {
        this.sticker = sticker;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
