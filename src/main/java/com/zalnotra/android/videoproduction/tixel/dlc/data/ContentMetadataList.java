/*
 * Paged material list payload; the service maps a null module to an empty array.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentMetadataList {
    public ContentMetadata[] module;
    public int totalCount;
    public int currentPage;
    public int totalPage;
}
