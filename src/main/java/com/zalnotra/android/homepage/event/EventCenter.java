/*
 * Wraps the default EventBus in a lazily created, process-wide singleton that posts
 * AdExposureAnalytics events and tracks whether a LazHomePageFragmentV6 is registered. setFragment
 * stores a weak reference to a fragment. Each postEvent then checks whether that fragment is a
 * home page fragment that is attached but unregistered. If it is, the fragment is registered and
 * the registration is reported before posting, so it is a subscriber when the event goes out.
 * setFragment must be called first for this recovery to happen.
 */
package com.zalnotra.android.homepage.event;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.main.view2.tabs.LazHomePageFragmentV6;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EventCenter {
    private final EventBus eventBus;
    /**
     * Weak, so holding it does not keep a destroyed fragment in memory; get() may then return
     * null.
     */
    private WeakReference<Fragment> fragment;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile EventCenter instance;
    /**
     * Set by registering any LazHomePageFragmentV6 and cleared by unregistering any one; it is not
     * tied to a particular fragment object.
     */
    private boolean homePageRegistered;

    private EventCenter() {
        eventBus = EventBus.getDefault();
    }

    public static EventCenter getInstance() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    public final void register(Object subscriber) {
        // The check keeps a repeated register of the same subscriber from reaching the bus a
        // second time.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }

        // Set even when the subscriber was already registered, so the flag follows the latest
        // register call.
        if (subscriber instanceof LazHomePageFragmentV6) {
            homePageRegistered = true;
        }
    }

    public final void unregister(Object subscriber) {
        eventBus.unregister(subscriber);

        if (subscriber instanceof LazHomePageFragmentV6) {
            homePageRegistered = false;
        }
    }

    public final void postEvent(AdExposureAnalytics event) {
        Fragment f = null;
        if (null != fragment) f = fragment.get();

        // Catches a home page fragment that is attached but not registered. isAdded() keeps a
        // detached fragment out, and instanceof is false when the weak reference is unset or
        // cleared.
        if (!homePageRegistered
                && f instanceof LazHomePageFragmentV6
                && f.isAdded()) {
            register(f);

            boolean exposureEnabled = HomepageTracker.exposureEnabled;
            if (!TextUtils.isEmpty("/lz_home.home.event_bus_post_register")) {
                HashMap<String, String> map = new HashMap<>();
                if (!CollectionUtils.isEmpty((Map) null)) {
                    map.putAll(null);
                }
                // The report goes to page_home and carries the current data source type under
                // dataFrom.
                map.put("dataFrom", LazDataPools.getInstance().getDataSourceType());
                ReportParams params = new ReportParams(map);
                ReportSinks.getInstance().report(params, "page_home", "/lz_home.home.event_bus_post_register");
            }
        }

        // Posted on every call, after any registration above.
        eventBus.post(event);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }
}
