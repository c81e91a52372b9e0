/*
 * Registers itself once with the HomePageTabInteractManager singleton as both its campaign icon
 * listener and its home tab listener, then forwards tab index and tab state changes to a single
 * optional HomeTabListener.
 */
package com.zalnotra.android.maintab.icon;

import com.zalnotra.android.compat.homepagetools.viewpos.CampaignIconEventListener;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.android.compat.homepagetools.viewpos.HomeTabEventListener;

public final class HomeTabEventRelay implements CampaignIconEventListener, HomeTabEventListener {

    /**
     * Guards register so that repeated calls do not set the listeners on the manager again.
     */
    private boolean registered = false;

    public final void register() {
        if (registered) {
            return;
        }
        registered = true;
        HomePageTabInteractManager.getInstance().setCampaignIconEventListener(this);
        HomePageTabInteractManager.getInstance().setHomeTabEventListener(this);
    }

    private HomeTabListener listener;

    /**
     * Replaces any earlier listener, so only one listener receives events.
     */
    public final void setListener(HomeTabEventRelay.HomeTabListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    /**
     * Events that arrive while no listener is set, or after clearListener, are dropped rather than
     * queued.
     */
    @Override
    public final void notifyHomeTabChanged(int tabIndex) {
        if (listener != null) {
            listener.notifyHomeTabChanged(tabIndex);
        }
    }

    @Override
    public final void notifyHomeTabStateChanged(int state) {
        if (listener != null) {
            listener.notifyHomeTabStateChanged(state);
        }
    }

    public interface HomeTabListener {

        void notifyHomeTabChanged(int tabId);

        void notifyHomeTabStateChanged(int state);
    }
}
