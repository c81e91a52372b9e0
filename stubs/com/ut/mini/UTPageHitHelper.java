// Stand-in for the UT analytics SDK's UTPageHitHelper: keeps the state of the pages UTTracker is
// told about (name, properties, url, spm values), and builds the page-view hit (event 2001) when a
// page disappears. Nothing is sent: UTTracker records the hit.
package com.ut.mini;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;

import java.util.HashMap;
import java.util.Map;

public class UTPageHitHelper {

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    /** The spm values of each page, by cache key (read by callers through reflection too). */
    private final Map<String, UTPageStateObject> mPageStateObjects = new HashMap<>();
    private final Map<String, UTPageEventObject> mPageEventObjects = new HashMap<>();
    private final Map<String, String> mNextPageProperties = new HashMap<>();
    private String mNextPageUtparam;
    private boolean mSkipNextPageBack;
    private String mLastCacheKey;
    private String mCurrentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public static class UTPageStateObject {
        public String mSpmCnt;
        public String mSpmUrl;
        public String mSpmPre;
        public String mPageName;
    }

    /** What one page shown now carries until it disappears. */
    private static class UTPageEventObject {
        String pageName;
        String referPage;
        Uri pageUrl;
        UTPageStatus status;
        long appearTime;
        boolean skipped;
        boolean appeared;
        String utparam;
        final Map<String, String> properties = new HashMap<>();
        final Map<String, String> nextPageProperties = new HashMap<>();

        void setNextPageProperties(Map<String, String> properties) {
            if (properties != null) {
                nextPageProperties.putAll(properties);
            }
        }
    }

    static String cacheKey(Object page) {
        if (page == null) {
            return null;
        }
        return page.getClass().getName() + "@" + System.identityHashCode(page);
    }

    private UTPageEventObject _getOrNewAUTPageEventObject(Object page) {
        String key = cacheKey(page);
        if (key == null) {
            return null;
        }
        UTPageEventObject event = mPageEventObjects.get(key);
        if (event == null) {
            event = new UTPageEventObject();
            mPageEventObjects.put(key, event);
        }
        return event;
    }

    public synchronized UTPageStateObject getOrNewUTPageStateObject(Object page) {
        String key = cacheKey(page);
        if (key == null) {
            return null;
        }
        UTPageStateObject state = mPageStateObjects.get(key);
        if (state == null) {
            state = new UTPageStateObject();
            mPageStateObjects.put(key, state);
        }
        return state;
    }

    public synchronized String getLastCacheKey() {
        return mLastCacheKey;
    }

    public synchronized String getCurrentPageName() {
        return mCurrentPageName;
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        UTPageEventObject event = mPageEventObjects.get(cacheKey(page));
        return event == null ? new HashMap<String, String>() : new HashMap<>(event.properties);
    }

    synchronized Map<String, String> getPageAllProperties(Object page) {
        Map<String, String> all = getPageProperties(page);
        UTPageStateObject state = mPageStateObjects.get(cacheKey(page));
        if (state != null) {
            putIfNotEmpty(all, "spm-cnt", state.mSpmCnt);
            putIfNotEmpty(all, "spm-url", state.mSpmUrl);
            putIfNotEmpty(all, "spm-pre", state.mSpmPre);
        }
        return all;
    }

    synchronized void pageAppear(Object page, String pageName, boolean doNotSkip) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event == null) {
            return;
        }
        if (doNotSkip) {
            event.skipped = false;
        } else if (mSkipNextPageBack && event.appearTime > 0) {
            // coming back to a page shown before: its page view is not recorded
            event.skipped = true;
        }
        mSkipNextPageBack = false;
        String name = !TextUtils.isEmpty(pageName) ? pageName
                : !TextUtils.isEmpty(event.pageName) ? event.pageName : page.getClass().getSimpleName();
        String previousKey = mLastCacheKey;
        String key = cacheKey(page);
        if (!key.equals(previousKey)) {
            event.referPage = mCurrentPageName;
        }
        event.pageName = name;
        event.appearTime = System.currentTimeMillis();
        event.appeared = true;
        event.properties.putAll(mNextPageProperties);
        mNextPageProperties.clear();
        if (mNextPageUtparam != null) {
            event.utparam = mNextPageUtparam;
            mNextPageUtparam = null;
        }
        UTPageStateObject state = getOrNewUTPageStateObject(page);
        state.mPageName = name;
        UTPageStateObject previous = previousKey == null || previousKey.equals(key) ? null : mPageStateObjects.get(previousKey);
        if (previous != null) {
            state.mSpmPre = previous.mSpmUrl;
        }
        applySpm(state, event.properties);
        mCurrentPageName = name;
        mLastCacheKey = key;
    }

    /** Returns the page-view hit of the page, or null when it was skipped or never appeared. */
    synchronized Map<String, String> pageDisAppear(Object page) {
        // Unlike the real helper, which sends the page view through the tracker itself, this
        // returns the hit for UTTracker to record.
        String key = cacheKey(page);
        UTPageEventObject event = key == null ? null : mPageEventObjects.get(key);
        if (event == null || !event.appeared) {
            return null;
        }
        event.appeared = false;
        mNextPageProperties.putAll(event.nextPageProperties);
        event.nextPageProperties.clear();
        if (event.skipped) {
            event.skipped = false;
            return null;
        }
        Map<String, String> hit = new HashMap<>(event.properties);
        hit.put(LogField.PAGE.toString(), event.pageName);
        hit.put(LogField.EVENTID.toString(), "2001");
        if (event.referPage != null) {
            hit.put(LogField.ARG1.toString(), event.referPage);
        }
        hit.put(LogField.ARG3.toString(), String.valueOf(System.currentTimeMillis() - event.appearTime));
        if (event.pageUrl != null) {
            hit.put("_h5url", event.pageUrl.toString());
        }
        if (event.status != null) {
            hit.put("_pagestatus", event.status.name());
        }
        if (event.utparam != null) {
            hit.put("utparam-cnt", event.utparam);
        }
        UTPageStateObject state = mPageStateObjects.get(key);
        if (state != null) {
            putIfNotEmpty(hit, "spm-cnt", state.mSpmCnt);
            putIfNotEmpty(hit, "spm-url", state.mSpmUrl);
            putIfNotEmpty(hit, "spm-pre", state.mSpmPre);
        }
        return hit;
    }

    synchronized void skipPage(Object page) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event != null) {
            event.skipped = true;
        }
    }

    synchronized void skipNextPageBack() {
        mSkipNextPageBack = true;
    }

    synchronized void updatePageName(Object page, String pageName) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event != null && !TextUtils.isEmpty(pageName)) {
            event.pageName = pageName;
            getOrNewUTPageStateObject(page).mPageName = pageName;
            if (cacheKey(page).equals(mLastCacheKey)) {
                mCurrentPageName = pageName;
            }
        }
    }

    synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event != null && properties != null) {
            event.properties.putAll(properties);
            applySpm(getOrNewUTPageStateObject(page), event.properties);
        }
    }

    synchronized void updatePageUrl(Object page, Uri url) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event != null) {
            event.pageUrl = url;
            if (url != null) {
                String spm = url.isHierarchical() ? url.getQueryParameter("spm") : null;
                if (!TextUtils.isEmpty(spm)) {
                    getOrNewUTPageStateObject(page).mSpmUrl = spm;
                }
            }
        }
    }

    synchronized void updatePageStatus(Object page, UTPageStatus status) {
        UTPageEventObject event = _getOrNewAUTPageEventObject(page);
        if (event != null) {
            event.status = status;
        }
    }

    synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            mNextPageProperties.putAll(properties);
        }
    }

    synchronized void updateNextPageUtparam(String utparam) {
        mNextPageUtparam = utparam;
    }

    synchronized String getPageSpmUrl(Object page) {
        UTPageStateObject state = mPageStateObjects.get(cacheKey(page));
        return state == null ? null : state.mSpmUrl;
    }

    synchronized String getPageSpmPre(Object page) {
        UTPageStateObject state = mPageStateObjects.get(cacheKey(page));
        return state == null ? null : state.mSpmPre;
    }

    private static void applySpm(UTPageStateObject state, Map<String, String> properties) {
        String cnt = properties.get("spm-cnt");
        if (!TextUtils.isEmpty(cnt)) {
            state.mSpmCnt = cnt;
        }
        String url = properties.get("spm-url");
        if (!TextUtils.isEmpty(url)) {
            state.mSpmUrl = url;
        }
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
