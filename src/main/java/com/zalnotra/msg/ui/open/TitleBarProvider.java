package com.zalnotra.msg.ui.open;

import android.content.Context;

import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;

/**
 * Creates the title bar of the message module's pages.
 */
public interface TitleBarProvider extends OpenComponent {

    /**
     * The default answers a plain TitleBarView; the pages pad it for the status bar themselves.
     */
    TitleBarView createTitleBar(Context context);
}
