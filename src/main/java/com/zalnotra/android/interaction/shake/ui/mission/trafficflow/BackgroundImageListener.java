/*
 * Image-load event callback that sets the loaded drawable as the background of the view given at
 * construction, provided the drawable is not null.
 */
package com.zalnotra.android.interaction.shake.ui.mission.trafficflow;

import android.view.View;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

final class BackgroundImageListener implements a_2 {
    final View targetView;

    BackgroundImageListener(View view) {
        this.targetView = view;
    }

    @Override
    public boolean onHappen(PhenixEvent event) {
        // Delivered events must be SuccPhenixEvent, because this cast runs outside the try.
        SuccPhenixEvent evt = (SuccPhenixEvent)event;
        try {
            if (evt.getDrawable() != null) {
                targetView.setBackground(evt.getDrawable());
            }
        } catch (Exception e) {
            // failures while setting the background are ignored
        }
        return false;
    }
}
