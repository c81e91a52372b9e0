/*
 * Builds and manages the search result header. The header is a SearchAppBarLayout inflated from a
 * layout resource, with separate containers for the search bar, loading view, tab, fold,
 * half-sticky and sticky views, plus a scene mask. createView must run first: it inflates the
 * layout, caches each container in a field, and applies the configured backgrounds and elevation,
 * and every other method reads those fields. The presenter and child widgets then fill the
 * containers through the add, set and clear methods. The sticky flag is read only inside
 * createView, while the standalone flag decides where setSearchBar puts the bar.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseSrpHeaderView extends BaseWidgetView<SearchAppBarLayout, IBaseSrpHeaderPresenter> implements IBaseSrpHeaderView {
    /**
     * Read only inside createView, so setStickySearchBar has to be called before the view is
     * created or it has no effect.
     */
    private boolean stickySearchBar = false;
    /**
     * When true, setSearchBar puts the bar into the header's own parent instead of into
     * searchBarContainer.
     */
    private boolean standaloneSearchBar = false;
    protected SearchAppBarLayout appBarLayout;
    private FrameLayout loadingContainer;
    private FrameLayout searchBarContainer;
    private FrameLayout tabContainer;
    private LinearLayout folderContainer;
    private LinearLayout stickyContainer;
    private LinearLayout halfStickyContainer;
    private View sceneLayerMask;

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        // Overridable hook; LayeredSrpHeaderView returns a different layout here, and every
        // container below is looked up by id inside whatever this returns.
        appBarLayout = inflateAppBarLayout(activity, parent);
        appBarLayout.setAutoSnap(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).AUTO_SNAP);

        searchBarContainer = appBarLayout.findViewById(R.id.libsf_srp_header_searchbar_container);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).SEARCH_BAR_BACKGROUND, searchBarContainer);
        if (stickySearchBar) {
            // The cast requires the container's params to be SlideFrameLayout.LayoutParams; the
            // level is changed on that same params object rather than on a new one.
            SlideFrameLayout.LayoutParams params = (SlideFrameLayout.LayoutParams) searchBarContainer.getLayoutParams();
            params.level = 2;
        }

        loadingContainer = appBarLayout.findViewById(R.id.libsf_srp_header_loading_container);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).LOADING_BACKGROUND, loadingContainer);

        folderContainer = appBarLayout.findViewById(R.id.libsf_srp_header_fold_container);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).FOLD_BACKGROUND, folderContainer);

        tabContainer = appBarLayout.findViewById(R.id.libsf_srp_header_tab_container);

        halfStickyContainer = appBarLayout.findViewById(R.id.libsf_srp_header_half_sticky_container);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).HALF_STICKY_BACKGROUND, halfStickyContainer);

        stickyContainer = appBarLayout.findViewById(R.id.libsf_srp_header_sticky_container);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).STICKY_BACKGROUND, stickyContainer);

        // Elevation and the header background go on the app bar itself, not on any of the
        // containers.
        appBarLayout.setElevation(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).ELEVATION);
        // findViewById returns null when the inflated layout has no such id, which is why
        // getSceneLayerMask is @Nullable and HeaderPresenter checks the mask for null.
        sceneLayerMask = appBarLayout.findViewById(R.id.libsf_srp_header_scene_mask);
        ViewBackgrounds.applyBackground(((SFSrpConfig.HeaderConfig) getConfig().srpConfig().headerConfig()).HEADER_BACKGROUND, appBarLayout);

        return appBarLayout;
    }

    /**
     * attachToRoot is false, so the layout root is returned unattached and the caller decides
     * where it goes; parent only supplies layout params.
     */
    protected SearchAppBarLayout inflateAppBarLayout(Activity activity, ViewGroup parent) {
        return (SearchAppBarLayout) LayoutInflater.from(activity).inflate(R.layout.libsf_srp_header, parent, false);
    }

    @Override
    public final void resetOffset() {
        appBarLayout.setOffset(0);
    }

    @Override
    public void setSearchBarHeight(final int height) {
        // Moves the whole header down by height pixels through translation, not layout;
        // HeaderPresenter adds this translation to the laid-out height when it reports the header
        // height.
        appBarLayout.setTranslationY(height);
    }

    @Override
    public final void setAppBarPartner(SearchAppBarLayout.AppBarPartner partner) {
        appBarLayout.setPartner(partner);
    }

    @Override
    public final void addLoadingView(View view) {
        loadingContainer.addView(view);
    }

    @Override
    public final void clearStickyContainer() {
        stickyContainer.removeAllViews();
    }

    @Override
    public final void addFoldView(View view) {
        folderContainer.addView(view);
    }

    @Override
    public final void clearHalfStickyContainer() {
        halfStickyContainer.removeAllViews();
    }

    /**
     * In standalone mode the bar goes into the header's parent, so it sits beside the header
     * rather than inside it, and a null view leaves everything unchanged. Otherwise the container
     * is emptied first, so a null view clears the bar and a non-null one replaces it.
     */
    @Override
    public void setSearchBar(View searchBarView) {
        ViewGroup target = searchBarContainer;
        if (standaloneSearchBar) {
            target = (ViewGroup) getView().getParent();
            if (searchBarView != null) {
                // A view can have only one parent, so the bar is detached from its previous one
                // before the addView below.
                ViewParent oldParent = searchBarView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(searchBarView);
                }
            } else {
                return;
            }
            // header随独立搜索框的高度下移
            searchBarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    getView().setTranslationY(v.getMeasuredHeight());
                }
            });
        } else {
            target.removeAllViews();
            if (searchBarView == null)
                return;
        }
        target.addView(searchBarView);
    }

    @Override
    public void setTab(View tabView) {
        tabContainer.removeAllViews();
        // A null tab leaves the container empty, which is how the tab widget's setter removes a
        // tab.
        if (tabView != null) {
            tabContainer.addView(tabView);
        }
    }

    @Override
    public final void addStickyView(View view) {
        stickyContainer.addView(view);
    }

    @Override
    public final void addHalfStickyView(View view) {
        halfStickyContainer.addView(view);
    }

    @Override
    public final void clearFoldContainer() {
        folderContainer.removeAllViews();
    }

    @Override
    public SearchAppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public ViewGroup getLoadingContainer() {
        return loadingContainer;
    }

    @Override
    public ViewGroup getSearchBarConainer() {
        return searchBarContainer;
    }

    @Override
    public ViewGroup getTabContainer() {
        return tabContainer;
    }

    @Override
    public ViewGroup getFolderContainer() {
        return folderContainer;
    }

    @Override
    public ViewGroup getStickyContainer() {
        return stickyContainer;
    }

    @Override
    public ViewGroup getHalfStickyContainer() {
        return halfStickyContainer;
    }

    @Nullable
    @Override
    public View getSceneLayerMask() {
        return sceneLayerMask;
    }

    @Override
    public void setStickySearchBar(boolean sticky) {
        stickySearchBar = sticky;
    }

    /**
     * Stores the flag for setSearchBar and forwards it to the app bar once that exists. Before
     * createView, getView returns null and only the field is set.
     */
    @Override
    public void setStandaloneSearchBar(boolean standaloneSearchBar) {
        this.standaloneSearchBar = standaloneSearchBar;
        if (getView() != null) {
            getView().setStandaloneSearchBar(standaloneSearchBar);
        }
    }

    /**
     * Same object as getAppBarLayout, and null until createView has run.
     */
    @Override
    public SearchAppBarLayout getView() {
        return appBarLayout;
    }

    @Override
    public final void addAppBarLayoutChangeListener(View.OnLayoutChangeListener listener) {
        appBarLayout.addOnLayoutChangeListener(listener);
    }
}
