package com.zalnotra.android.apm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page performance monitor: page listeners registered by page name hear the events of
 * their page; the home-interactive listeners hear when the home page became interactive.
 */
public final class ApmPageMonitor {
    public static final int EVENT_CREATED = 0;
    public static final int EVENT_VISIBLE = 1;
    public static final int EVENT_INTERACTIVE = 2;

    /**
     * Made when the class loads, which also registers the launch callback below.
     */
    private static final ApmPageMonitor INSTANCE = new ApmPageMonitor();
    /**
     * One listener per page name; registering again replaces the earlier one.
     */
    private final Map<String, PageListener> pageListeners = new ConcurrentHashMap<>();
    private final List<HpInteractiveListener> interactiveListeners = new CopyOnWriteArrayList<>();
    /**
     * Only ever set to true; nothing here resets it.
     */
    private volatile boolean landingPageReady;

    private ApmPageMonitor() {
        // The APM reports the launch done (stage 0, state 4) once the home page is shown and idle.
        com.taobao.application.common.e_2.c(new com.taobao.application.common.b_2() {
            @Override
            public void a(int stage, int state) {
                // Only this stage and state count; every other callback is ignored, and firstStart
                // is passed as true.
                if (stage == 0 && state == 4) {
                    notifyHomeInteractive(true);
                }
            }
        });
    }

    public static ApmPageMonitor getInstance() {
        return INSTANCE;
    }

    public void registerPageListener(String pageName, PageListener listener) {
        if (pageName != null && listener != null) {
            pageListeners.put(pageName, listener);
        }
    }

    public void unregisterPageListener(String pageName) {
        if (pageName != null) {
            pageListeners.remove(pageName);
        }
    }

    /** Hands a page event to the listener of the page. */
    public void dispatchPageEvent(String pageName, int event, long time) {
        // A null page name or a page without a listener drops the event.
        PageListener l = pageName == null ? null : pageListeners.get(pageName);
        if (l != null) {
            l.onPageEvent(event, time);
        }
    }

    public void addInteractiveListener(HpInteractiveListener listener) {
        if (listener != null) {
            interactiveListeners.add(listener);
        }
    }

    public void removeInteractiveListener(HpInteractiveListener listener) {
        // Removing a listener that is not in the list does nothing.
        interactiveListeners.remove(listener);
    }

    /** A landing page opened at start became ready (it stands for home in that start). */
    public void onLandingPageReady() {
        landingPageReady = true;
    }

    public boolean isLandingPageReady() {
        return landingPageReady;
    }

    /** The home page became interactive (once a launch): the listeners hear it. */
    public void notifyHomeInteractive(boolean firstStart) {
        // The copy-on-write list lets listeners remove themselves in onFinish; the loop still
        // walks the list as it was when it started.
        for (HpInteractiveListener l : interactiveListeners) {
            l.onFinish(firstStart);
        }
    }
}
