// Stand-in for the async-view entry point (com.youku.asyncview.AsyncViewFacade): one manager per activity.
package com.youku.asyncview;

import android.app.Activity;

import com.youku.asyncview.core.AsyncViewManager;

public class AsyncViewFacade {
    public static IAsyncViewManager createAsyncViewManager(Activity activity) {
        return new AsyncViewManager(activity);
    }
}
