package com.zalnotra.android.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.activities.EnterActivity;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.nav.Dragon;

public class LauncherRouterAdapterImpl {
    /**
     * A null uri never reaches toString() in the first branch; it opens the entry screen, which
     * tolerates null.
     */
    public void gotoPageFromPush(Context context, Uri uri){
        if (AppEnvironment.hasActiveActivity() && uri != null) {
            Dragon.fromUrl(context, uri.toString()).start();
        } else {
            Intent intent = new Intent(context, EnterActivity.class);
            if (uri != null) {
                intent.setData(uri);
            }
            // Required because the context may not be an activity when no activity is active.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
