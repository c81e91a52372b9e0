package com.alvavia.android.homepage.transition;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The move between the home page and the explore page. Made with an entry source it opens the
 * explore page ({@link PageTransition#start()}). Made with the explore page's context only, it is
 * the way back: {@link #drag(float)} moves the page down with the finger, {@link #release()} goes
 * home when dragged far enough (else the page springs back), {@link #finish()} goes home at once.
 */
public class ExploreTransition extends PageTransition {
    /**
     * This is a quarter of the content's height. On a page 2000 px high, a drag of 500 px or more
     * goes home.
     */
    private static final float CLOSE_FRACTION = 0.25f;
    private final boolean exit;
    private float dragged;

    public ExploreTransition(Context context, float distance, String source) {
        super(context, distance, source);
        this.exit = false;
    }

    public ExploreTransition(Context context) {
        super(context, 0f, null);
        this.exit = true;
    }

    @Override
    public void start() {
        // The way in opens the explore page. The way back only resets the drag.
        if (!exit) {
            super.start();
            return;
        }
        dragged = 0f;
    }

    public void drag(float distance) {
        View content = content();
        // Negative distances are held at 0, so the page never moves above its place.
        dragged = Math.max(0f, distance);
        if (content != null) {
            content.setTranslationY(dragged);
        }
    }

    public void release() {
        View content = content();
        // Content of height 0 never closes the page; it springs back instead.
        if (content != null && content.getHeight() > 0 && dragged >= content.getHeight() * CLOSE_FRACTION) {
            finish();
        } else if (content != null) {
            content.animate().translationY(0f).setDuration(200L).start();
        }
        dragged = 0f;
    }

    public void finish() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            // The fades replace the default animation, and they are set right after finish as the
            // platform expects.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private View content() {
        if (context instanceof Activity) {
            // Outside an activity this is null, and drag and release then move nothing.
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }
}
