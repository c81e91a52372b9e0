/*
 * Mutable record of one product for tracking: sku, name, url, brand, seller, categories, prices,
 * rating, list position and page. Some string getters substitute "" for null, while others return
 * the raw field. getDiscount derives its value from the two prices, and setRating normalizes the
 * rating string before storing it. getCategoriesId and getCategoryList project the ProductCategory
 * list into new lists of ids and names in the same order.
 */
package com.zalnotra.core.tracker;

import com.zalnotra.core.network.entity.product.ProductCategory;

import java.util.ArrayList;
import java.util.List;

public class TrackingProduct {

    private String brand;
    private String brandId;
    /**
     * Stored by reference; the getter returns the same list and the derived getters read it on
     * each call.
     */
    private List<ProductCategory> categories;
    private String categoryName;
    private String categoryTree;
    private String color;
    private String fulfilledBy;
    private String listName;
    private List<String> variations;

    private long maxDeliveryTime;
    private double maxSavingPercentage;
    private String name;
    private double normalPrice;
    //当前分页
    private String pageNumber;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;
    private String productType;

    private long quantity;
    private String selectedSimpleSKU;

    /**
     * A value of 0.0 means no special price; getDiscount then reports 0.
     */
    private double specialPrice;
    private String seller;
    private String sellerId;
    private String size;
    private String sku;
    private String url;

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public List<ProductCategory> getCategories() {
        return categories;
    }

    /**
     * Builds a new list on each call, empty when categories is null. The list elements must be
     * non-null because getId is called on each.
     */
    public List<String> getCategoriesId() {
        ArrayList<String> ids = new ArrayList<>();
        List<ProductCategory> list = this.categories;
        if (list != null) {
            for (ProductCategory category : list) {
                ids.add(category.getId());
            }
        }
        return ids;
    }

    /**
     * Index i holds the name of the same category whose id sits at index i in getCategoriesId.
     */
    public List<String> getCategoryList() {
        ArrayList<String> categoryList = new ArrayList<>();
        if (this.categories != null) {
            for (ProductCategory category : this.categories) {
                categoryList.add(category.getName());
            }
        }
        return categoryList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTree() {
        return categoryTree == null ? "" : categoryTree;
    }

    public String getColor() {
        return color;
    }

    /**
     * Normal 100 and special 80 give 20. Special 0 gives 0 whatever the normal price. Normal 100
     * and special 120 give -20, since the sign is kept.
     */
    public double getDiscount() {
        if (specialPrice != 0.0d) {
            return normalPrice - specialPrice;
        }
        return 0.0d;
    }

    public String getFulfilledBy() {
        return fulfilledBy;
    }

    public String getListName() {
        return listName;
    }

    public long getMaxDeliveryTime() {
        return maxDeliveryTime;
    }

    public double getMaxSavingPercentage() {
        return maxSavingPercentage;
    }

    public String getName() {
        return this.name;
    }

    public double getNormalPrice() {
        return normalPrice;
    }

    /**
     * "" until setPageNumber is called, unlike the list page, which starts at "-1".
     */
    public String getPageNumber() {
        return pageNumber == null ? "" : pageNumber;
    }

    public int getPosition() {
        return position;
    }

    public String getProductType() {
        return productType;
    }

    public long getQuantity() {
        return quantity;
    }

    /**
     * null until setRating is called. After that it is a whole-number string or "0".
     */
    public String getRating() {
        return rating;
    }

    /**
     * Returns the raw field, so this may be null.
     */
    public String getRegionalKey() {
        return regionalKey;
    }

    public int getReviewsNumber() {
        return reviewsNumber;
    }

    public String getSelectedSimpleSKU() {
        // "" for null, as also for seller and sellerId below.
        return selectedSimpleSKU == null ? "" : selectedSimpleSKU;
    }

    public String getSeller() {
        return seller == null ? "" : seller;
    }

    public String getSellerId() {
        return sellerId == null ? "" : sellerId;
    }

    public String getSize() {
        return size;
    }

    public String getSku() {
        return sku;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public String getUrl() {
        return this.url;
    }

    public List<String> getVariations() {
        return variations;
    }

    public void setAvailable(boolean available) {
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCategories(List<ProductCategory> categories) {
        this.categories = categories;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryTree(String categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFulfilledBy(String fulfilledBy) {
        this.fulfilledBy = fulfilledBy;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setMaxDeliveryTime(long maxDeliveryTime) {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMaxSavingPercentage(double maxSavingPercentage) {
        this.maxSavingPercentage = maxSavingPercentage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    // Keeps the whole-number part of the rating, or "0" when it cannot be parsed
    public void setRating(String rating) {
        // "4.7" → 4.7 → intValue 4 → "4". "-1.5" → "-1", because intValue truncates toward zero.
        // "1e10" clamps to "2147483647". "NaN" → "0". A null or non-numeric string throws inside
        // the try and falls to "0".
        try {
            this.rating = String.valueOf(Double.valueOf(rating).intValue());
        } catch (Exception e) {
            this.rating = "0";
        }
    }

    public void setRegionalKey(String regionalKey) {
        this.regionalKey = regionalKey;
    }

    public void setReviewsNumber(int reviewsNumber) {
        this.reviewsNumber = reviewsNumber;
    }

    public void setSelectedSimpleSKU(String selectedSimpleSKU) {
        this.selectedSimpleSKU = selectedSimpleSKU;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVariations(List<String> variations) {
        this.variations = variations;
    }

    /**
     * Declared last but read by the getters and setters above; each starts as null or 0.
     */
    private String rating;
    private int reviewsNumber;
    private String regionalKey;

}
