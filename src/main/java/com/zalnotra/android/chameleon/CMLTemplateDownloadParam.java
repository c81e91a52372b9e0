/*
 * Bundle that Chameleon hands to CMLTemplateManager.downloadTemplates: the templates to fetch, the
 * DinamicX engine to use and the listener to notify. templateList starts as an empty list, so
 * callers can add to it directly.
 */
package com.zalnotra.android.chameleon;

import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.ArrayList;
import java.util.List;

public class CMLTemplateDownloadParam {
    public List<CMLTemplate> templateList = new ArrayList<>();
    public DinamicXEngine dxEngine;
    public CMLTemplateNotificationListener listener;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CMLTemplateDownloadParam{");
        sb.append("dxEngine=").append(dxEngine);
        sb.append(", templateList=").append(templateList);
        sb.append(", listener=").append(listener);
        sb.append('}');
        return sb.toString();
    }

}
