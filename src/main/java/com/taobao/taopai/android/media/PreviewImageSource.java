/*
 * Shares one camera ImageReader through AtomicRefCounted and turns each frame it yields into a
 * TimedImage. The reader and each image get their own static release listener. Each listener
 * closes its object once the remaining count passed to it is zero, so every holder must release
 * what it took.
 */
package com.taobao.taopai.android.media;

import android.media.Image;
import android.media.ImageReader;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;

/*
 * Missing class of the TaoPai camera layer that names the project's types (AtomicRefCounted,
 * TimedImage). The camera's preview ImageReader, counted by reference: the reader closes when the
 * last reference is released. acquireNextImage hands out the next preview frame as a counted image
 * carrying the frame's timestamp; the frame closes when its last reference is released. It answers
 * null when no frame is waiting.
 */
public class PreviewImageSource extends AtomicRefCounted<ImageReader> {

    /**
     * The listener is static and keeps no state, so one instance serves every source.
     */
    private static final ReleaseListener<ImageReader> CLOSE_READER = (ref, count) -> {
        if (count == 0) {
            ref.get().close();
        }
    };

    private static final ReleaseListener<Image> CLOSE_IMAGE = (ref, count) -> {
        if (count == 0) {
            ref.get().close();
        }
    };

    public PreviewImageSource(ImageReader reader) {
        super(reader, CLOSE_READER);
    }

    public TimedImage<Image> acquireNextImage() {
        Image image = get().acquireNextImage();
        if (image == null) {
            return null;
        }
        TimedImage<Image> timed = new TimedImage<>(image, CLOSE_IMAGE);
        // The frame's own timestamp, in the nanoseconds that Image reports, is copied rather than
        // the time of acquisition.
        timed.setTimestamp(image.getTimestamp());
        return timed;
    }
}
