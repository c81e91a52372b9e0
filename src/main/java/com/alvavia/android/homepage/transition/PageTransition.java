package com.alvavia.android.homepage.transition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the explore page (the home page's "second floor") from the home page, sliding it in from
 * the bottom. The pull distance and the entry source go to the page as extras.
 */
public class PageTransition {
    protected final Context context;
    protected final float distance;
    protected final String source;

    public PageTransition(Context context, float distance, String source) {
        this.context = context;
        this.distance = distance;
        this.source = source;
    }

    public void start() {
        // Without a context, no page opens.
        if (context == null) {
            return;
        }
        // The explore page is named, not linked, so this class does not pull ExploreActivity into the build.
        Intent intent = new Intent();
        intent.setClassName(context, "com.alvavia.android.homepage.explore.ExploreActivity");
        intent.putExtra("source", source);
        // This is sent as a float extra, so the page has to read it as a float.
        intent.putExtra("pullDistance", distance);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an activity can override its transition animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
