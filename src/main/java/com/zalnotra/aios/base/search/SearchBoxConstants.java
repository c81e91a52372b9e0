package com.zalnotra.aios.base.search;

/**
 * Holds no members; used only as a type for HintDataSourceManagerClosure.
 */
public final class SearchBoxConstants {
}
