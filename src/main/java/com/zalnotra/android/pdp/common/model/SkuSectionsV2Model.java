package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a sku's panel: the ids of its content sections and of its bottom bar sections,
 * in display order.
 */
public class SkuSectionsV2Model implements Serializable {
    /**
     * Both lists start empty rather than null, so a new model can be iterated without a null
     * check.
     */
    public List<String> sectionIds = new ArrayList<String>();
    public List<String> bottomBarIds = new ArrayList<String>();
}
