package com.zalnotra.android.search.srp.filter.event;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;

/**
 * Carries the opened group's view together with its bean.
 */
public class GroupOpenEvent {
    public View groupView; // The opened item view.
    public BaseFilterGroupBean bean; // The opened item bean.
}
