/*
 * Back-press hook that PopImageView registers only for big-image pops; each back press closes the
 * pop with reason poplayerBackPressed and returns true as intercepted.
 */
package com.zalnotra.android.poplayer.nativepop;

import com.alibaba.poplayer.track.module.OnePopModule;
import com.zalnotra.android.lifecycle.ExitInterceptor;

final class BackPressListener implements ExitInterceptor {
    final PopImageView owner;

    BackPressListener(PopImageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldIntercept() {
        this.owner.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerBackPressed", null, null);
        return true;
    }
}
