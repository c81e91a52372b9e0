/*
 * Holds the result of filtering: a toolbar, a page body list, a sticky bottom list and two
 * tracking-argument maps. The constructor makes all lists and maps empty and non-null, the toolbar
 * stays null until setToolbar, and the getters hand out the live collections, which
 * DeliveryStatusFilter fills by adding to them directly.
 */
package com.zalnotra.android.logistics.delivery.structure;

import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazDeliveryStatusPageStructure implements FilterResult {
    protected List<Component> pageBody;
    protected ToolbarComponent toolbar;
    @Nullable
    protected HashMap commonTrackArgs;
    protected HashMap chameleonTrackArgs;
    protected List<Component> stickyBottom;

    public LazDeliveryStatusPageStructure() {
        this.pageBody = new ArrayList<>();
        this.stickyBottom = new ArrayList<>();
        this.commonTrackArgs = new HashMap<>();
        this.chameleonTrackArgs = new HashMap<>();
    }

    @Override
    public List<Component> getPageBody() {
        return this.pageBody;
    }
    /**
     * Replaces the list outright; passing null makes getPageBody return null.
     */
    public void setPageBody(List<Component> components) {
        this.pageBody = components;
    }

    public List<Component> getStickyBottom() {
        return this.stickyBottom;
    }
    public void setStickyBottom(List<Component> components) {
        this.stickyBottom = components;
    }

    public ToolbarComponent getToolbar() {
        return this.toolbar;
    }
    public void setToolbar(ToolbarComponent root) {
        this.toolbar = root;
    }


    /**
     * The raw map is returned as Map<String, String> without a check, so readers depend on writers
     * storing only strings.
     */
    public  Map<String, String> getCommonTrackArgs() {
        return this.commonTrackArgs;
    }

    public  Map<String, String> getChameleonTrackArgs() {
        return this.chameleonTrackArgs;
    }

}
