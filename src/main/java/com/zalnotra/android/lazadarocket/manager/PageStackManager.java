/*
 * Keeps an ordered stack of PageItem entries, each pairing a fragment with a key and a reuse flag,
 * with the newest entry at the end of the list. push, peek and pop work on that end, and
 * findPageIndex finds the newest entry with a key. reusePage takes that index, flags every entry
 * sharing the key and returns the fragment. Every method except clear and the static tracking
 * helper locks on the manager.
 */
package com.zalnotra.android.lazadarocket.manager;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.lazadarocket.fragment.DefaultRocketWebFragment;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;

/**
 *
 * 用来管理PageStack
 *
 */
public final class PageStackManager {
    public static class PageItem {
        public Fragment mFragment;
        public String key;
        public boolean mIsReused = false;
    }

    private ArrayList pageStack = new ArrayList();

    public static void sendPageTrackEvent(String pageUnique, String pageArg) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                "lazada_webview_page",
                19999,
                "lazada.lazadaWebView.pageUnique",
                pageUnique,
                pageArg,
                null);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public final synchronized int findPageIndex(String key) {
        // Scans from the top, so the newest match wins: with keys [a, b, a], a search for a
        // returns 2.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            PageItem fragmentItem = (PageItem) pageStack.get(i);
            // Entries with null or empty keys never match, so they cannot be found or reused by
            // key.
            if (!TextUtils.isEmpty(fragmentItem.key) && fragmentItem.key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public final synchronized Fragment reusePage(int pageIndex) {
        // Any index outside the list, including the -1 that findPageIndex returns on a miss,
        // yields null without touching any flag.
        if (pageIndex < pageStack.size() && pageIndex >= 0) {
            PageItem item = (PageItem) pageStack.get(pageIndex);
            item.mIsReused = true;
            String key = item.key;
            // Every other entry with the same key is flagged too; the chosen entry's key must not
            // be null, since equals is called on it.
            for (int i = 0; i < pageStack.size(); i++) {
                if (key.equals(((PageItem) pageStack.get(i)).key)) {
                    ((PageItem) pageStack.get(i)).mIsReused = true;
                }
            }
            return item.mFragment;
        }
        return null;
    }

    /**
     * Get the number of Fragment
     */
    public final synchronized int size() {
        return pageStack.size();
    }

    /**
     * peek the latest fragment.
     */
    public final synchronized PageItem peek() {
        int size = pageStack.size();
        if (size > 0) {
            return (PageItem) pageStack.get(size - 1);
        }
        return null;
    }

    /**
     * pop the latest fragment.
     */
    public final synchronized void pop() {
        int size = pageStack.size();
        if (size > 0) {
            pageStack.remove(size - 1);
        }
    }

    public final synchronized void push(Fragment fragment, String key, boolean forceRefreshOnResume) {
        PageItem fragmentItem = new PageItem();
        fragmentItem.mFragment = fragment;
        fragmentItem.mIsReused = false;
        fragmentItem.key = key;
        // Only a DefaultRocketWebFragment receives the refresh flag; for other fragments the
        // argument has no effect.
        if (fragment instanceof DefaultRocketWebFragment) {
            ((DefaultRocketWebFragment) fragment).setForceRefreshOnResume(forceRefreshOnResume);
        }
        pageStack.add(fragmentItem);
    }

    public final void clear() {
        pageStack.clear();
    }

    public final synchronized void updatePageKey(DefaultRocketWebFragment fragment, String key) {
        for (int i = 0; i < pageStack.size(); i++) {
            PageItem item = (PageItem) pageStack.get(i);
            // Matches by fragment identity, so every entry holding this fragment is re-keyed.
            if (fragment == item.mFragment) {
                item.key = key;
            }
        }
    }
}
