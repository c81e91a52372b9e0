/*
 * Keeps a last-in-first-out stack of page entries, each pairing a Fragment with a key and a reuse
 * flag, and adds two stateless helpers: one sends a custom analytics hit and one reads a
 * needReload query parameter. push appends to the end of the list, peek reads the last entry and
 * pop removes it, so the end of the list is the stack top. A method diverts to i$c.b when that
 * field is set and B.a returns true for its number.
 */
package com.zalnotra.android.weex.pageunique;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;

/**
 * Manager to hold the Fragment stack
 */
public final class PageStackManager {

    public static volatile a_2 i$c;

    public static class PageItem {
        public Fragment mFragment;
        public boolean mIsReused = false;
        public String key; // key identifying the page
    }

    /**
     * Index size() - 1 is the top of the stack; the list is private, so only this class's methods
     * change it.
     */
    private ArrayList<PageItem> items = new ArrayList<>();

    /**
     * Sends one UT hit through the default tracker, built from the page info, the fixed event id
     * 19999, the three URLs in the order given, and null for the trailing properties argument.
     */
    public static void sendTrackEvent(final String pageTrackInfo, final String tracePageUrl, final String url,
                                      final String refPageUrl) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13229)) {
            patch.b(13229, new Object[]{pageTrackInfo, new Integer(19999),
                    tracePageUrl, url, refPageUrl, null});
        } else {
            UTHitBuilders.UTHitBuilder eventBuilder = new UTOriginalCustomHitBuilder(pageTrackInfo,
                    19999, tracePageUrl, url, refPageUrl, null);
            UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
        }
    }

    /**
     * Check if need to reload the page to get the latest data
     * @param url Page url
     * @return Whether need to reload the page
     */
    public final boolean needsReload(String url) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13231)) {
            return (Boolean) patch.b(13231, new Object[]{this, url});
        }
        boolean needsReload = false;
        // Only the exact value "1" means reload: needReload=1 gives true, needReload=true or
        // needReload=0 gives false, and a missing or empty parameter also gives false; url must be
        // non-null.
        String value = Uri.parse(url).getQueryParameter("needReload");
        if (!TextUtils.isEmpty(value)) {
            return value.equals("1");
        } else {
            return needsReload;
        }
    }

    public final synchronized int size() {
        a_2 patch = i$c;
        return (patch == null || !B.a(patch, 13237)) ? items.size() : ((Number) patch.b(13237, new Object[]{this})).intValue();
    }

    public final synchronized PageItem peek() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13234)) {
            return (PageItem) patch.b(13234, new Object[]{this});
        }
        int length = items.size();

        // An empty stack yields null instead of throwing, so callers must check the result.
        if (length > 0) {
            return items.get(length - 1);
        }
        return null;
    }

    public final synchronized void pop() {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13233)) {
            int length = items.size();

            // Popping an empty stack does nothing, and the removed entry is not returned to the
            // caller.
            if (length > 0) {
                PageItem item = items.remove(length - 1);
            }
        } else {
            PageItem item = (PageItem) patch.b(13233, new Object[]{this});
        }
    }

    public final synchronized void push(Fragment fragment, String key, boolean isReused) {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13232)) {
            // Nothing checks for duplicates, so the same key or Fragment can be pushed several
            // times, each time as its own entry.
            PageItem item = new PageItem();
            item.mFragment = fragment;
            item.mIsReused = false;
            item.key = key;
            items.add(item);
        } else {
            patch.b(13232, new Object[]{this, fragment, key, new Boolean(isReused)});
        }
    }

    public final void clear() {
        a_2 patch = i$c;
        if (patch == null || !B.a(patch, 13238)) {
            items.clear();
        } else {
            patch.b(13238, new Object[]{this});
        }
    }
}
