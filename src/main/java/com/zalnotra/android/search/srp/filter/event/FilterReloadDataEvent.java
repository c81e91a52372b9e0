/*
 * Carries the datasource whose filter params just changed. The location filter posts it right
 * before that datasource starts a new search.
 */
package com.zalnotra.android.search.srp.filter.event;

import com.zalnotra.android.search.srp.datasource.LasDatasource;

/**
 * Reinitializing filters.
 */
public class FilterReloadDataEvent {
    public LasDatasource ds;

    public FilterReloadDataEvent(LasDatasource ds) {
        this.ds = ds;
    }
}
