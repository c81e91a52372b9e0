/*
 * Plain holder for two template lists, finished and failed; each setter stores the given list
 * reference, and each getter returns null until its setter is called.
 */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class DXNotificationDownloadResult {

    //下载完成的模板list
    private List<DXTemplateItem> finishedTemplates;

    //下载失败的模板list
    private List<DXTemplateItem> failedTemplates;

    public List<DXTemplateItem> getFailedTemplates() {
        return failedTemplates;
    }

    public List<DXTemplateItem> getFinishedTemplates() {
        return finishedTemplates;
    }

    public void setFailedTemplates(List<DXTemplateItem> failedTemplates) {
        this.failedTemplates = failedTemplates;
    }

    public void setFinishedTemplates(List<DXTemplateItem> finishedTemplates) {
        this.finishedTemplates = finishedTemplates;
    }
}
