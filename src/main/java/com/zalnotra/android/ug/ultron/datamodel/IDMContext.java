package com.zalnotra.android.ug.ultron.datamodel;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The data-model context of a page: the components that its data holds.
 */
public interface IDMContext {

    List<IDMComponent> getComponents();
}
