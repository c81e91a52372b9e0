package com.zalnotra.android.search;

/**
 * Process-wide search state kept in unsynchronized static fields.
 */
public class LasParamConstant {

    /**
     * Starts in main search. setInMainSearch and setInShop always leave exactly one of these two
     * flags set.
     */
    private static boolean inMainSearch = true;
    private static boolean inShop;
    private static boolean inShopAllProduct;
    private static boolean filterShowing;
    private static boolean quickFilterShowing;

    public static boolean isFilterShowing() {
        return filterShowing;
    }

    public static boolean isInMainSearch() {
        return inMainSearch;
    }

    public static boolean isInShopAllProduct() {
        return inShopAllProduct;
    }

    public static boolean isQuickFilterShowing() {
        return quickFilterShowing;
    }

    public static boolean getInShopParam() {
        return inShop;
    }

    public static void setFilterShowing(boolean filterShowing) {
        LasParamConstant.filterShowing = filterShowing;
    }

    public static void setInMainSearch() {
        inMainSearch = true;
        inShop = false;
    }

    public static void setInShop() {
        inShop = true;
        inMainSearch = false;
    }

    /**
     * This flag is independent of the two above and is not cleared by setInMainSearch.
     */
    public static void setInShopAllProduct(boolean inShopAllProduct) {
        LasParamConstant.inShopAllProduct = inShopAllProduct;
    }

    public static void setQuickFilterShowing(boolean quickFilterShowing) {
        LasParamConstant.quickFilterShowing = quickFilterShowing;
    }
}
