// Stand-in for Phenix's ImageStatistics: what a monitor learns of one image load: its URL, where
// it came from, its format and size, time spent per step, and extras.
package com.taobao.phenix.request;

import com.taobao.pexode.mimetype.MimeType;

import java.util.HashMap;
import java.util.Map;

public class ImageStatistics {
    public enum FromType {
        FROM_UNKNOWN(0),
        FROM_MEMORY_CACHE(1),
        FROM_DISK_CACHE(2),
        FROM_NETWORK(3),
        FROM_LOCAL_FILE(4),
        FROM_LARGE_SCALE(5);

        public final int value;

        FromType(int value) {
            this.value = value;
        }
    }

    /** The URL of a statistics record; j() gives it. */
    public static class UriInfo {
        private final String url;

        public UriInfo(String url) {
            this.url = url;
        }

        public String j() {
            return url;
        }
    }

    public String mBizId;
    public String mFullTraceId;
    private final UriInfo uriInfo;
    private final boolean fromSkipped;
    private FromType fromType = FromType.FROM_UNKNOWN;
    private MimeType format;
    private int size;
    private final Map<String, Integer> detailCost = new HashMap<>();
    private final Map<String, String> extras = new HashMap<>();

    public ImageStatistics(String url, boolean skipped) {
        this.uriInfo = new UriInfo(url);
        this.fromSkipped = skipped;
    }

    public UriInfo getUriInfo() {
        return uriInfo;
    }

    /** True when the record is not to be reported (a skipped or duplicate load). */
    public boolean c() {
        return fromSkipped;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public MimeType getFormat() {
        return format;
    }

    public void setFormat(MimeType format) {
        this.format = format;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Map<String, Integer> getDetailCost() {
        return detailCost;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
