/*
 * Adds page tracking to GenericFragment: onResume reports the page as shown and onPause reports it
 * gone, together with the collected page properties.
 */
package com.zalnotra.android.malacca.page;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class GenericLazFragment extends GenericFragment {

    private Map<String, String> pageProperties = new HashMap<>();

    /**
     * Defaults to null; the value is passed as the page name to the appear calls.
     */
    protected String getPageName() {
        return null;
    }

    protected String getPageSpmB() {
        return null;
    }

    protected boolean isAutoTrack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageContext.setActivity(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        UserTrackHelper.pageDisappear(getPageSpmB(), pageProperties, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With auto-track off, the helper reports the appearance; by default the analytics
        // tracker's pageAppearDonotSkip call is used instead.
        if (!isAutoTrack()) {
            UserTrackHelper.pageAppear(getActivity(), getPageName());
        } else {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), getPageName());
        }
    }

    /**
     * Replaces the map when isReplace is set or none is held, keeping the caller's map itself;
     * otherwise merges, so {a=1} plus {a=2,b=3} gives {a=2,b=3}. Passing null with isReplace
     * leaves the properties null until the next call.
     */
    public void updatePageProperties(Map<String, String> properties, boolean isReplace){
        if (this.pageProperties == null || isReplace){
            this.pageProperties = properties;
        }else if (properties != null){
            this.pageProperties.putAll(properties);
        }
    }
}
