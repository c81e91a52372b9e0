/*
 * One Runnable that runs either of two static calls, chosen by type, on the target given at
 * construction. run casts the target to the class that call expects, so a mismatched pair fails
 * there with ClassCastException.
 */
package com.alvavia.android.homepage.second.viewholder;

import com.zalnotra.android.videopublisher.PublisherImpl;

public final class DispatchRunnable implements Runnable {
    // 0 runs AdvisorContentViewHolder.layoutImages, any other value PublisherImpl.persistTasks
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AdvisorContentViewHolder.layoutImages((AdvisorContentViewHolder) this.target);
                return;
            default:
                PublisherImpl.persistTasks((PublisherImpl) this.target);
        }
    }
}
