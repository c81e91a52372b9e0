package com.zalnotra.android.search;

/**
 * Declares no members.
 */
public final class SearchIdRes {
}
