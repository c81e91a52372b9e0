// Stands in for com.taobao.android.searchbaseframe.util.ListStyle of the search base frame: the result list's
// layout, a plain list or a waterfall (grid), with the value the search request and templates use.
package com.taobao.android.searchbaseframe.util;

public enum ListStyle {
    LIST("list"),
    WATERFALL("wf");

    private final String value;

    ListStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The style of a request value ("list", "wf"; also the constant names); null for others. */
    public static ListStyle fromString(String value) {
        for (ListStyle style : values()) {
            if (style.value.equalsIgnoreCase(String.valueOf(value)) || style.name().equalsIgnoreCase(String.valueOf(value))) {
                return style;
            }
        }
        return null;
    }
}
