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

    /** Filter mode: a filter panel (full or quick) is open, so edits go to the panel's parameters. */
    public static boolean isFilterMode() {
        return filterShowing || quickFilterShowing;
    }

    /** Single-group mode: the quick filter shows one group only. */
    public static boolean isSingleGroupMode() {
        return quickFilterShowing;
    }

    // Page switches; none of the pages turns them on or off, so they keep these values.

    /** Whether filter groups always show expanded. */
    public static boolean isFilterAlwaysShow() {
        return false;
    }

    public static boolean isAlwaysShowFilter() {
        return isFilterAlwaysShow();
    }

    /** The image search entry may show (the remote switch decides). */
    public static boolean isImageSearchEnabled() {
        return true;
    }

    /** The no-result tip shows its retry button, not the text only. */
    public static boolean isTextOnlyTip() {
        return false;
    }

    public static boolean isConfirmButtonHidden() {
        return false;
    }

    /** The first load shows the loading dialog, not the loading bar. */
    public static boolean useLoadingBarOnFirstLoad() {
        return false;
    }

    /** The header skin shows when one is configured. */
    public static boolean isSkinEnabled() {
        return true;
    }

    /** The filter panel groups are built on popup only when the remote config says so. */
    public static boolean forceAttachFilterPanel() {
        return false;
    }
}
