/*
 * Abstract base for models of item type D; it adds nothing to IModel, so subclasses must implement
 * parseModel themselves.
 */
package com.zalnotra.android.malacca.mvp;

import com.zalnotra.android.malacca.IItem;

public abstract class AbsModel2<D extends IItem> implements IModel<D> {


}
