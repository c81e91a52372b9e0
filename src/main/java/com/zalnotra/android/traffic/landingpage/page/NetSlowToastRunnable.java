/*
 * Shows a long toast with the configured slow-network text, then calls
 * NativeLandingPageView.onNetSlowTimeout for the same view.
 */
package com.zalnotra.android.traffic.landingpage.page;

import android.widget.Toast;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.traffic.landingpage.page.utils.LocalConfigUtils;
import com.zalnotra.android.widgets.ui.LazToast;

final class NetSlowToastRunnable implements Runnable {
    final NativeLandingPageView view;

    NetSlowToastRunnable(NativeLandingPageView pageView) {
        view = pageView;
    }

    public final void run() {
        // The toast is skipped if the landing activity has exited or the app is in the background;
        // the timeout call below runs either way.
        if (!(view.landingPageInfo.isLPActivityExit() || !LifecycleManager.getInstance().isInForeground()))
            LazToast.makeText(view.getContext(), LocalConfigUtils.getInstance().getToastConfig().toastNetSlow, Toast.LENGTH_LONG).show();
        NativeLandingPageView.onNetSlowTimeout(view);
    }
}
