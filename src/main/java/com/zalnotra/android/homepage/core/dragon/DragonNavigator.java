package com.zalnotra.android.homepage.core.dragon;

import android.content.Context;

/**
 * Opens a home page link without a shared image (see {@link DragonLauncher#openDragonWithoutImage}).
 */
public final class DragonNavigator {
    private DragonNavigator() {
    }

    /**
     * The url and spm go through unchanged, and no image is ever passed.
     */
    public static void navigate(Context context, String url, String spm) {
        DragonLauncher.openDragonWithoutImage(context, url, spm);
    }
}
