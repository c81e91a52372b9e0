/*
 * Launches URL navigation for a result from the Context stored by onCreate, so onCreate must run
 * before openForResult can do anything.
 */
package com.alvavia.android.address.core.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;

public class BaseNavigator implements ContextCreatable {

    protected Context context;

    /**
     * start a url with result
     */
    public final void openForResult(String url, Bundle extras, int requestCode) {
        // Only a live Activity that is not finishing can receive a result, so any other context
        // makes the call a silent no-op.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Dragon dragon = Dragon.navigation(context, url);

        dragon.putExtras(extras);

        dragon.startForResult(requestCode);
    }

    @Override
    public final void onCreate(Context context) {
        this.context = context;
    }

}
