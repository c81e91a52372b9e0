package com.zalnotra.aios.base.dinamic.model;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.core.IDataObject;

import java.util.List;

/**
 * Describes a container page: its id, its layout and extension JSON, and the templates it uses.
 * The pageId serves both as the identifier and as the label in toString.
 */
public class DxContainerInfo implements IDataObject {
    public String pageId;
    public JSONObject layout;
    public JSONObject extendInfo;
    public List<DxTemplateDataObject> templateList;

    @Override
    public String toString() {
        return "DxContainerInfo{pageId=" + pageId + "}@" + Integer.toHexString(hashCode());
    }

    public String getIdentifier() {
        return pageId;
    }
}
