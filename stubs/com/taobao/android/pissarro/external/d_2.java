// Stands in for com.taobao.android.pissarro.external.d_2 of the Pissarro photo picker SDK: the picker's entry. f sets the
// picker's Config, opens the gallery screen and hands the images that the gallery delivers (CameraUtils'
// ACTION_IMAGES_DELIVERED broadcast) to the callback once.
package com.taobao.android.pissarro.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.util.CameraUtils;

public class d_2 {
    private Context context;
    /** The receiver of the picker opened last; a new pick replaces it, so images go back once. */
    private BroadcastReceiver receiver;

    public d_2() {
    }

    public d_2(android.content.Context appContext) {
        context = appContext;
    }

    public void f(com.taobao.android.pissarro.external.Config p0, Object p1) {
        Pissarro.getInstance().setConfig(p0);
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (receiver != null) {
            app.unregisterReceiver(receiver);
            receiver = null;
        }
        if (p1 instanceof a_2) {
            final a_2 callback = (a_2) p1;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    app.unregisterReceiver(this);
                    receiver = null;
                    callback.onComplete(CameraUtils.getDeliveredImages());
                }
            };
            IntentFilter filter = new IntentFilter(CameraUtils.ACTION_IMAGES_DELIVERED);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
        }
        Intent intent = new Intent().setClassName(context, "com.taobao.android.pissarro.album.ImageGalleryActivity");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
