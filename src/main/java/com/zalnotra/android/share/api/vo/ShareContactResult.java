/*
 * Holds a page of contacts together with a total count.
 */
package com.zalnotra.android.share.api.vo;

import java.util.List;

public class ShareContactResult {
    private List<ShareContactsInfo> list;

    /**
     * Kept as a string, so callers must parse it before doing arithmetic and handle a null or
     * non-numeric value.
     */
    private String total;

    public List<ShareContactsInfo> getList() {
        return this.list;
    }

    public void setList(List<ShareContactsInfo> list) {
        this.list = list;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
