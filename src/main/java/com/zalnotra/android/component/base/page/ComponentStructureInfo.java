/*
 * One node of a component tree: a key plus child nodes, each itself a node, so nesting depth is
 * unbounded.
 */
package com.zalnotra.android.component.base.page;

import java.util.ArrayList;
import java.util.List;

public class ComponentStructureInfo {
    public String componentKey;
    public List<ComponentStructureInfo> childComponentStructureInfoList;

    public ComponentStructureInfo(String componentKey, ArrayList childComponentStructureInfoList) {
        this.componentKey = componentKey;
        this.childComponentStructureInfoList = childComponentStructureInfoList;
    }
}
