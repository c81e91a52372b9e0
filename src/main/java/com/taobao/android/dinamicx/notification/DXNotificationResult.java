// The result DXNotificationCenter hands its listeners: templates downloaded, templates that
// failed, and template update requests.
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXNotificationResult {
    /**
     * This is the list object the caller passed, not a copy, so later changes made by the caller
     * show here.
     */
    public final List<DXTemplateItem> finishedTemplateItems;
    public final List<DXTemplateItem> failedTemplateItems;
    public final List<DXTemplateUpdateRequest> templateUpdateRequestList;

    /**
     * Raw List parameters go into typed fields unchecked, so element types are not verified here.
     * A null argument becomes a new empty list, so no field is ever null.
     */
    @SuppressWarnings("unchecked")
    public DXNotificationResult(List finished, List failed, List updateRequests) {
        this.finishedTemplateItems = finished != null ? finished : new ArrayList<>();
        this.failedTemplateItems = failed != null ? failed : new ArrayList<>();
        this.templateUpdateRequestList = updateRequests != null ? updateRequests : new ArrayList<>();
    }
}
