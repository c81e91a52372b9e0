// Stand-in for Phenix's PhenixCreator: collects the options of one image load (listeners,
// placeholder and error images, processors, size limit, cache use) and starts it with fetch() or
// into(ImageView). The work is done by Phenix (see there for the sources it can read).
package com.taobao.phenix.intf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhenixCreator extends ImageRequest {
    final Phenix phenix;
    final String url;
    a_2 succListener;
    a_2 failListener;
    a_2 cancelListener;
    int placeholderResId;
    int errorResId;
    Drawable placeholderDrawable;
    String placeholderUrl;
    final List<BitmapProcessor> processors = new ArrayList<>();
    int maxWidth;
    int maxHeight;
    View sizeView;
    boolean skipCache;
    boolean optionC;
    boolean optionH;
    String extra;

    PhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public PhenixCreator succListener(a_2 listener) {
        this.succListener = listener;
        return this;
    }

    /** Same as succListener. */
    public PhenixCreator I(a_2 listener) {
        return succListener(listener);
    }

    @Override
    public PhenixCreator failListener(a_2 listener) {
        this.failListener = listener;
        return this;
    }

    /** Same as failListener. */
    public PhenixCreator l(a_2 listener) {
        return failListener(listener);
    }

    /** Listener told when the ticket is cancelled before the load ends. */
    public PhenixCreator i(a_2 listener) {
        this.cancelListener = listener;
        return this;
    }

    /** Placeholder image resource, shown by into() while loading. */
    public PhenixCreator z(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    /** Error image resource, shown by into() when the load fails. */
    public PhenixCreator k(int resId) {
        this.errorResId = resId;
        return this;
    }

    /** Placeholder drawable, shown by into() while loading. */
    public PhenixCreator A(Drawable placeholder) {
        this.placeholderDrawable = placeholder;
        return this;
    }

    /** Placeholder image URL: shown by into() while loading when it is in the memory cache. */
    public PhenixCreator G(String placeholderUrl) {
        this.placeholderUrl = placeholderUrl;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... list) {
        if (list != null) {
            for (BitmapProcessor p : list) {
                if (p != null) {
                    processors.add(p);
                }
            }
        }
        return this;
    }

    /** Same as bitmapProcessors. */
    public PhenixCreator h(BitmapProcessor... list) {
        return bitmapProcessors(list);
    }

    /** Decodes no larger than the view (its size when the load starts). */
    public PhenixCreator t(View view) {
        return limitSize(view, 0, 0);
    }

    /** Same as limitSize. */
    public PhenixCreator u(View view, int width, int height) {
        return limitSize(view, width, height);
    }

    /** Decodes no larger than width x height, or the view's size where those are not positive. */
    public PhenixCreator limitSize(View view, int width, int height) {
        this.sizeView = view;
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    /** Reads past the memory cache (the result still goes into it). */
    public PhenixCreator skipCache() {
        this.skipCache = true;
        return this;
    }

    /** An option flag the callers set; kept, it changes nothing here. */
    public PhenixCreator C() {
        this.optionC = true;
        return this;
    }

    /** An option flag the callers set; kept, it changes nothing here. */
    public PhenixCreator H() {
        this.optionH = true;
        return this;
    }

    /** An extra value the callers pass; kept, it changes nothing here. */
    public PhenixCreator f(String value) {
        this.extra = value;
        return this;
    }

    String cacheKey() {
        if (processors.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        for (BitmapProcessor p : processors) {
            sb.append('#').append(p.getId());
        }
        return sb.toString();
    }

    @Override
    public PhenixTicket fetch() {
        return phenix.start(this, null);
    }

    /** Loads into the view: placeholder first, then the image, or the error image on failure. */
    public PhenixTicket into(ImageView view) {
        return phenix.start(this, view);
    }

    @Override
    public String toString() {
        return "PhenixCreator(" + url + ", processors=" + Arrays.toString(processors.toArray()) + ")";
    }
}
