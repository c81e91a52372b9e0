/*
 * Lets a component receive the RocketNavigationHandler that handles its action bar events.
 */
package com.zalnotra.android.lazadarocket.ui.navigationbar;

import com.zalnotra.android.rocket.nav.RocketNavigationHandler;

public interface ActionBarEventSink {
    void setActionBarEvent(RocketNavigationHandler actionBarEvent);
}
