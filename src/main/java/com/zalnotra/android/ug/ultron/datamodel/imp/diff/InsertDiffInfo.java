/*
 * Plain holder for an insertion: a parent component, a list of components, and a position. Unlike
 * the other diff holders, the position here is itself a component rather than an index.
 */
package com.zalnotra.android.ug.ultron.datamodel.imp.diff;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

import java.util.List;

public class InsertDiffInfo {

    IDMComponent parent;
    /**
     * Holds a component reference, not a numeric index, so callers cannot treat it as an int
     * offset into a list.
     */
    IDMComponent position;
    List<IDMComponent> components;

    public List<IDMComponent> getComponents() {
        return this.components;
    }

    public IDMComponent getParent() {
        return this.parent;
    }

    public IDMComponent getPosition() {
        return this.position;
    }

    public void setComponents(List<IDMComponent> components) {
        this.components = components;
    }

    public void setParent(IDMComponent parent) {
        this.parent = parent;
    }

    public void setPosition(IDMComponent position) {
        this.position = position;
    }
}
