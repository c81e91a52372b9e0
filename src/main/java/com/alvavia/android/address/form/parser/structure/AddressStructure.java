package com.alvavia.android.address.form.parser.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.factory.ComponentTag;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.List;

/**
 * Segment filter of the address form: every component but the page root goes to the form's
 * body, in order.
 */
public final class AddressStructure implements SegmentFilter {
    @Override
    public FilterResult filterSegments(List<Component> components) {
        ComponentListResult result = new ComponentListResult();
        // A null list gives an empty result, never null.
        if (components == null) {
            return result;
        }
        for (Component component : components) {
            // The ROOT component is left out; every other component keeps its order in the page
            // body.
            if (ComponentTag.fromDesc(component.getTag()) == ComponentTag.ROOT) {
                continue;
            }
            result.getPageBody().add(component);
        }
        return result;
    }
}
