// Stand-in for DinamicX's DXDownloadResult: the outcome of one template download.
package com.taobao.android.dinamicx.template.download;

public class DXDownloadResult {
    private final DXTemplateItem item;
    private final boolean success;

    public DXDownloadResult(DXTemplateItem item, boolean success) {
        this.item = item;
        this.success = success;
    }

    public DXTemplateItem getItem() {
        return item;
    }

    public boolean isSuccess() {
        return success;
    }
}
