/*
 * Drives the top bar of the search-result page. On init it pushes shop or category mode, theme and
 * an optional custom title into the view, hides the soft keyboard, and subscribes to the initial
 * datasource and the widget's event bus. Titles come from updateTitle, which runs again after each
 * SearchResultEvent and ClearHeaderEvent, while the onEventMainThread handlers react to errors,
 * card events, tab changes and list-style setup. User actions forwarded by the view log tracking
 * data and then route through SrpRouter or the navigation helper. The mode, theme and title
 * setters run before attachToContainer because the view reads those flags only in createView.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.srp.SrpFactory;
import com.zalnotra.android.search.srp.SrpRouter;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.zalnotra.android.search.srp.error.SrpErrorEvent;
import com.zalnotra.android.search.srp.error.SrpErrorPageMarker;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.srp.onesearch.OneSearchCloseEvent;
import com.zalnotra.android.search.srp.onesearch.OneSearchEvent;
import com.zalnotra.android.search.srp.promotionHeader.HeaderScaleListener;
import com.zalnotra.android.search.srp.promotionHeader.SearchPromotionWidget;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerE;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.nav.Dragon;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public final class LasSrpSearchBarPresenterImpl extends BaseWidgetPresenter<LasSrpSearchBarViewContract, SearchBarWidget>
        implements LasSrpSearchBarPresenter, HeaderScaleListener {

    /**
     * Holds the "navTitle" parameter of the initial datasource, captured in init; when it is
     * non-empty it overrides every other title source in updateTitle.
     */
    private String customTitle;

    @Override
    public void init() {
        // Mode flags must be set before attachToContainer below, since the view reads them only
        // while building its layout.
        if (getWidget().getModel().isInShop()) {
            getIView().setInShopMode();
        }
        if (getWidget().getModel().isCategory()) {
            getIView().setIsCategoryMode();
        }
        getScenario();
        // Theme flag and color are looked up for the scenario ("shop" or "main", see getScenario)
        // and only stored in the view for createView to apply.
        getIView().setTheme(UtLogBuilderUtils.isThemeEnabled(getScenario(), "false"), UtLogBuilderUtils.getThemeColor(getScenario(), "#FFFFFF"));
        // The assignment inside the condition keeps the parameter for later updateTitle calls. A
        // non-empty value switches the view to title-only mode, which drops the toolbar menu,
        // shows the right search button and ignores clicks on the bar.
        if (!TextUtils.isEmpty(customTitle = getWidget().getModel().getInitDatasource().getParamValue("navTitle"))) {
            getIView().setTitleOnly(true);
            getIView().setNavTitle(customTitle);
        }

        getWidget().attachToContainer();
        // hide keyboard
        try {
            // Any exception here, such as a null activity or window, is swallowed so that failing
            // to hide the keyboard cannot abort init.
            Activity activity = getWidget().getActivity();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception ignored) {}

        // The title is set first, then the presenter subscribes to the datasource and the widget
        // bus so that later results and events reach the handlers below.
        updateTitle();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);

        // promotion header
        SearchPromotionWidget promotionWidget = (SearchPromotionWidget) getWidget().getModel().getPageModel()
                .findWidget("SRPPromotion");
        // The promotion widget is optional; when it is found, this presenter registers as its
        // HeaderScaleListener.
        if (promotionWidget != null) {
            promotionWidget.addListener(this);
        }
    }

    @Override
    public void setPrimaryScale(float scale) {
    }

    /**
     * Picks the query text for the bar. A non-empty customTitle wins; otherwise the keyword is
     * used for the "keyword" and "store" scenarios, and the datasource title for any other or
     * missing scenario. For example, search_scenario "category" gives getTitle() and "store" gives
     * getKeyword(). With a null widget or model the title stays "" and the view still receives it.
     */
    private void updateTitle() {
        String title = "";
        String searchScenarioName = "";
        LasSrpSearchBarViewContract v = getIView();
        if (getWidget() != null && getWidget().getModel() != null) {
            LasDatasource datasource = getWidget().getModel().getInitDatasource();

            if(TextUtils.isEmpty(customTitle)) {
                searchScenarioName = datasource.getCurrentParam().getParamValue("search_scenario");
                if(!"keyword".equals(searchScenarioName) && !"store".equals(searchScenarioName)) {
                    title = datasource.getTitle();
                } else {
                    title = datasource.getKeyword();
                }
            } else {
                title = customTitle;
            }

        }
        v.setTitle(title);

    }


    @Override
    public void changeListStyle(ListStyle listStyle) {
        // Tracking is sent first, so the click is logged even when the change is refused below.
        SearchTrackHelper.clickRuleForm(getWidget().getModel(), listStyle.name().toLowerCase());
        LasDatasource ds = getWidget().getModel().getCurrentDatasource();
        // The remote config value "runningChangeStyle" (default "true") decides whether the style
        // may change while a search task runs; any other value turns the click into a no-op during
        // a running task.
        String runningChangeStyle = OrangeConfig.getInstance().getConfig("search", "runningChangeStyle", "true");
        if (ds.isTaskRunning()) {
            if (!"true".equals(runningChangeStyle)) {
                return;
            }
        }
        // After the style is stored, the icon is updated and two bus events go out; ListStyleClick
        // carries the current datasource's tab.
        ds.setUserListStyle(listStyle);


        // update UI style icon
        getIView().setListStyleIcon(listStyle);

        getWidget().postEvent(new SortBarEvent.ListStyleClick(listStyle, ds.getTab()));
        getWidget().postEvent(new SortBarEventMarkerE());
    }

    @Override
    public void onBackClick() {
        LasModelAdapter model = getWidget().getModel();
        // Track params are filled from the current datasource only when a model exists; the spm is
        // added, the hit is sent, and only then does the page navigate back.
        HashMap<String, String> trackParams = new HashMap();
        if (model != null) {
            TrackUtil.fillTrackParams(model.getCurrentDatasource(), trackParams);
        }

        trackParams.put("spm", TrackUtil.joinSpm("a2a4p", "searchlist", "backbtn"));
        TrackUtil.sendCustomHit(2101, "page_searchList", "page_searchList_backbtn_click", trackParams);


        SrpRouter.backToSearchPage(getWidget().getActivity(), getWidget().getModel());
    }

    @Override
    public void openCategory() {
        LasModelAdapter model = getWidget().getModel();
        // Source and scenario are written onto the model before routing, so they are already in
        // place when the search box opens.
        TrackUtil.setSourceAndScenario(model,
                "category_tab", "category");
        SrpRouter.openSearchBox(getWidget().getActivity(), model);
    }

    @Override
    public void openCart() {
        LasModelAdapter adapter = getWidget().getModel();
        SearchTrackHelper.clickTopCart(adapter);
        // The cart click is tracked before the fixed cart deep link is started through the
        // navigation helper.
        Dragon.fromUrl(getWidget().getActivity(),"shopapp://native.m.shop.example/shopping_cart").start();
    }


    @Override
    public void destroy() {
        // The view is torn down first; unsubscribing is wrapped so that an exception from a
        // missing model or datasource cannot stop destroy.
        this.getIView().destroy();

        try {
            getWidget().getModel().getInitDatasource().unsubscribe(this);
            getWidget().unsubscribeEvent(this);
            getWidget().getModel().getInitDatasource().unsubscribe(this);
        } catch (Exception ignored){
        }

    }


    @Override
    public void setSecondaryScale(float scale) {

    }

    @Override
    public void onSearchClick() {
        LasModelAdapter model = getWidget().getModel();

        // Outside shop mode, a non-empty scene tag from LasSapModule is recorded as the source
        // with scenario "keyword"; inside a shop the existing source is kept.
        if (!model.isInShop()) {
            if (!TextUtils.isEmpty(LasSapModule.getSceneTag())) {
                TrackUtil.setSourceAndScenario(model, LasSapModule.getSceneTag(),
                        "keyword");
            }
        }
        SearchTrackHelper.clickSearchBar(getWidget().getModel());
        SrpRouter.openSearchPage(getWidget().getActivity(), model);
    }


    /**
     * An error-page marker closes the whole activity.
     */
    public void onEventMainThread(SrpErrorPageMarker marker) {
        getWidget().getActivity().finish();
    }


    /**
     * Setting "q" to an empty string before routing opens the search page with an empty query.
     */
    public void onEventMainThread(SrpErrorEvent evt) {
        if (getWidget() == null || getWidget().getModel() == null) return;

        // force open search page
        LasDatasource ds = getWidget().getModel().getCurrentDatasource();
        ds.getCurrentParam().setParam("q", "");
        SrpRouter.openSearchPage(getWidget().getActivity(), getWidget().getModel());
    }


    /**
     * A card event restarts the search on the scope datasource; append mode is switched off first
     * so doNewSearch runs as a fresh, non-appending search.
     */
    public void onEventMainThread(CardEvents evt) {
        if (getWidget() == null || getWidget().getModel() == null) return;
        LasDatasource ds = getWidget().getModel().getScopeDatasource();
        ds.setAppendMode(false);
        ds.doNewSearch();
    }

    /**
     * Shows the current datasource title directly, without the customTitle and scenario rules of
     * updateTitle.
     */
    public void onEventMainThread(SrpFactory evt) {
        LasModelAdapter model = getWidget().getModel();
        getIView().setTitle(model.getCurrentDatasource().getTitle());
    }

    public void onEventMainThread(OneSearchEvent event) {
        // 隐藏当前 bar
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getIView().getView() != null) {
                    getIView().getView().setVisibility(View.GONE);
                }
            }
        });
    }


    public void onEventMainThread(OneSearchCloseEvent event) {
        getIView().getView();
    }

    /**
     * Guards against a missing view before the initial style icon is applied.
     */
    public void onEventMainThread(SortBarEvent.InitListStyle event) {
        if (getIView() != null) {
            getIView().setListStyleIcon(event.toStyle);
        }
    }

    public void onEventMainThread(ChildPageEvent.TabChanged event) {
        if (getWidget() == null) return;
        // 更新 ListStyle icon
        if (getWidget().getModel() == null) return;
        if (getIView() == null) return;

        // After a tab switch, the icon is read from the UI list style of the new current
        // datasource.
        LasDatasource ds = getWidget().getModel().getCurrentDatasource();
        getIView().setListStyleIcon(ds.getUIListStyle());
    }

    /**
     * The title is refreshed before the null checks, so even an event without a datasource updates
     * it.
     */
    public void onEventMainThread(SearchResultEvent event) {
        // update title
        updateTitle();

        if (event == null || event.getDatasource() == null) return;
        // Only a LasSearchResult carries MainInfoExt. The nav title becomes pageTitle only for the
        // "category", "poolid" and "brand" scenarios, and only when both the scenario and
        // pageTitle are non-empty. For example, "brand" with a pageTitle updates the nav title,
        // while "keyword" leaves it alone.
        if (event.getDatasource().getTotalSearchResult() instanceof LasSearchResult) {
            String valueScenario = event.getDatasource().getCurrentParam().getParamValue("search_scenario");
            MainInfoExt mainInfo = ((LasSearchResult)event.getDatasource().getTotalSearchResult()).getMainInfoExt();
            if (TextUtils.isEmpty(valueScenario) || TextUtils.isEmpty(mainInfo.pageTitle)) {
                return;
            }
            if (TextUtils.equals("category", valueScenario)
                    || TextUtils.equals("poolid",valueScenario)
                    || TextUtils.equals("brand",valueScenario)) {
                getIView().setNavTitle(mainInfo.pageTitle);
            }

        }

    }

    /**
     * Returns "shop" in shop mode and "main" otherwise; init uses it as the key for the theme
     * lookup.
     */
    protected final String getScenario() {
        LasModelAdapter model = getWidget().getModel();
        if (model.isInShop()) {
            return "shop";
        } else {
            return "main";
        }
    }

    @Override
    public void onCloseClick() {
        // Close logs the same search-bar click as onSearchClick, then finishes the activity when
        // there is one.
        SearchTrackHelper.clickSearchBar(getWidget().getModel());
        Activity activity = getWidget().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onSearchBoxClick() {
        // Unlike openCategory, this routes to the search box without changing the source or
        // scenario.
        LasModelAdapter model = getWidget().getModel();
        SrpRouter.openSearchBox(getWidget().getActivity(), model);
    }

    /**
     * Recomputes the title by the same rules after the header is cleared.
     */
    public void onEventMainThread(ClearHeaderEvent event) {
        updateTitle();
    }
}
