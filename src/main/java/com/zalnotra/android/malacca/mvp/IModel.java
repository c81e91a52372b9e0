package com.zalnotra.android.malacca.mvp;

import com.zalnotra.android.malacca.IItem;

/**
 * Model contract: fill fields from the item data.
 */
public interface IModel<D extends IItem> {

    /**
     * Invoked to parse data fields for current Model.
     */
    void parseModel(D data);
}
