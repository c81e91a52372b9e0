/*
 * Load kinds, each carrying the lowercase string returned by getType, such as refresh for REFRESH.
 */
package com.zalnotra.android.fastinbox.monitor;

public enum LoadType {

    REFRESH("refresh"),
    LOADMORE("loadmore"),
    OTHER("other");

    private String type;

    private LoadType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
