package com.zalnotra.android.account.ultron.structure;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.List;

/**
 * Splits the account page's components: popup windows (type "popupWindow") go to the popup list,
 * every other component but the root to the page body, in order. No components at all marks the page empty.
 */
public final class MyaccountStructureFilter implements SegmentFilter {

    @Override
    public FilterResult filterSegments(List<Component> segments) {
        MyaccountBaseStructure structure = new MyaccountBaseStructure();
        if (segments == null || segments.isEmpty()) {
            // Null and empty lists both mark the page empty; a list holding only the root or nulls
            // is not marked empty and gives empty body and popup lists.
            structure.setEmptyStatus();
            return structure;
        }
        for (Component component : segments) {
            // The root holds the page structure, not a section of the page.
            if (component == null || "root".equals(component.getTag())) {
                continue;
            }
            // The constant comes first, so a null type goes to the body instead of throwing.
            if (Component.T_POPUP_WINDOW.equals(component.getType())) {
                structure.getPopup().add(component);
            } else {
                structure.getPageBody().add(component);
            }
        }
        return structure;
    }
}
