/*
 * Plain holder for a replacement: two components, component and replaced, plus an int position.
 * Each has a getter and a setter, and none of them checks its value.
 */
package com.zalnotra.android.ug.ultron.datamodel.imp.diff;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

public class ReplaceDiffInfo {

    IDMComponent component;
    IDMComponent replaced;
    /**
     * Stays 0 until setPosition is called, since int fields default to zero.
     */
    int position;

    public IDMComponent getComponent() {
        return this.component;
    }

    public int getPosition() {
        return this.position;
    }

    public IDMComponent getReplaced() {
        return this.replaced;
    }

    public void setComponent(IDMComponent component) {
        this.component = component;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReplaced(IDMComponent replaced) {
        this.replaced = replaced;
    }
}
