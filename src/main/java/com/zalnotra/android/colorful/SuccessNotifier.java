/*
 * Runnable posted by ImageSuccessHandler that runs the download callback on the handler's thread.
 * It passes result 0 with the drawable's bitmap, or -1 with null.
 */
package com.zalnotra.android.colorful;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SuccessNotifier implements Runnable
{

    final ImageSuccessHandler successHandler;
    final SuccPhenixEvent event;

    SuccessNotifier(ImageSuccessHandler successHandler, SuccPhenixEvent event)
    {
        this.successHandler = successHandler;
        this.event = event;
    }

    @Override
    public void run()
    {
        BitmapDrawable d = event.getDrawable();
        // A missing drawable, or the event's b() returning true, is reported as a failure even
        // though the event succeeded.
        if (d == null || event.b()) {
            successHandler.callback.onResult(-1, null);
        } else {
            Bitmap bitmap = d.getBitmap();
            successHandler.callback.onResult(0, bitmap);
        }
    }
}
