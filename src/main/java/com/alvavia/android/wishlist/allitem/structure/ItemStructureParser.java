package com.alvavia.android.wishlist.allitem.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.core.mode.ComponentTag;
import com.alvavia.android.wishlist.core.structure.AriseWishlistBaseStructure;
import com.alvavia.android.wishlist.core.structure.WishlistSegmentFilter;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.util.List;

/**
 * Segment filter of the wishlist's all-items tab: splits the components like the other
 * wishlist pages, and also lists each item component's fields as a wishlist entry, which the
 * tab renders.
 */
public class ItemStructureParser extends WishlistSegmentFilter {
    @Override
    public FilterResult filterSegments(List<Component> components) {
        FilterResult result = super.filterSegments(components);
        // Entries are added only to a wishlist structure from the base filter. Any other result,
        // or a null list, is returned unchanged.
        if (result instanceof AriseWishlistBaseStructure && components != null) {
            List<WishListItemSimpleData> entries = ((AriseWishlistBaseStructure) result).getWlList();
            for (Component component : components) {
                // Item components without fields are left out. Entries are appended after whatever
                // the base filter already put in the list.
                if (ComponentTag.fromDesc(component.getTag()) == ComponentTag.ITEM && component.getFields() != null) {
                    WishListItemSimpleData entry = new WishListItemSimpleData();
                    entry.item = component.getFields();
                    entries.add(entry);
                }
            }
        }
        return result;
    }
}
