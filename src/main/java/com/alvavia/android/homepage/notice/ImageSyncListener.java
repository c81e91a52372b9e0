/*
 * Once Phenix delivers a drawable for an image notice's URL, this marks the notice's material as
 * synced and saves it through the loader, so later prepareMaterial calls skip the download.
 */
package com.alvavia.android.homepage.notice;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSyncListener implements IPhenixListener {
    final NoticeHandlerLoader loader;
    final NoticeMaterial material;
    final AriseNoticeBean bean;

    ImageSyncListener(AriseNoticeBean bean, NoticeHandlerLoader loader, NoticeMaterial material) {
        this.loader = loader;
        this.material = material;
        this.bean = bean;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent phenixEvent = (SuccPhenixEvent) event;
        // A success event without a drawable leaves the material unsynced and unsaved, so
        // prepareMaterial will start the load again.
        if (phenixEvent != null && phenixEvent.getDrawable() != null) {
            // localImgPath holds the image URL itself, not a file path.
            material.localImgPath = bean.imgUrl;
            material.isSynced = true;
            loader.saveMaterial(material);
        }

        return false;
    }
}
