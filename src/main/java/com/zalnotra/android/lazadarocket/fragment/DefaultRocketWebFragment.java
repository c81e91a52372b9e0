package com.zalnotra.android.lazadarocket.fragment;

/**
 * The app's default web page fragment on the Rocket web container: the Zaldelio web fragment
 * (web view, toolbar, page clients) that the payment and other web pages build on.
 */
public class DefaultRocketWebFragment extends DefaultZaldelioWebFragment {

    /** Reload the page when it comes back to the front (set by the page stack when pushed). */
    public void setForceRefreshOnResume(boolean forceRefreshOnResume) {
        mForceRefreshOnResume = forceRefreshOnResume;
    }
}
