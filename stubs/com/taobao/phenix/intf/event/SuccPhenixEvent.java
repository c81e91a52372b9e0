// Stand-in for Phenix's SuccPhenixEvent: a loaded image, as a BitmapDrawable.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {
    private final BitmapDrawable drawable;
    private final boolean immediate;
    private final boolean intermediate;

    public SuccPhenixEvent(PhenixTicket ticket, BitmapDrawable drawable, boolean immediate, boolean intermediate) {
        super(ticket);
        this.drawable = drawable;
        this.immediate = immediate;
        this.intermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    /** True when the image came from the memory cache during the fetch call itself. */
    public boolean a() {
        return immediate;
    }

    /** True for a preview delivered before the final image (never here: one image per load). */
    public boolean b() {
        return intermediate;
    }

    public boolean isIntermediate() {
        return intermediate;
    }
}
