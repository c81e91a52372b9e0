/*
 * Opens a URL through Dragon from the given activity, copying a non-null bundle into its extras
 * before start. A null or empty URL does nothing.
 */
package com.zalnotra.settings.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.nav.Dragon;

public final class DragonNavigator {

    public static void startDragon(FragmentActivity activity, String url, Bundle bundle) {
        if (!TextUtils.isEmpty(url)) {
            Dragon fromUrl = Dragon.fromUrl(activity, url);
            if (bundle != null) {
                fromUrl.putExtras(bundle);
                fromUrl.start();
                return;
            }
            fromUrl.start();
        }
    }
}
