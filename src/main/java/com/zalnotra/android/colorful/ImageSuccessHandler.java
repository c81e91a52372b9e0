/*
 * Handles a successful Phenix image event. It wraps the event in a SuccessNotifier and posts it to
 * ColorfulEngine's handler, so the callback runs on the rendering thread's looper, and then
 * returns false.
 */
package com.zalnotra.android.colorful;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccessHandler implements com.taobao.phenix.intf.event.a_2
{

    final ColorfulEngine.IImageDownloader.ImageCallback callback;

    ImageSuccessHandler(ColorfulEngine.IImageDownloader.ImageCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public boolean onHappen(PhenixEvent phenixEvent)
    {
        SuccPhenixEvent s = (SuccPhenixEvent) phenixEvent;
        ColorfulEngine.getHandler().post(new SuccessNotifier(this, s));
        return false;
    }
}
