/*
 * Defines the result of filtering segments: the list of components that form the page body.
 */
package com.zalnotra.android.trade.kit.core.filter;

import com.alibaba.android.ultron.component.Component;

import java.util.List;

public interface FilterResult {
    List<Component> getPageBody();
}
