/*
 * Posts a fresh, empty PdpEventBase to the shared EventCenter2 instance whenever the task runs.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.eventcenter.PdpEventBase;

final class PostEventTask implements Runnable {
    @Override
    public final void run() {
        EventCenter2.getInstance().post(new PdpEventBase());
    }
}
