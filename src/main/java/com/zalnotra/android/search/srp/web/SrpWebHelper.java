package com.zalnotra.android.search.srp.web;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class SrpWebHelper {
}
