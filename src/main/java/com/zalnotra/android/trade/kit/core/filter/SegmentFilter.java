/*
 * Defines a step that turns a list of component segments into a FilterResult.
 */
package com.zalnotra.android.trade.kit.core.filter;

import com.alibaba.android.ultron.component.Component;

import java.util.List;

public interface SegmentFilter {

  FilterResult filterSegments(List<Component> segments);
}
