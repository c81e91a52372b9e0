package com.alvavia.android.homepage.transition;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Goes back from the explore page to the home page: fades the page out, then closes it. */
public class HomeTransition {
    private final Context context;
    private View content;

    public HomeTransition(Context context) {
        this.context = context;
    }

    /** Finds the page content to fade. */
    public void prepare() {
        // Only an activity has content to fade. Otherwise content stays null.
        if (context instanceof Activity) {
            content = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    public void start() {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // Without prepare() first, the page closes at once without fading.
        if (content == null) {
            activity.finish();
            return;
        }
        content.animate().alpha(0f).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // The values 0, 0 turn off the system animation, because the page has already
                // faded.
                activity.overridePendingTransition(0, 0);
            }
        }).start();
    }
}
