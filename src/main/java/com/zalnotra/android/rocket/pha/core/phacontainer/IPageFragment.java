/*
 * Contract for one page fragment inside a container. It holds a page model and an index, exposes
 * its web view, reports appearing and disappearing by index to registered listeners, and can be
 * destroyed. The pull-refresh and colour hooks have defaults that return false.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

public interface IPageFragment {

    void updatePageModel(PHAContainerModel.Page model);

    /**
     * Destroy the page
     */
    void destroy();

    void setPageIndex(int index);

    int getPageIndex();

    interface PageAppearListener {
        void onPageAppear(int index);
    }

    void registerPageAppearListener(PageAppearListener listener);

    interface PageDisappearListener {
        void onPageDisappear(int index);
    }

    void registerPageDisappearListener(PageDisappearListener listener);

    PHAContainerModel.Page getPageModel();

    IWebView getWebView();

    /** Background colour of the page's pull-to-refresh; false when the page has none. */
    default boolean setBackgroundColor(int color) {
        return false;
    }

    /**
     * Returns false unless an implementation overrides it, as do the two defaults below.
     */
    default boolean setColorScheme(int colorScheme) {
        return false;
    }

    default boolean startPullRefresh() {
        return false;
    }

    default boolean stopPullRefresh() {
        return false;
    }

    void setWebViewVisible();
    void setWebViewInVisible();
}
