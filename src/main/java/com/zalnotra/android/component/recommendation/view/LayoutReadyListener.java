/*
 * A one-shot global-layout listener that lets TagIconTextView defer tag rendering until the view
 * has a width. On the first layout pass it unregisters itself, copies the view's width into
 * availableWidth, and replays applyTags with the title (who) and tag list (why) captured when it
 * was created.
 */
package com.zalnotra.android.component.recommendation.view;

import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final TagIconTextView owner;
        final String who;
        final List why;

        LayoutReadyListener(TagIconTextView owner, String who, ArrayList why) {
            this.owner = owner;
            this.who = who;
            this.why = why;
        }

        public final void onGlobalLayout() {
            // Unregistering first keeps later layout passes from running applyTags again.
            owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            owner.availableWidth = owner.getWidth();
            owner.applyTags(who, why);
        }
    }
