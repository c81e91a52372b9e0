package com.ali.ha.fulltrace;

import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.wishlist.boarddetail.structure.BoardDetailStructure;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.alvavia.android.wishlist.core.mode.ComponentTag;
import com.taobao.android.searchbaseframe.SCore;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;

import java.util.List;
import java.util.Map;

/**
 * The project's grab-bag helper named com.ali.ha.fulltrace.d_2 by its callers: the search pages'
 * shared core, trade event/track ids, a lenient JSON string reader, a view flag, the home tab's
 * H5 chain and - as an instance - the wishlist board-detail segment filter.
 */
public class d_2 implements SegmentFilter {
    /** The search pages' shared core (the same as LasCore.CORE). */
    public static SCore a = LasCore.CORE;
    /** The page-track key used when a holder has no engine. */
    public static final int b = 0;
    /** Event id: an activity result reached a trade page. */
    public static final int c = 90010;

    /**
     * This is never null, because setHomeH5Chain stores "" for null. Callers of i() need no null
     * check.
     */
    private static volatile String homeH5Chain = "";

    /** The string at key, or def when it is missing. */
    public static String k(String key, String def, Map<String, ?> json) {
        if (json == null) {
            return def;
        }
        Object v = json.get(key);
        // Any non-null value is turned into text. For example, 12 gives "12". Only a null map, a
        // missing key or a null value gives def.
        return v == null ? def : String.valueOf(v);
    }

    /** Marks whether a view of the product page may save its state (its instance state). */
    public static void b(View view, boolean save) {
        // A null view is ignored.
        if (view != null) {
            view.setSaveEnabled(save);
        }
    }

    /** The URL of the H5 home tab ("" for the native home page). */
    public static String i() {
        return homeH5Chain;
    }

    public static void setHomeH5Chain(String url) {
        homeH5Chain = url == null ? "" : url;
    }

    /**
     * Board detail segments: root components go to the top, an empty view marks the page empty,
     * the toast is kept apart, popup windows are left out, the rest fill the body in order.
     */
    @Override
    public FilterResult filterSegments(List<Component> components) {
        BoardDetailStructure result = new BoardDetailStructure();
        // A null list gives an empty structure, not null.
        if (components == null) {
            return result;
        }
        for (Component component : components) {
            // Null entries are skipped rather than failing the whole page.
            if (component == null) {
                continue;
            }
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            // Root and toast are checked before the popup test, so they are kept even if their
            // children type is "popupWindow".
            if (ComponentTag.ROOT == tag) {
                result.getPageTop().add(component);
                continue;
            }
            if (ComponentTag.TOAST == tag) {
                // A toast-tagged component of another class is dropped, not added to the body.
                if (component instanceof ToastComponent) {
                    result.setToast((ToastComponent) component);
                }
                continue;
            }
            if ("popupWindow".equals(component.getChildrenType())) {
                continue;
            }
            // An empty-tagged component marks the page empty and still goes into the body.
            if (ComponentTag.EMPTY == tag) {
                result.setEmptyStatus();
            }
            result.getPageBody().add(component);
        }
        return result;
    }
}
