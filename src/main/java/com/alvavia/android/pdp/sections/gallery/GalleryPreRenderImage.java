/*
 * Shows a quick mock of the product detail page, built from deep-link parameters, while the real
 * page is still loading. The constructor finds the mock views in the activity, moves them below
 * the status bar and then calls handlePreRenderImage. That method shows the main image from
 * "main_item_image", or the placeholder if there is none. When pre-rendering is enabled it also
 * fills a mock top bar and Chameleon template views for the bottom bar, price and title. The page
 * later calls onStateChanged, hideGalleryImage and updateLoadingVisibility to switch or hide these
 * mock views as real data arrives.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.pdp.business.bottombar.AriseBottombarView;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.view.IStatesView;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.topbar.AriseSearchTopBarView;
import com.alvavia.android.pdp.utils.PdpLogger;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.pdp.utils.StatusBarUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;

/**
 * 极速点击 - 切图
 */
public final class GalleryPreRenderImage {

    /**
     * The activity that owns every view looked up below; the constructor stores it before any
     * findViewById call.
     */
    private Activity activity;
    private IPageContext pageContext;
    private ViewGroup preRenderContainer;
    private TUrlImageView preRenderImage;
    private AriseSearchTopBarView topBarView;
    private AriseBottombarView bottomBarView;
    private View placeHolderView;
    private ViewGroup loadingView;
    private View mockLoadingView;
    /**
     * Chameleon containers are first set up with a template requester and then filled through
     * bindData in renderPrice and renderTitle.
     */
    private ChameleonContainer priceView;
    private ChameleonContainer titleView;

    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    /**
     * Every view id used here must exist in the activity's layout; all of them except the top bar
     * are dereferenced without a null check.
     */
    public GalleryPreRenderImage(IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        this.preRenderContainer = activity.findViewById(R.id.preRenderContainer);
        // The cast assumes the container's parent is a CoordinatorLayout and fails with a
        // ClassCastException otherwise.
        ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) preRenderContainer.getLayoutParams();
        int ph = StatusBarUtils.getStatusBarHeight(pageContext.getActivity());
        // The top margin is the resource dimension plus the status bar height, so the container
        // starts below the top bar; for example, 159px plus a 72px status bar gives 231px.
        lp.topMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.laz_ui_adapt_53dp) + ph;
        preRenderContainer.setLayoutParams(lp);
        this.placeHolderView = activity.findViewById(R.id.place_holder);
        this.preRenderImage = activity.findViewById(R.id.preRenderImage);
        preRenderImage.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);
        this.loadingView = pageContext.getActivity().findViewById(R.id.arise_loading_view);
        this.topBarView = activity.findViewById(R.id.mock_arise_search_top_bar);
        topBarView.setVisibility(View.VISIBLE);
        topBarView.initWithScene(null, "pdp");
        topBarView.setDisable(true);
        this.bottomBarView = activity.findViewById(R.id.mock_arise_bottom_bar_container);
        this.mockLoadingView = activity.findViewById(R.id.mock_arise_loading_view);
        // The mock loading view gets the same offset as the pre-render container, so both begin at
        // the same vertical position.
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) mockLoadingView.getLayoutParams();
        int ph1 = StatusBarUtils.getStatusBarHeight(pageContext.getActivity());
        lp1.topMargin = activity.getResources().getDimensionPixelSize(
                R.dimen.laz_ui_adapt_53dp) + ph1;
        mockLoadingView.setLayoutParams(lp1);

        this.priceView = activity.findViewById(R.id.mock_chameleon_price_view);
        this.titleView = activity.findViewById(R.id.mock_chameleon_title_view);

        View topBarContainer = topBarView;
        if (topBarContainer != null) {
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) topBarContainer.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(pageContext.getActivity());
            // The top bar only needs to clear the status bar, so its margin is the status bar
            // height alone.
            lp2.topMargin = statusBarHeight;
        }
        // This runs last because it uses every view field assigned above.
        handlePreRenderImage();

    }

    /**
     * Picks between the deep-link image and the placeholder, then either pre-renders all mock
     * sections or hides them all, depending on isPreRenderEnabled.
     */
    private void handlePreRenderImage() {
        if (i$c != null && B.a(i$c, 52859)) {
            i$c.b(52859, new Object[]{this});
            return;
        }
        String imageUrl = getMainItemImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            PdpLogger.log("GalleryPreRenderImage", "handlePreRenderImage: visible");
            // With an image to show, the real loading view is hidden so it does not cover the
            // pre-rendered image.
            loadingView.setVisibility(View.GONE);
            preRenderContainer.setVisibility(View.VISIBLE);
            preRenderImage.setImageUrl(imageUrl);
            // Android shared-element transitions match views by transition name, so this name lets
            // a window transition target the image.
            preRenderImage.setTransitionName("override_transition_name");
            // INVISIBLE keeps the placeholder's layout space, whereas GONE would not.
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            PdpLogger.log("GalleryPreRenderImage", "handlePreRenderImage: gone");
            // With no image, hideGalleryImage hides the container and the mock bar, title and
            // price views, and the placeholder is shown in their place.
            hideGalleryImage();
            placeHolderView.setVisibility(View.VISIBLE);
        }
        if (isPreRenderEnabled()) {
            preRenderBottomBar();
            preRenderTopBar();
            preRenderPrice();
            preRenderTitle();
        } else {
            // When pre-rendering is disabled, every mock section is hidden so only the real page
            // content appears.
            mockLoadingView.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
            resetPreRenderState();
            hideTopBar();
            priceView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

    }

    private boolean isPreRenderEnabled() {
        if (i$c != null && B.a(i$c, 52860)) {
            return (Boolean) i$c.b(52860, new Object[]{this});
        }
        // True for debug builds, for the test entry, or when the "flag" value of the
        // "mrp_pdp_tech_pre_render" experiment is "B"; the default "A" leaves it false.
        return Config.DEBUG || Config.TEST_ENTRY
                || "B".equals(AbTestHelper.getAbValue("pdp", "mrp_pdp_tech_pre_render", "16782563492418", "flag", "A"));
    }

    /**
     * Renders the title template from the deep-link "title" parameter, or hides the title view if
     * that parameter is empty.
     */
    private void preRenderTitle() {
        if (i$c != null && B.a(i$c, 52861)) {
            i$c.b(52861, new Object[]{this});
            return;
        }
        String title = null;
        // If the deep-link lookup throws, the exception is ignored and title stays null, so the
        // title view is hidden below.
        try {
            title = pageContext.getDeepLinkParams().get("title");
            // titleJson is a field that the template callback reads later, so it is cleared first
            // and stale keys from an earlier call do not remain.
            titleJson.clear();
            titleJson.put("title", title);
        } catch (Exception exception) {

        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            String domain = pageContext.getChameleonDomain();
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, pageContext);
            CMLTemplateLocator locator = new CMLTemplateLocator(domain, "title_v220630");
            CMLTemplateRequester mRequester = new CMLTemplateRequester(locator, null);
            // The callback binds the data again once the template request succeeds; the direct
            // call after setup binds it immediately as well.
            titleView.setup(chameleon, mRequester, result -> {
                if (result.isSuccess()) {
                    renderTitle(titleJson);
                }
            });
            renderTitle(titleJson);
        }
    }

    /**
     * Holds the title data shared between preRenderTitle and its template callback.
     */
    JSONObject titleJson = new JSONObject();

    // Currently does nothing.
    private void resetPreRenderState() {
        if (i$c != null && B.a(i$c, 52871)) {
            i$c.b(52871, new Object[]{this});
            return;
        }
    }

    /**
     * Builds the mock bottom bar from the fixed config in getBottomBarConfigJson, using the same
     * bind-now-and-again-on-success pattern as title and price.
     */
    private void preRenderBottomBar() {
        if (i$c != null && B.a(i$c, 52866)) {
            i$c.b(52866, new Object[]{this});
            return;
        }
        // Returns early for an active choice page and leaves the bar's visibility unchanged;
        // inactive choice pages and other pages continue.
        if (pageContext.isChoice() && !pageContext.isInactiveChoice()) {
            return;
        }
        PdpLogger.log("GalleryPreRenderImage", "preRenderBottomBar: ");
        String domain = pageContext.getChameleonDomain();
        Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, pageContext);
        CMLTemplateLocator locator = new CMLTemplateLocator(domain, "bottombar_v220630");
        CMLTemplateRequester mRequester = new CMLTemplateRequester(locator, null);
        bottomBarView.setup(chameleon, mRequester, result -> {
            if (result.isSuccess()) {
                // The config string is parsed again each time, so every bind receives its own
                // JSONObject.
                renderBottomBar((JSONObject) JSON.parse(getBottomBarConfigJson()));
            }
        });
        renderBottomBar((JSONObject) JSON.parse(getBottomBarConfigJson()));
    }

    private void preRenderTopBar() {
        if (i$c != null && B.a(i$c, 52865)) {
            i$c.b(52865, new Object[]{this});
            return;
        }
        PdpLogger.log("GalleryPreRenderImage", "preRenderTopBar: ");
        AriseSearchTopBarView topBar = topBarView;
        if (topBar != null) {
            // Binds the page context, sets the NORMAL state and applies a zero scroll offset, so
            // the bar is drawn as it looks at the top of the page.
            topBar.bindPage(pageContext, null);
            topBarView.setStatus(IStatesView.ViewState.NORMAL);
            topBarView.handleScroll(0, 0);
        }
    }

    /**
     * LOADING may force the placeholder visible, ERROR and ITEM_NOT_FOUND hide the mock views, and
     * every other state only logs.
     */
    public final void onStateChanged(IStatesView.ViewState state) {
        if (i$c != null && B.a(i$c, 52873)) {
            i$c.b(52873, new Object[]{this, state});
            return;
        }
        PdpLogger.log("GalleryPreRenderImage", "GalleryPreRenderImage-state:" + state.name());
        if (state == IStatesView.ViewState.LOADING) {
            // This defaults to true, so without a presenter the placeholder is left as it is; it
            // is only forced visible when the presenter reports that its cache has expired.
            boolean isCacheNotExpired = true;
            if (i$c != null && B.a(i$c, 52874)) {
                isCacheNotExpired = (boolean) i$c.b(52874, new Object[]{this});
            } else {
                if (pageContext.getSilkRoadDetailPresenter() != null) {
                    isCacheNotExpired = pageContext.getSilkRoadDetailPresenter().isCacheNotExpired();
                }
            }

            if (!isCacheNotExpired) {
                if (placeHolderView != null && placeHolderView.getVisibility() != View.VISIBLE) {
                    placeHolderView.setVisibility(View.VISIBLE);
                }
            }
        } else if (state == IStatesView.ViewState.ERROR || state == IStatesView.ViewState.ITEM_NOT_FOUND) {
            hideGalleryImage();
        }
    }

    /**
     * Returns null when the parameter is missing or the deep-link lookup throws; callers test the
     * result with TextUtils.isEmpty.
     */
    private String getMainItemImageUrl() {
        if (i$c != null && B.a(i$c, 52869)) {
            return (String) i$c.b(52869, new Object[]{this});
        }
        String imageUrl = null;
        try {
            imageUrl = pageContext.getDeepLinkParams().get("main_item_image");
        } catch (Exception e) {

        }
        return imageUrl;
    }


    /**
     * Binds the given JSON to the title container; it is called directly and from the
     * template-ready callback.
     */
    final void renderTitle(JSONObject template) {
        if (i$c != null && B.a(i$c, 52862)) {
            i$c.b(52862, new Object[]{this, template});
            return;
        }
        titleView.bindData(template);

    }

    /**
     * Binds the formatted price JSON to the price container.
     */
    final void renderPrice(JSONObject template) {
        if (i$c != null && B.a(i$c, 52864)) {
            i$c.b(52864, new Object[]{this, template});
            return;
        }
        priceView.bindData(template);
    }

    /**
     * Binds the parsed bottom-bar config to the mock bottom bar.
     */
    final void renderBottomBar(JSONObject template) {
        if (i$c != null && B.a(i$c, 52868)) {
            i$c.b(52868, new Object[]{this, template});
            return;
        }
        bottomBarView.bindData(template);

    }

    /**
     * Both branches hide the same mock bar, title, price and loading views; only the first one
     * also hides the container, and only when the container is not already GONE.
     */
    public final void hideGalleryImage() {
        if (i$c != null && B.a(i$c, 52870)) {
            i$c.b(52870, new Object[]{this});
            return;
        }
        PdpLogger.log("GalleryPreRenderImage", "hideGalleryImage: ");
        if (preRenderContainer != null && preRenderContainer.getVisibility() != View.GONE) {
            preRenderContainer.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.GONE);
            hideTopBar();
            resetPreRenderState();
            mockLoadingView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);

        } else {
            bottomBarView.setVisibility(View.GONE);
            resetPreRenderState();
            hideTopBar();
            mockLoadingView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }

    }

    private void hideTopBar() {
        if (i$c != null && B.a(i$c, 52872)) {
            i$c.b(52872, new Object[]{this});
            return;
        }
        View topBar = topBarView;
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the real loading view only when an image URL exists, the loading view is still
     * showing, the pre-render container is already GONE, a presenter exists and its cache has
     * expired.
     */
    public final void updateLoadingVisibility() {
        if (i$c != null && B.a(i$c, 52875)) {
            i$c.b(52875, new Object[]{this});
            return;
        }
        String imageUrl = getMainItemImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (loadingView.getVisibility() == View.GONE) {
            return;
        }
        // For example, with the container GONE and isCacheNotExpired() returning false, neither
        // early return applies, so the loading view is hidden.
        if (preRenderContainer.getVisibility() == View.GONE) {
            if (pageContext.getSilkRoadDetailPresenter() == null) {
                return;
            }
            if (pageContext.getSilkRoadDetailPresenter() != null
                    && pageContext.getSilkRoadDetailPresenter().isCacheNotExpired()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns a fixed config with addToCart and buyNow buttons that have blank titles, and one
     * "im" icon, all with tracking disabled.
     */
    public final String getBottomBarConfigJson() {
        if (i$c != null && B.a(i$c, 52867)) {
            return (String) i$c.b(52867, new Object[]{this});
        }
        // The language check result is not used.
        "es".equals(I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
        String configStr = "{\"btnList\":[{\"title\":\" \",\"type\":\"addToCart\",\"disableTrack\":\"true\"},{\"title\":\" \",\"type\":\"buyNow\",\"disableTrack\":\"true\"}],\"iconList\":[{\"type\":\"im\",\"disableTrack\":\"true\"}]}";
        return configStr;
    }

    /**
     * The three %s slots take the integer part, the other part and the currency, in that order;
     * after formatting, the result replaces this field and is what the template callback parses.
     */
    String priceJsonTemplate = "{\"price\":{\"priceFloor\":\"%s\",\"priceDecimal\":\"%s\",\"currency\":\"%s\"}}";
    private void preRenderPrice() {
        if (i$c != null && B.a(i$c, 52863)) {
            i$c.b(52863, new Object[]{this});
            return;
        }
        String priceIntPart = null;
        String priceOtherPart = null;
        String currency = null;

        try {
            priceIntPart = pageContext.getDeepLinkParams().get("priceIntPart");
            priceOtherPart = pageContext.getDeepLinkParams().get("priceOtherPart");
            currency = pageContext.getDeepLinkParams().get("currency");
            // For example, "12", "50" and "$" give
            // {"price":{"priceFloor":"12","priceDecimal":"50","currency":"$"}}. Formatting runs
            // before the emptiness check, so a null part is written as "null".
            priceJsonTemplate = String.format(priceJsonTemplate, priceIntPart ,priceOtherPart, currency);
        } catch (Exception e) {

        }
        // If any of the three parts is empty, nothing is rendered and the price view is hidden.
        if (TextUtils.isEmpty(priceIntPart) || TextUtils.isEmpty(priceOtherPart) || TextUtils.isEmpty(currency)) {
            priceView.setVisibility(View.GONE);
        } else {
            String domain = pageContext.getChameleonDomain();
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, pageContext);
            CMLTemplateLocator locator = new CMLTemplateLocator(domain, "price_v220630");
            CMLTemplateRequester mRequester = new CMLTemplateRequester(locator, null);
            priceView.setup(chameleon, mRequester, result -> {
                if (result.isSuccess()) {
                    renderPrice((JSONObject) JSON.parse(priceJsonTemplate));
                }
            });
            renderPrice((JSONObject) JSON.parse(priceJsonTemplate));
        }
    }


}
