/*
 * Serializable video settings for a gallery entry. createGalleryItemModel places this same
 * instance, not a copy, in a new GalleryItemModel whose type is video.
 */
package com.alvavia.android.pdp.business.video;

import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {
    public String videoID;

    public boolean soundPlay;

    public boolean seekWithPlayWhenPause;

    public String coverImageURL;

    public GalleryItemModel createGalleryItemModel() {
        GalleryItemModel galleryItemModel = new GalleryItemModel();
        galleryItemModel.videoInfo = this;
        galleryItemModel.type = "video";
        return galleryItemModel;
    }
}
