/*
 * Plain holder pairing a removed component with an int position. The fields are package-private,
 * so classes in this package can set them directly as well as through the setters.
 */
package com.zalnotra.android.ug.ultron.datamodel.imp.diff;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

public class DeleteDiffInfo {

    int position;
    IDMComponent component;

    public IDMComponent getComponent() {
        return this.component;
    }

    public int getPosition() {
        return this.position;
    }

    public void setComponent(IDMComponent component) {
        this.component = component;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
