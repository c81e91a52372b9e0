package com.zalnotra.android.search.srp.filter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One size system of the size filter (for example "EU" or "US"): its title and its size options.
 */
public class SizeFilterBean implements Serializable {

    public String title;
    /**
     * Starts as an empty list, so a new bean can be iterated without a null check.
     */
    public List<FilterItemKVBean> options = new ArrayList<>();
}
