/*
 * Paged music list payload. getMusicMetadataList keeps only module and ignores success and the
 * paging fields.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

import java.io.Serializable;

public class MusicMetadataList implements Serializable {
    public boolean success;
    public MusicMetadata[] module;
    public int totalCount;
    public int currentPage;
    public int totalPage;
    public int pageSize;
}
