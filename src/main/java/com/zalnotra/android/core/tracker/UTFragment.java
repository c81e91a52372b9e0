/*
 * A base Fragment that reports its page to the UT analytics tracker as the fragment resumes and
 * pauses. The page name and spm-b value come from setAplusTrackerScreen. The extra properties come
 * from updatePageProperties. Values set while resumed are used for page properties at the next
 * pause. The page name only takes effect at the next resume.
 */
package com.zalnotra.android.core.tracker;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public class UTFragment extends Fragment {

    /**
     * Defaults to SCREEN_OTHER, but this default never reaches pageName or spmb unless
     * setAplusTrackerScreen(screen) is called.
     */
    private APlusScreenConstant.TrackerScreen trackerScreen = APlusScreenConstant.TrackerScreen.SCREEN_OTHER;
    private String pageName;
    private String spmb;
    private HashMap<String, String> screenParams;

    /**
     * Builds the page properties at pause time, so it uses the latest spmb and screenParams. For
     * example, spmb "home" gives spm-cnt "a2a4p.home". Entries from screenParams are added after
     * that, so a "spm-cnt" key in screenParams replaces the derived one. The properties are pushed
     * before the page is reported as disappeared.
     */
    @Override
    public void onPause(){
        super.onPause();
        String spmb1 = spmb;
        FragmentActivity activity = getActivity();
        HashMap<String, String> screenParams1 = screenParams;
        HashMap<String, String> kvs = new HashMap<>();
        if(!TextUtils.isEmpty(spmb1)) {
            kvs.put("spm-cnt","a2a4p." + spmb1);
        }
        if(screenParams1!=null){
            kvs.putAll(screenParams1);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, kvs);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any page the tracker still has open before opening this fragment's page, so a
        // page is not left open across fragments.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), pageName);
    }


    /**
     * Derives both tracker values from the enum: the page name from getScreenName() and spmb from
     * the name of the screen type constant.
     */
    public void setAplusTrackerScreen(APlusScreenConstant.TrackerScreen screen) {
        trackerScreen = screen;
        setAplusTrackerScreen(trackerScreen.getScreenName(), trackerScreen.getScreenType().name());
    }

    public void setAplusTrackerScreen(String pageName, String spmb) {
        this.pageName=pageName;
        this.spmb=spmb;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes to that map show up in
     * the next onPause.
     */
    public void updatePageProperties(HashMap<String,String> screenParams){
        this.screenParams=screenParams;
    }
}
