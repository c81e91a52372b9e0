/*
 * Downloads the media image's URL through Phenix and hands the decoded bitmap to the base task,
 * which writes it to a cache file off the main thread. Three handlers are attached before fetch
 * starts the request. The SuccPhenixEvent handler forwards a bitmap when one is present, while the
 * PhenixEvent and FailPhenixEvent handlers end the load without one.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.drawable.BitmapDrawable;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.media.MediaImage;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public final class PhenixImageLoadTask extends ShareImageLoadTask {
    @Override
    protected final void startLoad(MediaImage mediaImage) {
        com.taobao.phenix.intf.e_2 imageRequest = Phenix.instance().load(mediaImage.getImageUrl());
        imageRequest.I(new com.taobao.phenix.intf.event.a_2<SuccPhenixEvent>() {
            @Override
            public final boolean onHappen(SuccPhenixEvent event) {
                if (event.getDrawable() != null && !event.b()) {
                    BitmapDrawable drawable = event.getDrawable();
                    if (drawable != null) {
                        execute(drawable.getBitmap());
                        return true;
                    }
                }
                if (callback != null) {
                    // Failure paths here pass null rather than false, so callbacks must treat null
                    // as a failed load.
                    callback.onResult(null);
                }
                return true;
            }
        });
        imageRequest.i(new com.taobao.phenix.intf.event.a_2<PhenixEvent>() {
            @Override
            public final boolean onHappen(PhenixEvent event) {
                if (callback != null) {
                    callback.onResult(null);
                }
                return false;
            }
        });
        imageRequest.l(new com.taobao.phenix.intf.event.a_2<FailPhenixEvent>() {
            @Override
            public final boolean onHappen(FailPhenixEvent event) {
                // The failure is tracked under URL, with the result code and URL joined by a pipe.
                ShareTracker.trackImageError("URL", event.getResultCode() + "|" + event.getUrl());
                if (callback != null) {
                    callback.onResult(null);
                }
                return false;
            }
        });
        // Fetch comes last so that all three handlers are in place before the request starts.
        imageRequest.fetch();
    }
}
