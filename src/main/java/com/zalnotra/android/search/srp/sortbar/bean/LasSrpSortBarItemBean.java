/*
 * Serializable holder for one sort-bar entry, filled by fastjson from a sortItems element.
 */
package com.zalnotra.android.search.srp.sortbar.bean;

import java.io.Serializable;

public class LasSrpSortBarItemBean implements Serializable {
    public String key;

    public String name;

    public String trace;

    public String tip;

    public boolean isActive;

    public String tabName;

    public String value;
}
