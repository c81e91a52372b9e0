/*
 * Describes a page as a flat list of keyed components plus a tree of component keys; both lists
 * are stored as passed, not copied.
 */
package com.zalnotra.android.component.base.page;

import java.util.ArrayList;
import java.util.List;

public class PageStructureInfo <T>{
    public List<ComponentInfo<T>> componentInfoList;
    public List<ComponentStructureInfo> componentStructureInfoList;

    public PageStructureInfo(ArrayList componentInfoList, ArrayList componentStructureInfoList) {
        this.componentInfoList = componentInfoList;
        this.componentStructureInfoList = componentStructureInfoList;
    }
}
