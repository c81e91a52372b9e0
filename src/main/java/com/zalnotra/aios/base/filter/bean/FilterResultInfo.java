/*
 * Data object that holds only a filter quantity string.
 */
package com.zalnotra.aios.base.filter.bean;

import com.zalnotra.aios.base.core.IDataObject;

public class FilterResultInfo implements IDataObject {

    public String filterQuantity;
}
