/*
 * Contract for a page's event bus: register and unregister subscribers, follow page lifecycle
 * callbacks and post events.
 */
package com.alvavia.android.pdp.core.eventbus;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

public interface IEventBusManager {

    void register(Object object);

    void unregister(Object object);

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();

    void post(LazUserMtopUtils event);
}
