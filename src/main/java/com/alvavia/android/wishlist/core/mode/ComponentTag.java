/*
 * Maps the tag strings carried by component data to enum constants. A static lookup table is
 * filled once from every constant's desc, and unknown strings fall back to UNKNOWN.
 */
package com.alvavia.android.wishlist.core.mode;

import java.util.HashMap;

public enum ComponentTag {
    /**unknown*/
    UNKNOWN("unknown"),
    /**root*/
    ROOT("rootWishlist"),
    /**空View*/
    EMPTY("wishlistEmpty"),
    /**底部浮层*/
    TOAST("toast"),
    /** gaps between different cards */
    SPACE("space"),
    /** item card */
    ITEM("item");

    private static HashMap<String, ComponentTag> descMap = new HashMap<>();

    public String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    public static int size(){
        return descMap.size();
    }

    /**
     * Null and unrecognised strings both give UNKNOWN, never null. The lookup is case-sensitive,
     * so item matches ITEM but Item does not.
     */
    public static ComponentTag fromDesc(String desc) {
        ComponentTag usedComponentTag = descMap.get(desc);
        if (null == usedComponentTag) {
            usedComponentTag = UNKNOWN;
        }
        return usedComponentTag;
    }

    static {
        final ComponentTag[] values = values();
        for (ComponentTag usedComponentTag : values) {
            descMap.put(usedComponentTag.desc, usedComponentTag);
        }
    }
}
