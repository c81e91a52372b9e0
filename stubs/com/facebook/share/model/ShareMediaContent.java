// Stand-in for shared media (com.facebook.share.model.ShareMediaContent).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<Object> media;

    private ShareMediaContent(Builder b) {
        media = new ArrayList<>(b.media);
    }

    public List<Object> getMedia() {
        return media;
    }

    public static final class Builder {
        private final List<Object> media = new ArrayList<>();

        public Builder addMedium(SharePhoto medium) {
            if (medium != null) {
                media.add(medium);
            }
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
