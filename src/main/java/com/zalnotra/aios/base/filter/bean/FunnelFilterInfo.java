/*
 * Data object for the funnel filter: its title texts and its list of filter groups.
 */
package com.zalnotra.aios.base.filter.bean;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.List;

public class FunnelFilterInfo implements IDataObject {
    public String title;
    public String filteredDoneText;
    /**
     * May be null or empty, and FilterInfo.hasFunnelFilter treats both cases as no funnel.
     */
    public List<FilterGroupInfo> filterGroups;
}
