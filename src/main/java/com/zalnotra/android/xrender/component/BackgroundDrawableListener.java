/*
 * Applies an image-load result as a view background: the loader calls onHappen with an event,
 * which is cast to a success event, and its drawable, if any, becomes the view's background.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class BackgroundDrawableListener implements com.taobao.phenix.intf.event.a_2 {
    final View view;
    BackgroundDrawableListener(View argView) {
        view = argView;
    }
    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent e = (SuccPhenixEvent) event;
        Drawable drawable = e.getDrawable();
        // A null drawable, or a true result from e.b(), leaves the current background untouched.
        if (drawable != null && !e.b()) {
            view.setBackground(drawable);
        }
        // Returns true whether or not a background was applied.
        return true;
    }
}
