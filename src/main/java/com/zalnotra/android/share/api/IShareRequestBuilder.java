/*
 * Supplies a ShareRequest on demand; ShareApiManager calls it when a screenshot share starts.
 */
package com.zalnotra.android.share.api;

/**
 * Build ShareRequest
 */
public interface IShareRequestBuilder {

    ShareRequest getShareRequest();
}
