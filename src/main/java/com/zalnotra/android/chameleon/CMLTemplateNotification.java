/*
 * Result given to a CMLTemplateNotificationListener, holding finished templates, failed templates
 * and update requests; each list starts empty.
 */
package com.zalnotra.android.chameleon;

import java.util.ArrayList;
import java.util.List;

public class CMLTemplateNotification {
    public List<CMLTemplate> finishedTemplateList = new ArrayList<>();
    public List<CMLTemplate> failedTemplateList = new ArrayList<>();
    public List<CMLTemplateUpdateRequest> updateRequestList = new ArrayList<>();
}
