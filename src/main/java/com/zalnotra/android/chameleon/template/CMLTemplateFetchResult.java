/*
 * Carries the outcome of one template lookup: its status, the DinamicX template item found, and
 * how long the lookup took in nanoseconds. CMLTemplateManager.fetchTemplate builds these.
 */
package com.zalnotra.android.chameleon.template;

import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class CMLTemplateFetchResult {

    public CMLTemplateStatus status;

    public DXTemplateItem item;

    /**
     * Elapsed time of the lookup; stays 0 when the single-argument constructor is used, as for
     * INVALID results.
     */
    public long nanoSeconds;

    /**
     * Used when there is no item to report, so item is null and nanoSeconds keeps its default of
     * 0.
     */
    public CMLTemplateFetchResult(CMLTemplateStatus status) {
        this.status = status;
        this.item = null;
    }

    public CMLTemplateFetchResult(CMLTemplateStatus status, DXTemplateItem item, long nanoSeconds) {
        this.status = status;
        this.item = item;
        this.nanoSeconds = nanoSeconds;
    }

    @Override
    public final String toString() {
        return "CMLTemplateFetchResult{" +
            "status=" + status +
            ", item=" + item +
            ", nanoSeconds=" + nanoSeconds +
            '}';
    }
}
