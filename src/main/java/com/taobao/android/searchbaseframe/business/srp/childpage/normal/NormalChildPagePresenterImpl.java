/*
 * Drives a search result child page: on first load it creates the list and filter widgets and
 * subscribes to the datasource and events, then either starts a new search or re-renders the
 * cached result. Rendering tears down every header widget and rebuilds fold, half-sticky, sticky
 * and scene headers from the result's theme lists. When scene layer is enabled, app bar, pull and
 * scene layer events update the shared offsets (appbarHeight, appbarOffset, listOffset,
 * pageWidth), and updateTranslation turns them into Y translations of the refresh layout and
 * content frames. init must run before loadSearchResult, because the flag it reads decides whether
 * layout changes are observed.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.header.event.SrpHeaderEvents;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneView;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public class NormalChildPagePresenterImpl extends BaseWidgetPresenter<NormalChildPageView, BaseSrpNormalChildPageWidget> implements NormalChildPagePresenter {

    /**
     * Height of the content view, taken from its layout listener; it stays 0 unless scene layer is
     * enabled, since only then is that listener added.
     */
    private int pageWidth = 0;
    /**
     * App bar height from SyncAppbarHeight, raised by the scene top offset when it is smaller than
     * that offset.
     */
    private int appbarHeight = 0;
    /**
     * How far the app bar has moved, as reported by AppBarMove while the page is active.
     */
    private int appbarOffset = 0;

    /**
     * Extra downward shift of the refresh layout from pulling or scene animation; reset to 0 on
     * each full render.
     */
    protected int listOffset = 0;
    /**
     * Scene layer config; while null, the pull and scene layer event handlers do nothing.
     */
    private ChildPageSceneConfig sceneLayer = null;

    /**
     * Read once in init from the showSceneLayer page parameter; only a Boolean true enables it,
     * and any other value or absence leaves it false.
     */
    private boolean sceneLayerEnabled;
    // 10001: folded, 10002: expanded, 10003: hidden
    private int sceneState = 10001;

    /**
     * Guards the one-time widget creation and subscription, so repeated loads don't create or
     * subscribe twice.
     */
    private boolean initialized = false;

    @Override
    public final void init() {
        Object visibility = getWidget().getModel().getPageModel().getPageParam("showSceneLayer");
        sceneLayerEnabled = visibility instanceof Boolean && (Boolean) visibility;

        getWidget().ensureView();
    }

    @Override
    public void loadSearchResult() {
        if (!initialized) {
            initialized = true;
            getWidget().createListWidget();
            getWidget().createFilterWidget();
            getWidget().getModel().getScopeDatasource().subscribe(this);
            getWidget().subscribeEvent(this);
            getWidget().subscribeScopeEvent(this);
            getWidget().attachListPullListener();

            // Layout listening is only needed to feed pageWidth for scene layer translation.
            if (sceneLayerEnabled) {
                observeLayoutChanges();
            }
        }

        AbsSearchDatasource datasource = getWidget().getModel().getScopeDatasource();
        // With no result yet a new search is started; otherwise the cached result is rendered at
        // once with a scroll reset, and a RefreshEvent is posted on the scope.
        if (datasource.getTotalSearchResult() == null) {
            datasource.doNewSearch();
        } else {
            renderResult(true, false);
            getWidget().postScopeEvent(RefreshEvent.create());
        }
    }

    /**
     * Follows a pull gesture for transparent scene layers. When expanded, the pull offset is added
     * to the scene height (bottom minus top offset): offset 20 with top 100 and bottom 300 gives
     * listOffset 220. Negative results clamp to 0.
     */
    public void onEventMainThread(PageEvent.ListPulled event) {
        if (sceneLayer != null && sceneLayer.isTransparent()) {
            if (sceneState == 10002) {
                int diff = sceneLayer != null ? sceneLayer.getBottomOffset() - sceneLayer.getTopOffset() : 0;
                listOffset = (int) (event.offset + diff);
            } else {
                listOffset = (int) event.offset;
            }

            listOffset = Math.max(0, listOffset);
            updateTranslation();
        }
    }

    /**
     * Rebuilds header widgets from the current total result, but only when needResetScroll is
     * true. Old widgets are destroyed and their lists cleared, and the scene layer and listOffset
     * are reset, before the result is checked, so a null or failed result leaves the page with no
     * headers.
     */
    public void renderResult(boolean needResetScroll, boolean isRefresh) {
        if (!needResetScroll) {
            return;
        }

        BaseSrpNormalChildPageWidget widget = getWidget();
        for (ModWidget w : widget.mFoldWidgets) {
            w.destroy();
        }
        widget.mFoldWidgets.clear();
        getWidget().clearStickyWidgets();

        widget = getWidget();
        for (ModWidget w : widget.mHalfStickyWidgets) {
            w.destroy();
        }
        widget.mHalfStickyWidgets.clear();
        getWidget().clearSceneLayerWidgets();

        // Clearing the scene layer also turns pulling off when scene layer is enabled.
        setSceneLayer(null);
        listOffset = 0;

        BaseSearchResult result = getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            getCore().log().error("BaseSrpChildPagePresenter", "result is null when search finished");
            return;
        }

        if (result.isFailed()) {
            return;
        }

        ResultLayoutInfoBean resultLayoutInfoBean = result.getThemeBean();

        // Each theme list names mods by key; empty names and names with no mod in the result are
        // logged and skipped, and the rest become widgets in list order.
        for (String name : resultLayoutInfoBean.foldHeaders) {
            if (TextUtils.isEmpty(name)) {
                getCore().log().error("BaseSrpChildPagePresenter",
                    "empty mod field in theme");
                continue;
            }

            BaseTypedBean modBean = result.getMod(name);
            if (modBean  == null) {
                getCore().log().error("BaseSrpChildPagePresenter", "no mod for : " + name);
                continue;
            }

            getWidget().addFoldWidget(modBean);
        }

        for (String name : resultLayoutInfoBean.halfStickyHeaders) {
            if (TextUtils.isEmpty(name)) {
                getCore().log().error(
                    "BaseSrpChildPagePresenter",
                    "empty mod field in theme");
                continue;
            }

            BaseTypedBean modBean = result.getMod(name);
            if (modBean  == null) {
                getCore().log().error("BaseSrpChildPagePresenter", "no mod for : " + name);
                continue;
            }

            getWidget().addHalfStickyWidget(modBean);
        }

        for (String name : resultLayoutInfoBean.stickyHeaders) {
            if (TextUtils.isEmpty(name)) {
                getCore().log().error(
                    "BaseSrpChildPagePresenter",
                    "empty mod field in theme");
                continue;
            }

            BaseTypedBean modBean = result.getMod(name);
            if (modBean == null) {
                getCore().log().error("BaseSrpChildPagePresenter", "no mod for : " + name);
                continue;
            }

            getWidget().addStickyWidget(modBean);
        }

        for (String name : resultLayoutInfoBean.sceneHeaders) {
            if (TextUtils.isEmpty(name)) {
                getCore().log().error(
                    "BaseSrpChildPagePresenter",
                    "empty mod field in theme");
                continue;
            }

            BaseTypedBean modBean = result.getMod(name);
            if (modBean  == null) {
                getCore().log().error("BaseSrpChildPagePresenter", "no mod for : " + name);
                continue;
            }

            getWidget().addSceneLayerWidget(modBean);
        }

        // search datasource and has result
        if (getWidget().getModel().getCurrentDatasource() == getWidget().getModel().getScopeDatasource()) {
            // Fires only when the scope datasource is the model's current one.
            getWidget().onHeadersRendered();
        }
    }

    /**
     * Tracks app bar movement only while this page is active, so an inactive page keeps its last
     * offset.
     */
    public void onEventMainThread(PageEvent.AppBarMove event) {
        if (!sceneLayerEnabled) {
            return;
        }

        if (getWidget().getModel().isActive()) {
            appbarOffset = event.movedOffset;
            updateTranslation();
        }
    }

    public void onEventMainThread(PageEvent.SyncAppbarHeight event) {
        if (!getWidget().getModel().isActive()) {
            return;
        }
        if (!sceneLayerEnabled) {
            return;
        }

        appbarHeight = event.height;

        // The top offset is added rather than substituted: height 50 with top offset 80 becomes
        // 130.
        if (sceneLayer != null && appbarHeight < sceneLayer.getTopOffset()) {
            appbarHeight += sceneLayer.getTopOffset();
        }

        updateHeaderHeight();
    }

    /**
     * Expands a transparent scene layer: switches the refresh layout to the expanded pull mode and
     * moves the list down by bottom minus top offset, either at once or over a 300 ms animation
     * from the current listOffset.
     */
    public void onEventMainThread(PageEvent.SceneLayerExpand event) {
        if (!sceneLayerEnabled) {
            return;
        }

        if (sceneLayer != null && sceneLayer.isTransparent()) {
            ((ChildPageSceneView) getIView()).getRefreshLayout().setPullMode(10002);
            sceneState = 10002;

            boolean immediate = event.immediate;
            int moveDistance = sceneLayer == null ? 0 : sceneLayer.getBottomOffset() - sceneLayer.getTopOffset();
            if (immediate) {
                listOffset = moveDistance;
                updateTranslation();
            } else {
                animateListOffset(listOffset, moveDistance);
            }
        }
    }

    /**
     * Folds back: the pull mode returns to folded and listOffset animates to 0.
     */
    public void onEventMainThread(PageEvent.SceneLayerFold event) {
        if (!sceneLayerEnabled) {
            return;
        }

        if (sceneLayer != null && sceneLayer.isTransparent()) {
            ((ChildPageSceneView) getIView()).getRefreshLayout().setPullMode(10001);
            sceneState = 10001;
            animateListOffset(listOffset, 0);
        }
    }

    /**
     * Hides the scene: listOffset animates to 0, and a ScrollListBy event asks for a scroll by the
     * scene top offset.
     */
    public void onEventMainThread(PageEvent.SceneLayerHidden event) {
        if (!sceneLayerEnabled) {
            return;
        }

        if (sceneLayer != null && sceneLayer.isTransparent()) {
            ((ChildPageSceneView) getIView()).getRefreshLayout().setPullMode(10003);
            sceneState = 10003;
            animateListOffset(listOffset, 0);

            int moveDistance = sceneLayer.getTopOffset();
            getWidget().postEvent(PageEvent.ScrollListBy.create(moveDistance));
        }

    }

    /**
     * Only new searches rebuild headers; for other results renderResult receives false and returns
     * at once.
     */
    public void onEventMainThread(SearchResultEvent event) {
        renderResult(event.isNewSearch(), true);
    }

    /**
     * Forwards a header clear request as a new SrpHeaderEvents on the widget.
     */
    public void onEventMainThread(ClearHeaderEvent event) {
        if (event.shouldClearHeader()) {
            getWidget().postEvent(new SrpHeaderEvents());
        }
    }

    /**
     * Handles named commands only while active. For operateSearchList, showType maps to refresh
     * layout calls: hidden releases directly unless onReachBottomHidden is YES, full triggers a
     * refresh, normal cancels, and other values do nothing.
     */
    public void onEventMainThread(CommonPageEvent.NxHandleEvent event) {
        if (TextUtils.isEmpty(event.event)) {
            return;
        }

        if (!getWidget().getModel().isActive()) {
            return;
        }

        switch (event.event) {
            case "operateSearchList":
                JSONObject params = event.params;
                if (getIView() instanceof ChildPageSceneView) {
                    SwipeRefreshFrameLayout refreshView = ((ChildPageSceneView) getIView()).getRefreshLayout();

                    String showType = params.getString("showType");
                    if (!TextUtils.isEmpty(showType)) {
                        switch (showType) {
                            case "hidden":
                                boolean isMore = TextUtils.equals(params.getString("onReachBottomHidden"), "YES");
                                if (!isMore) {
                                    refreshView.notifyDirectRelease("fromWeex");
                                }
                                break;
                            case "full":
                                refreshView.notifyRefresh("fromWeex");
                                break;
                            case "normal":
                                refreshView.notifyCancel("fromWeex");
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Turns the shared offsets into translations: the refresh layout sits below the header
     * (appbarHeight + appbarOffset) plus listOffset, the swipe frame drops by pageWidth, and the
     * content frame moves up by header plus pageWidth. For example, appbarHeight 200, appbarOffset
     * -50, listOffset 0 and pageWidth 100 give 150, 100 and -250.
     */
    private void updateTranslation() {
        int realHeaderOffset = appbarHeight + appbarOffset;

        ChildPageSceneView fragmentView = (ChildPageSceneView) getIView();
        fragmentView.getRefreshLayout().setTranslationY(listOffset + realHeaderOffset);
        fragmentView.getSwipeContentFrame().setTranslationY(pageWidth);
        fragmentView.getContentFrame().setTranslationY(-(realHeaderOffset + pageWidth));
    }

    /**
     * Publishes the combined header height (appbarHeight + pageWidth) and reapplies translations,
     * but only while the page is active.
     */
    private void updateHeaderHeight() {
        if (getWidget().getModel().isActive()) {
            getWidget().postEvent(
                PageEvent.SyncHeaderHeight.create(appbarHeight + pageWidth)
            );
            updateTranslation();
        }
    }

    /**
     * Animates listOffset over 300 ms, writing each frame's value and reapplying translations.
     */
    private void animateListOffset(int startValue, int endValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(startValue, endValue);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                listOffset = (int) animator.getAnimatedValue();
                updateTranslation();
            }
        });
        animator.start();
    }

    /**
     * Uses the content layout's height (bottom minus top) as pageWidth and re-syncs the header
     * height on every layout change.
     */
    protected void observeLayoutChanges() {
        ((ChildPageSceneView) getIView()).addContentLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                pageWidth = height;
                updateHeaderHeight();
            }
        });
    }

    /**
     * Pulling is enabled only for a non-null transparent layer, and only when scene layer is
     * enabled; otherwise the refresh layout is left untouched.
     */
    @Override
    public final void setSceneLayer(ChildPageSceneConfig layer) {
        this.sceneLayer = layer;
        if (sceneLayerEnabled) {
            ((ChildPageSceneView) getIView()).getRefreshLayout().setPullEnabled(layer != null && layer.isTransparent());
        }
    }
}
