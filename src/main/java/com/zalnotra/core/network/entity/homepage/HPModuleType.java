/*
 * Maps module type names received as strings to constants: fromString parses a name, and getName
 * or toString gives the string back. Constants whose name is empty cannot be told apart by that
 * string, and their toString is empty too.
 */
package com.zalnotra.core.network.entity.homepage;

public enum HPModuleType {
    SPIN_WHEEL("spin-wheel-lottery"),
    BANNER_STRIPE("banner-stripe"),
    BANNER_CAROUSEL("banner-carousel"),
    TOP_BRANDS("top-brands-slider"),
    PRIMARY_BANNER("primary-banners"),
    SKU_SLIDER("sku-slider"),
    FLASH_SALES("flash-sales"),
    PRODUCT_GRID("product-grid"),
    PROMO_BOX("promo-box"),
    FEATURED_PRODUCT("featured-product"),
    BRANDS_SHOWCASE("brands-showcase"),
    SO_MUCH_MORE_TO_EXPLORE("SoMuchMoreToExplore"),
    ADVANTAGES_FOOTER("AdvantagesFooter"),
    CATEGORIES_CAROUSEL("categories-slider"),
    TEASER_CAROUSEL("teaser-slider"),
    CATALOG_WIDGET("catalog"),
    BRANDS_BY_CATEGORIES("brands-by-categories"),
    PROGRESS_VIEW("progress_view"),
    RETRY_VIEW("retry_view"),
    RECOMMENDATION("search-recommendation"),
    RICH_RELEVANCE("rr-recommendation"),
    VERSATILE_BANNER("versatile-banner"),
    CHANNEL_ENTRY_POINTS("channel-entry-points"),
    TRENDING_SLIDER("trending-slider"),
    SCREEN_DIVIDER("caption-screen-divider"),
    BRAND_SHOWCASE_SMALL("brand-showcase-small"),
    /**
     * From here on the names are empty, so parsing "" reaches only the first of them: it returns
     * CHANGE_LOCATION, the first empty-named constant in declaration order.
     */
    CHANGE_LOCATION(""),
    TOP_STICKER(""),

    NO_RESULTS(""),
    SEARCH_COUNT(""),
    SEARCH_RESULTS_INFO(""),
    SEARCH_DID_YOU_MEAN(""),

    UNKNOWN("");

    private final String name;

    HPModuleType(String name) {
        this.name = name;
    }

    public static HPModuleType fromString(String name) {
        // Compares case-sensitively in declaration order and returns the first match, so
        // "somuchmoretoexplore" or null give UNKNOWN.
        for (HPModuleType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
