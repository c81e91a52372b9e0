/*
 * Records the cover image URL on a video notice's pending material once Phenix loads the image,
 * but does not save it; saving happens when the video download finishes.
 */
package com.alvavia.android.homepage.notice;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class LocalImagePathListener implements IPhenixListener {
    final NoticeMaterial material;
    final AriseNoticeBean bean;

    LocalImagePathListener(AriseNoticeBean bean, NoticeMaterial material) {
        this.material = material;
        this.bean = bean;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent phenixEvent = (SuccPhenixEvent) event;
        if (phenixEvent != null && phenixEvent.getDrawable() != null) {
            // The material is not marked synced here; only the finished video download does that.
            material.localImgPath = bean.imgUrl;
        }

        return false;
    }
}
