package com.zalnotra.android.rocket.pha.core.phacontainer;

import androidx.fragment.app.FragmentActivity;

/**
 * Page tracking of a PHA container's tabs: page name, appear, disappear and skip.
 */
public interface UserTrackHandler {
    /**
     * Only appear and page name take the URI. Disappear and skip act on the activity alone.
     */
    void updatePageName2(FragmentActivity activity, String currentUri);

    void onPageAppear(FragmentActivity activity, String currentUri);

    void onPageDisappear(FragmentActivity activity);

    void onPageSkip(FragmentActivity activity);
}
