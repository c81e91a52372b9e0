package com.zalnotra.msg.ui.open;

import android.app.Activity;

/**
 * Opens a chat (or shares into one) from a URL.
 */
public interface ChatLauncher extends OpenComponent {

    /**
     * The default ignores a null activity or empty URL and opens only this app's own activities.
     */
    void launch(Activity activity, String url);
}
