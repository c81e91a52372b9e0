package com.zalnotra.android.maintab;

import android.app.Activity;
import android.content.Intent;

import com.ut.mini.UTAnalytics;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazLoadingFragment;

import java.util.Map;

/**
 * Base of the fragments shown as main tabs (home, categories, wishlist, messages, account...).
 * A tab tracks its page while it is shown (resumed and not hidden), reaches its host through
 * {@link ILazMainTabProxy}, and receives the host's new intents and repeated tab clicks.
 */
public abstract class LazMainTabFragment extends LazLoadingFragment {

    /** Takes business extra information (a tag and its URL) that the host hands to the tab. */
    public interface MainPageActionProvider {
        void putBusinessExtraInfo(String tag, String url);
    }

    /**
     * Last state reported to UT, so page appear and disappear calls always alternate.
     */
    private boolean pageShown;

    /** The receiver of the host's business extra information; none unless the tab has one. */
    public MainPageActionProvider getMainPageActionProvider() {
        // Null by default; tabs without business extras keep it that way.
        return null;
    }

    /** The UT page name of this tab. */
    public String getPageName() {
        // The default page name is the class's simple name, so renaming a class changes its
        // tracked page name.
        return getClass().getSimpleName();
    }

    /** The spm b-part of this tab. */
    public String getPageSpmB() {
        return "";
    }

    /** Shows or hides the host's navigation bar for this tab. */
    public void setNavigationBarVisibility(int visibility) {
        ILazMainTabProxy proxy = getProxyActivity();
        if (proxy != null) {
            proxy.setNavigationBarVisibility(visibility);
        }
    }

    /** The host as a main-tab proxy, or null when the tab is shown by another activity. */
    public ILazMainTabProxy getProxyActivity() {
        Activity activity = getActivity();
        // Also null before attach and after detach, when getActivity returns null.
        return activity instanceof ILazMainTabProxy ? (ILazMainTabProxy) activity : null;
    }

    public LazActivity getLazActivity() {
        Activity activity = getActivity();
        return activity instanceof LazActivity ? (LazActivity) activity : null;
    }

    /** Adds properties to the current page's tracking. */
    public void updatePageProperties(Map<String, String> properties) {
        // Dropped when detached or when there are no properties.
        if (properties == null || getActivity() == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
    }

    /** The host received a new intent while this tab is current. */
    public void onNewIntent(Intent intent) {
    }

    /** The current tab was clicked again. */
    public void onCurrentTabClick() {
    }

    /** Brings this tab back to its own home (its top), when asked to go home while current. */
    public void toHomePage() {
    }

    /** Whether this tab currently shows the home app's own page (not a page opened inside it). */
    /** Whether the tab's page-appear tracking takes the fixed path (the home tab decides by config). */
    public boolean fixHomePageTrack() {
        return false;
    }

    public boolean isCurrentInHomeApp() {
        return false;
    }

    protected void utPageAppear() {
        Activity activity = getActivity();
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, getPageName());
        }
    }

    protected void utPageDisappear() {
        Activity activity = getActivity();
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    private void updatePageShown() {
        // Shown means resumed and not hidden; a hidden tab is not tracked even while resumed.
        boolean shown = isResumed() && !isHidden();
        if (shown == pageShown) {
            return;
        }
        pageShown = shown;
        if (shown) {
            utPageAppear();
        } else {
            utPageDisappear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageShown();
    }

    @Override
    public void onPause() {
        // Disappear is sent directly, before super.onPause, whatever isHidden says.
        if (pageShown) {
            pageShown = false;
            utPageDisappear();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding while paused sends nothing, since the page already counts as not shown.
        super.onHiddenChanged(hidden);
        updatePageShown();
    }
}
