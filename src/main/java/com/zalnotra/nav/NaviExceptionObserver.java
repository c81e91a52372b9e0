/*
 * Told about any throwable caught while startNavigation builds or launches an intent.
 */
package com.zalnotra.nav;

import android.content.Context;

public interface NaviExceptionObserver {
    public void onNavigationError(Context context, Throwable throwable);
}
