package com.zalnotra.android.maintab;

import com.zalnotra.android.base.LazActivity;

import java.util.Map;

/**
 * Base of the activities that host the main tabs (the launcher activity). It opens the page
 * properties to the tab fragments, which add their own through {@link ILazMainTabProxy}.
 */
public abstract class LazMainTabProxyActivity extends LazActivity {

    /**
     * Public so tab fragments can reach it; it only passes on to LazActivity.
     */
    @Override
    public void updatePageProperties(Map<String, String> properties) {
        super.updatePageProperties(properties);
    }
}
