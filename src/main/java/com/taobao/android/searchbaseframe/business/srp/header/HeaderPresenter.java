/*
 * Drives the header widget. init builds the view and child widgets in a fixed order, subscribes to
 * the datasource and the widget's event bus, and reports header height and scroll offset as page
 * events. The event handlers then adjust the app bar: they bind a scrolling partner, reset the
 * offset, stop header scroll for the scene layer, and refill the fold, half-sticky and sticky
 * containers when the child page changes its header widgets. showSceneLayer is read once in init;
 * it chooses which height event is posted and whether the scene mask expands.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneConfig;
import com.taobao.android.searchbaseframe.business.srp.header.event.SrpHeaderEvents;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEventMarkers;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public final class HeaderPresenter extends BaseWidgetPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> implements IBaseSrpHeaderPresenter {

    /**
     * Copied from the page parameter in init. Only a Boolean true turns it on; any other value, or
     * a missing one, leaves it false.
     */
    private boolean showSceneLayer = false;

    @Override
    public final void init() {
        // 图层开关状态
        Object showSceneLayer = getWidget().getModel().getPageModel().getParam("showSceneLayer");
        this.showSceneLayer = showSceneLayer instanceof Boolean && (Boolean) showSceneLayer;

        WidgetModelAdapter modelAdapter = getWidget().getModel();
        final AbsSearchDatasource ds = modelAdapter.getInitDatasource();

        // init common
        getIView().setStickySearchBar(modelAdapter.isStickySearchBar());
        // The sticky flag is stored just before this, since BaseSrpHeaderView reads it only inside
        // createView.
        getWidget().ensureView();

        // init searchbar
        if (modelAdapter.isShowSearchBar()) {
            BaseSrpHeaderWidget widget = getWidget();
            HeaderFactory factory = (HeaderFactory) widget.getCore().factory().headerFactory();
            Creator creator = factory.searchBarWidget;
            BaseSrpParamPack param = widget.getCreatorParam();
            // The search bar widget is placed in the search bar container, and its view reaches
            // the header through SearchBarViewSetter.
            param.container = ((IBaseSrpHeaderView) widget.getIView()).getSearchBarConainer();
            param.setter = new SearchBarViewSetter(widget);
            ((IBaseSrpHeaderView) widget.getIView()).setStandaloneSearchBar(widget.getModel().getPageModel().getBooleanParam("standaloneSearchBar"));
            // The standalone flag is set before create, so when the new widget adds its view,
            // setSearchBar already knows whether to move the bar into the header's parent.
            widget.searchBarWidget = (ModWidget) creator.create(param);
        }
        // init tab
        if (!modelAdapter.isTabHidden()) {
            getWidget().initTabWidget();
        }

        // The loading widget is always created, unlike the search bar and tab, which depend on the
        // model.
        getWidget().initLoadingWidget();

        ds.subscribe(HeaderPresenter.this);

        getIView().addAppBarLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reported height is the laid-out height plus the current translation; for
                // example, height 300 with translation 120 posts 420. showSceneLayer picks between
                // SyncAppbarHeight and SyncHeaderHeight.
                int height = bottom - top;
                if (HeaderPresenter.this.showSceneLayer) {
                    getWidget().postEvent(PageEvent.SyncAppbarHeight.create((int) (height + getIView().getAppBarLayout().getTranslationY())));
                } else {
                    getWidget().postEvent(PageEvent.SyncHeaderHeight.create((int) (height + getIView().getAppBarLayout().getTranslationY())));
                }
            }
        });

        getIView().getAppBarLayout().setAppBarMoveListner(new SlideFrameLayout.AppBarMoveListner() {
            @Override
            public void onAppBarMove(int offset) {
                getWidget().postEvent(new PageEvent.AppBarMove(offset));
            }
        });

        // Registers this presenter on the widget's event bus; the onEventMainThread methods below
        // are its handlers.
        getWidget().subscribeEvent(this);
    }

    public void onEventMainThread(PageEvent.BindPartner event) {
        SearchAppBarLayout.AppBarPartner appBarPartner = event.partner;
        getIView().setAppBarPartner(appBarPartner);
        // Links both ways, so the header knows the partner and the partner knows the header. A
        // null partner is still handed to the header, but nothing is linked back.
        if (appBarPartner != null) {
            appBarPartner.setPartner(getIView().getAppBarLayout());
        }
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        // 只有在需要清空header的时候才设置header的偏移为0
        if (!event.isClear()) {
            return;
        }
        getIView().resetOffset();
    }

    public void onEventMainThread(SrpHeaderEvents srpHeaderEvents) {
        // Unlike ClearHeaderEvent, any SrpHeaderEvents resets the offset regardless of its
        // content.
        getIView().resetOffset();
    }

    public void onEventMainThread(final PageEventMarkers pageEvents) {
        if (getIView().getView() != null) {
            // The offset is reset directly and AppBarMove(0) is posted, so AppBarMove listeners
            // see the same zero the app bar now has. Nothing happens if the view is not created
            // yet.
            getIView().getView().setOffset(0);
            getWidget().postEvent(new PageEvent.AppBarMove(0));
        }
    }

    public void onEventMainThread(PageEvent.SetupSceneLayerMask pageEvent) {
        final SearchAppBarLayout appBarLayout = getIView().getView();
        if (appBarLayout == null) {
            return;
        }
        // Only the first child that is not GONE and has layout params gets stopScroll, and the
        // loop stops there. For example, if child 0 is GONE, child 1 gets the flag.
        for (int i = 0, count = appBarLayout.getChildCount(); i < count; i++) {
            View child = appBarLayout.getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            SearchAppBarLayout.LayoutParams lp = (SearchAppBarLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                continue;
            }
            lp.stopScroll = pageEvent.stopHeaderScroll;
            break;
        }
    }

    public void onEventMainThread(final ChildPageEvent.HeaderWidgetChanged event) {
        // The done flag makes a repeated run of this same runnable do nothing.
        new SafeRunnable() {
            private boolean done = false;

            @Override
            public void runSafe() {
                if (done) return;
                done = true;
                // All three containers are emptied before refilling, so views from the previous
                // child page never stay. Each list is added in order, and a null list leaves its
                // container empty.
                getIView().clearFoldContainer();
                getIView().clearHalfStickyContainer();
                getIView().clearStickyContainer();
                if (event.foldWidgets != null) {
                    event.foldWidgets.size();
                    for (ModWidget widget : event.foldWidgets) {
                        getIView().addFoldView(widget.getView());
                    }
                }
                if (event.halfStickyWidgets != null) {
                    event.halfStickyWidgets.size();
                    for (ModWidget widget : event.halfStickyWidgets) {
                        getIView().addHalfStickyView(widget.getView());
                    }
                }
                if (event.stickyWidgets != null) {
                    event.stickyWidgets.size();
                    for (ModWidget widget : event.stickyWidgets) {
                        getIView().addStickyView(widget.getView());
                    }
                }

                View maskView = getIView().getSceneLayerMask();
                if (maskView != null) {
                    // The mask height is changed on its existing params object.
                    ViewGroup.LayoutParams lp = maskView.getLayoutParams();
                    // 先归0高度，有图层再展开
                    lp.height = 0;
                    // Only the first scene widget counts, and only while showSceneLayer is on. A
                    // ChildPageSceneConfig supplies its top offset; any other widget supplies its
                    // view's current height, which is 0 if the view is not laid out yet.
                    if (event.sceneLayerWidgets != null && !event.sceneLayerWidgets.isEmpty()) {
                        // 只取第一个图层widget
                        ModWidget firstSceneWidget = event.sceneLayerWidgets.get(0);
                        // 图层开关打开时再去展开mask
                        if (HeaderPresenter.this.showSceneLayer) {
                            if (firstSceneWidget instanceof ChildPageSceneConfig) {
                                lp.height = ((ChildPageSceneConfig) firstSceneWidget).getTopOffset();
                            } else {
                                lp.height = firstSceneWidget.getView().getHeight();
                            }
                        }
                    }
                }
            }
        }.run();
    }
}
