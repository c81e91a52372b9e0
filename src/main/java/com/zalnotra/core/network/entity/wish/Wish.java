/*
 * Models one wishlist entry as decoded by Gson, with product identity, pricing held in a nested
 * Simple, images and categories. Most getters guard against missing JSON by returning an empty
 * string, an empty list or a shared default Simple. The price getters turn the Simple's price
 * strings into doubles, with 0.0 as the fallback. Equality and hash code depend only on the sku of
 * the nested Simple, so two entries for the same simple sku count as one in sets and maps.
 */
package com.zalnotra.core.network.entity.wish;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.network.entity.product.ProductCategory;
import com.zalnotra.core.utils.LogTagHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wish {
    /**
     * One instance, shared by every Wish, returned by getSimple when no simple was decoded; its
     * prices are the default "0".
     */
    private static final Wish.Simple emptySimple = new Wish.Simple();

    static {
        LogTagHelper.create(Wish.class);
    }

    @SerializedName("wishlist_item_id")
    public String idCustomerWishListItem;

    @SerializedName("wishlist_id")
    public String idCustomerWishList;

    @SerializedName("config_sku")
    public String configurableSku;

    @SerializedName("simple_skus")
    public List<String> simpleSkus;

    @SerializedName("simple")
    public Simple simple;

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    @SerializedName("brand")
    public String brand;

    @SerializedName("brand_id")
    public String brandId;

    @SerializedName("seller_id")
    public String sellerId;

    @SerializedName("seller_name")
    public String seller;

    @SerializedName("is_available")
    public boolean isAvailable;

    @SerializedName("avg_rating")
    public String averageRating;

    @SerializedName("image_list")
    public List<Image> images;

    @SerializedName("categories")
    public List<ProductCategory> categories;

    public String getIdCustomerWishList() {
        return idCustomerWishList;
    }

    public String getIdCustomerWishListItem() {
        return idCustomerWishListItem;
    }

    public String getConfigurableSku() {
        return configurableSku;
    }

    public List<String> getSimpleSkus() {
        return simpleSkus == null ? Collections.<String>emptyList() : simpleSkus;
    }

    /**
     * Never returns null, but the fallback is the shared emptySimple, not a new object per wish.
     */
    public Simple getSimple() {
        return simple == null ? emptySimple : simple;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getAverageRating() {
        return averageRating == null ? "" : averageRating;
    }

    /**
     * Reads the simple field directly rather than through getSimple, so a missing simple, a null
     * price or text such as "abc" all end in the caught exception and 0.0, while "19.90" gives
     * 19.9.
     */
    public double getPriceDouble() {
        double priceDouble = 0.0;
        try {
            priceDouble = Double.parseDouble(simple.price);
        } catch (Exception e) {
        }
        return priceDouble;
    }

    /**
     * Same parsing as getPriceDouble but on specialPrice; a Simple's default "0" also yields 0.0,
     * so 0.0 cannot tell an absent special price from a zero one.
     */
    public double getSpecialPriceDouble() {
        double specialPriceDouble = 0.0;
        try {
            specialPriceDouble = Double.parseDouble(simple.specialPrice);
        } catch (Exception e) {
        }
        return specialPriceDouble;
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public String getSellerId() {
        return sellerId == null ? "" : sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSeller() {
        return seller == null ? "" : seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public List<Image> getImages() {
        return images == null ? Collections.<Image>emptyList() : images;
    }

    public List<ProductCategory> getCategories() {
        return categories == null ? Collections.<ProductCategory>emptyList() : categories;
    }

    /**
     * Builds a new list on each call, in the order of categories, with one entry per category,
     * including any null id; an absent list gives an empty result.
     */
    public List<String> getCategoryIds() {
        List<String> ids = new ArrayList<>();
        if (categories != null) {
            for (ProductCategory category : categories) {
                ids.add(category.getId());
            }
        }
        return ids;
    }

    public List<String> getCategoryNames() {
        List<String> names = new ArrayList<>();
        if (categories != null) {
            for (ProductCategory category : categories) {
                names.add(category.getName());
            }
        }
        return names;
    }

    public static class Simple {
        @SerializedName("sku")
        public String sku;

        /**
         * Defaults to "0", which is kept when the JSON lacks the key, so the price getters parse
         * it to 0.0.
         */
        @SerializedName("price")
        public String price = "0";

        @SerializedName("special_price")
        public String specialPrice = "0";

        @SerializedName("attributes")
        public List<Attribute> attributes = new ArrayList<>();

        @SerializedName("max_saving_percentage")
        public String maxSavingPercentage;

        public Map<String, String> simpleAttributes = new HashMap<>();
    }

    public static class Image {
        @SerializedName("image")
        String image;

        @SerializedName("image_hr")
        String imageHr;

        public Image() {
        }

        public String getImage() {
            return image;
        }

        public String getImageHr() {
            return imageHr;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageHr(String imageHr) {
            this.imageHr = imageHr;
        }
    }

    public static class Attribute {
        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public String value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a subclass instance is never equal to a Wish.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Wish wish = (Wish) o;

        // Only simple skus are compared; a null sku on either side counts as an empty string, so
        // two Simples without a sku are equal.
        if (simple != null) {
            // A wish whose simple is null is never equal to one whose simple is set.
            return wish.simple != null && (simple.sku == null ? "" : simple.sku).equals(
                    (wish.simple.sku == null ? "" : wish.simple.sku));
        } else {
            return wish.simple == null;
        }
    }

    @Override
    public final int hashCode() {
        // Mirrors equals: a null simple hashes to 0, and a null sku hashes as the empty string,
        // which is also 0, so equal wishes get equal hashes.
        int result = simple != null ? (simple.sku == null ? "" : simple.sku).hashCode() : 0;
        return result;
    }
}
