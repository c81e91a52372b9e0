/*
 * Shows and hides the home second floor by swapping the fragments tagged HOME and SECOND_FLOOR in
 * the activity's support fragment manager. openSecondFloor first sets the spm-url for the next
 * tracked page, then hides HOME and adds or reattaches SECOND_FLOOR. closeSecondFloor detaches
 * SECOND_FLOOR and shows HOME, so the detached instance is kept for a later open.
 */
package com.zalnotra.android.homepage.main;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.c_2;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public final class SecondFloorHelper {

    /**
     * A null activity makes this a no-op. The spm-url starts with a2a4p.homepage, followed by the
     * module code and, when contentId is non-empty, the content id. For example, module link with
     * contentId 42 appends .link.42. It is set on the default tracker before the transaction, so
     * it applies to the next page.
     */
    public static void openSecondFloor(FragmentActivity activity, String moduleCode, String contentId, boolean show) {
        if (activity != null) {
            HashMap<String, String> pageProperties = new HashMap<>();
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("a2a4p.homepage");
            if(TextUtils.isEmpty(contentId)){
                sb.append(c_2.a(".", moduleCode));
            }else{
                sb.append(".").append(moduleCode).append(".").append(contentId);
            }
            pageProperties.put("spm-url", sb.toString());
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(pageProperties);
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment homeFragment = fm.findFragmentByTag("HOME");
            Fragment targetFragment = fm.findFragmentByTag("SECOND_FLOOR");
            FragmentTransaction transcation = fm.beginTransaction();
            transcation.hide(homeFragment);
            // A new fragment is created by class name in android.R.id.tabcontent, with contentId
            // and animate=show as arguments; an existing one is reattached with the arguments it
            // was first given.
            if (targetFragment == null) {
                targetFragment = Fragment.instantiate(activity, "com.alvavia.android.homepage.second.AriseSecondFloorFragment", null);
                Bundle args = new Bundle();
                args.putString("contentId", contentId);
                args.putBoolean("animate", show);
                targetFragment.setArguments(args);
                transcation.add(android.R.id.tabcontent, targetFragment, "SECOND_FLOOR");
            } else {
                transcation.attach(targetFragment);
            }
            // commitAllowingStateLoss lets the commit proceed after the activity has saved its
            // state, and executePendingTransactions applies it at once, so the fragment is in
            // place when this returns.
            transcation.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * Acts only when both the HOME and SECOND_FLOOR fragments exist. Detaching rather than
     * removing keeps SECOND_FLOOR in the manager for openSecondFloor to reattach, and unlike
     * opening, the commit is not executed immediately.
     */
    public static void closeSecondFloor(FragmentActivity activity) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment homeFragment = fm.findFragmentByTag("HOME");
            Fragment targetFragment = fm.findFragmentByTag("SECOND_FLOOR");
            FragmentTransaction transcation = fm.beginTransaction();
            if (homeFragment != null && targetFragment != null) {
                transcation.detach(targetFragment);
                transcation.show(homeFragment);
                transcation.commitAllowingStateLoss();
            }
        }
    }

}
