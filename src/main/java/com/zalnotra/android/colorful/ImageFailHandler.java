/*
 * Handles a failed Phenix image event. It posts a FailureNotifier to ColorfulEngine's handler, so
 * the download callback runs on the looper captured by the last render instead of the loader's
 * thread, and then returns false.
 */
package com.zalnotra.android.colorful;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailHandler implements com.taobao.phenix.intf.event.a_2
{

    final ColorfulEngine.IImageDownloader.ImageCallback callback;

    ImageFailHandler(ColorfulEngine.IImageDownloader.ImageCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public boolean onHappen(PhenixEvent phenixEvent)
    {
        FailPhenixEvent f = (FailPhenixEvent) phenixEvent;
        ColorfulEngine.getHandler().post(new FailureNotifier(this));
        return false;
    }
}
