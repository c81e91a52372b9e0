/*
 * Reports an image load failure by posting an alarm event of type 1011 to the event center,
 * carrying the model's image URL. With no model nothing is posted, and the listener returns false
 * in both cases.
 */
package com.alvavia.android.pdp.sections.image;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailListener implements IPhenixListener {
    final ImageModel model;

    ImageFailListener(ImageModel imageModel) {
        model = imageModel;
    }

    @Override
    public final boolean onHappen(PhenixEvent raw) {
        FailPhenixEvent failEvent = (FailPhenixEvent) raw;
        if (model != null) {
            LazDetailAlarmEvent alarmEvent = LazDetailAlarmEvent.ofType(1011);
            alarmEvent.putArg("imageUrl", model.getImageUrl());
            EventCenter2.getInstance().post(alarmEvent);
        }
        return false;
    }
}
