/*
 * Rebuilds three groups of header widgets (fold, sticky and list headers) from the search result
 * whenever a refresh, a new search or a header update event arrives. Old dynamic widgets of a
 * matching type are reused, and leftover old widgets are destroyed. On each list scroll, page
 * offset change or tab change, it measures header views against the recycler view's window
 * position. It uses these measurements to fire appear/disappear callbacks and to post a scroll
 * index change event. init must run first, because it sets recyclerView and pageWidget, which
 * every measurement dereferences.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.HeaderUpdateEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.mod.ExposureAwareMod;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ITypedWidget;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.ListChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.event.PageConfigEvent;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * xsl listheader presenter：
 * 除listHeader外，还负责管理fold和sticky头部的创建
 */
public final class ListHeaderPresenterImpl extends BaseWidgetPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget> implements IListHeaderPresenter, XslPageLayout.OnOffsetChangedCallback {
    private static final String TAG = "BaseXslListHeaderPresenter";

    /**
     * Scratch buffer shared by every getLocationInWindow call, where index 1 is the y position in
     * the window; each measurement reads location[1] into a local before the next call overwrites
     * it.
     */
    private final int[] location = new int[2];
    /**
     * Set in init only when the parent is a ListChildPageWidget; the scroll measurements read it
     * without a null check.
     */
    private RecyclerView recyclerView;
    private BaseXslPageWidget pageWidget;

    /**
     * Last reported visibility per widget, index-aligned with mFoldWidgets, mListHeaderWidgets and
     * mStickyWidgets. A size mismatch replaces the array with an all-false one, so visible widgets
     * get onAppear again after a rebuild.
     */
    private boolean[] foldVisible = new boolean[0];
    private boolean[] listHeaderVisible = new boolean[0];
    private boolean[] stickyVisible = new boolean[0];

    /**
     * Last posted indices, where -1 means none; an event is posted only when either value changes.
     */
    private int headerScrollIndex = -1;
    private int pinnedScrollIndex = -1;

    /**
     * Does nothing for non-delta calls (RefreshEvent always passes true; SearchResultEvent passes
     * isNewSearch). Each group is first removed from the widget, and the removed list serves as
     * the reuse pool while rebuilding from the last search result. Anything still in the pool
     * afterwards is destroyed. A null or failed result destroys every old widget and builds
     * nothing.
     */
    private void onSearchFinished(boolean delta) {
        if (!delta) {
            return;
        }

        /*
         * build fold and sticky widgets
         */
        if (delta) {
            LinkedList<ModWidget> oldFoldWidgets = getWidget().removeFoldWidgets();
            LinkedList<ModWidget> oldStickyWidgets = getWidget().removeStickyWidgets();

            XslSearchResult result = (XslSearchResult) getWidget().getModel().getScopeDatasource().getLastSearchResult();
            if (result == null) {
                core().log().warn(TAG, "result is null when search finished");
                for (ModWidget oldFoldWidget : oldFoldWidgets) {
                    oldFoldWidget.destroy();
                }
                for (ModWidget oldWidget : oldStickyWidgets) {
                    oldWidget.destroy();
                }
            } else if (result.isFailed()) {
                for (ModWidget oldFoldWidget : oldFoldWidgets) {
                    oldFoldWidget.destroy();
                }
                for (ModWidget oldWidget : oldStickyWidgets) {
                    oldWidget.destroy();
                }
            } else {
                XslLayoutInfo info = result.getLayoutInfo();

                // The create calls take reused widgets out of oldFoldWidgets/oldStickyWidgets, so
                // the destroy loops below only reach widgets that found no new match.
                createFoldHeaders(result, info, oldFoldWidgets);
                createStickyHeaders(result, info, oldStickyWidgets);

                for (ModWidget oldFoldWidget : oldFoldWidgets) {
                    oldFoldWidget.destroy();
                }
                for (ModWidget oldWidget : oldStickyWidgets) {
                    oldWidget.destroy();
                }
            }
        }

        /*
         * build list headers
         */
        {
            // clean old widgets
            LinkedList<ModWidget> oldListHeaderWidgets = getWidget().removeListHeaderWidgets();

            // The list header section repeats the null/failure handling on its own, because these
            // early returns must not skip the fold and sticky work above.
            XslSearchResult result = (XslSearchResult) getWidget().getModel().getScopeDatasource().getLastSearchResult();
            if (result == null) {
                core().log().warn(TAG, "result is null when search finished");
                for (ModWidget oldWidget : oldListHeaderWidgets) {
                    oldWidget.destroy();
                }
                return;
            }

            if (result.isFailed()) {
                for (ModWidget oldWidget : oldListHeaderWidgets) {
                    oldWidget.destroy();
                }
                return;
            }

            // Destroying runs after creation so that widgets already taken out of the pool for
            // reuse survive.
            createListHeaders(result, oldListHeaderWidgets);

            for (ModWidget oldWidget : oldListHeaderWidgets) {
                oldWidget.destroy();
            }
        }
    }

    /**
     * Walks info.listHeaders in order, and i counts every entry, skipped ones included, only for
     * the debug log. For example, ["a", "", "b"] logs a as 0, warns on the empty entry, and logs b
     * as 2. Each bean reuses a same-type dynamic widget or else creates one by kind: WeexBean
     * through the list factory's listHeaderWeexWidget, MuiseBean through muise.modCreator, and any
     * other bean through modIndex keyed by the bean class. Each widget is appended to
     * mListHeaderWidgets in layout order, then given a view and bound to the bean.
     */
    private void createListHeaders(XslSearchResult result, LinkedList<ModWidget> oldWidgets) {
        XslLayoutInfo info = result.getLayoutInfo();
        int i = -1;
        for (String field : info.listHeaders) {
            i++;
            if (TextUtils.isEmpty(field)) {
                core().log().warn(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean modBean = result.getMod(field);
            if (modBean == null) {
                core().log().error(TAG, "no mod for : " + field, null, false);
                continue;
            }
            ModWidget modWidget = findReusableWidget(modBean, oldWidgets);

            BaseXslListHeaderWidget oWidget = getWidget();
            // The setter routes each created widget's view into the list header container.
            ViewSetter viewSetter = new ListHeaderViewSetter(oWidget);

            ViewGroup container = ((IBaseXslListHeaderView) oWidget.getIView()).getListHeaderContainer();
            List<ModWidget> widgetList = oWidget.mListHeaderWidgets;

            if (modWidget == null) {
                if (modBean instanceof WeexBean) {
                    // A dynamic bean whose type has no template, or with no creator registered,
                    // yields no widget, and the field is dropped apart from the debug log.
                    TemplateBean templateBean = oWidget.getModel().getScopeDatasource().getTemplate(modBean.type);
                    if (templateBean != null) {
                        Creator<BaseDynModParamPack, ?> creator = ((XslFactoryHolder) oWidget.getCore().factory().getXslFactory()).getListFactory().listHeaderWeexWidget;
                        if (creator != null) {
                            // container and setter are written onto the creator pack before
                            // create, so the new widget attaches its view through
                            // ListHeaderViewSetter.
                            BaseSrpParamPack params = oWidget.getCreatorParam();
                            params.container = container;
                            params.setter = viewSetter;
                            BaseDynModParamPack dynPack = new BaseDynModParamPack(params, templateBean);
                            modWidget = (ModWidget) creator.create(dynPack);
                        }
                    }
                } else if (modBean instanceof MuiseBean) {
                    TemplateBean templateBean = oWidget.getModel().getScopeDatasource().getTemplate(modBean.type);
                    if (templateBean != null) {
                        Creator<BaseDynModParamPack, ?> creator = oWidget.getCore().factory().muise.modCreator;
                        if (creator != null) {
                            BaseSrpParamPack params = oWidget.getCreatorParam();
                            params.container = container;
                            params.setter = viewSetter;
                            BaseDynModParamPack dynPack = new BaseDynModParamPack(params, templateBean);
                            modWidget = (ModWidget) creator.create(dynPack);
                        }
                    }
                } else {
                    BaseSrpParamPack srpParamPack = oWidget.getCreatorParam();
                    srpParamPack.container = container;
                    srpParamPack.setter = viewSetter;

                    modWidget = oWidget.getCore().modIndex().create(modBean.getClass(), srpParamPack);
                }
                // Creation can return null, in which case nothing is added for this field.
                if (modWidget != null) {
                    widgetList.add(modWidget);

                    modWidget.ensureView();
                    modWidget.bindWithData(modBean);
                }
            } else {
                // A reused widget is re-appended and rebound with the new bean's data.
                widgetList.add(modWidget);

                modWidget.ensureView();
                modWidget.bindWithData(modBean);
            }

            core().log().debug(TAG, "Create ListHeader(%d): %s", i, modBean.type);
        }
    }

    /**
     * Skipped while the model is inactive. It first syncs each state array to its widget list size
     * and fires exposure callbacks per group. If the sticky mask's bottom still reaches mask
     * height below the recycler top, both indices stay -1. Otherwise headerScrollIndex is the
     * first list header whose bottom reaches that line. If no header does, pinnedScrollIndex
     * becomes the first visible list position minus the header view count, clamped at 0.
     */
    private void refreshScrollState() {
        if (!getWidget().getModel().isActive()) {
            return;
        }

        List<ModWidget> listHeaders = getWidget().mListHeaderWidgets;
        if (listHeaderVisible.length != listHeaders.size()) {
            listHeaderVisible = new boolean[listHeaders.size()];
        }
        updateVisibility(listHeaders, listHeaderVisible);

        List<ModWidget> foldHeaders = getWidget().mFoldWidgets;
        if (foldVisible.length != foldHeaders.size()) {
            foldVisible = new boolean[foldHeaders.size()];
        }
        updateVisibility(foldHeaders, foldVisible);

        List<ModWidget> stickyHeaders = getWidget().mStickyWidgets;
        if (stickyVisible.length != stickyHeaders.size()) {
            stickyVisible = new boolean[stickyHeaders.size()];
        }
        updateVisibility(stickyHeaders, stickyVisible);

        // Mask height is the offset below the recycler top that a view's bottom must reach to
        // still count as showing.
        int top = getIView().getStickyMaskView().getHeight();
        int curPinnedScrollIndex = -1;
        int curHeaderScrollIndex = -1;

        boolean maskVisible = false;
        View view = getIView().getStickyMaskView();
        // A detached mask is treated as scrolled away.
        if (view != null && ViewCompat.isAttachedToWindow(view)) {
            view.getLocationInWindow(location);
            int viewTop = location[1];
            recyclerView.getLocationInWindow(location);
            int outTop = location[1];
            // Example: mask top 150, height 100, recycler top 200 gives 250 >= 300 false, so the
            // mask is scrolled past and headers are checked.
            maskVisible =  viewTop + view.getHeight() >= outTop + top;
        } else {
            maskVisible = false;
        }
        if (!maskVisible) {
            List<ModWidget> stickys = getWidget().mListHeaderWidgets;
            int bannerTop = getIView().getStickyMaskView().getHeight();
            int stickyPos = -1;
            // Picks the first header from the top whose bottom is at or below recycler top plus
            // mask height; views that are null or detached never match.
            for (int i = 0; i < stickys.size(); i++) {
                ModWidget stickyWidget = stickys.get(i);
                boolean isVisible = false;
                View stickyView = stickyWidget.getView();
                if (stickyView != null && ViewCompat.isAttachedToWindow(stickyView)) {
                    stickyView.getLocationInWindow(location);
                    int stickyTop = location[1];
                    recyclerView.getLocationInWindow(location);
                    int outTop = location[1];
                    isVisible = stickyTop + stickyView.getHeight() >= outTop + bannerTop;
                }
                if (isVisible) {
                    stickyPos = i;
                    break;
                }
            }
            curHeaderScrollIndex = stickyPos;

            // With no list header showing, the position falls back to list items, excluding header
            // views.
            if (curHeaderScrollIndex == -1) {
                curPinnedScrollIndex = ((PartnerRecyclerView) recyclerView).getFirstVisiblePosition();
                if (curPinnedScrollIndex >= 0) {
                    // Example: first visible 5 with 2 header views gives 3; first visible 1 with 2
                    // header views gives -1, clamped to 0.
                    curPinnedScrollIndex = curPinnedScrollIndex - ((PartnerRecyclerView) recyclerView).getHeaderViewsCount();
                    if (curPinnedScrollIndex < 0) {
                        curPinnedScrollIndex = 0;
                    }
                } else {
                    // A negative first visible position means no item is visible, reported as -1.
                    curPinnedScrollIndex = -1;
                }
            }
        }

        // Runs on every scroll callback, but posts only on a change, so repeated measurements at
        // the same positions post nothing.
        if (curPinnedScrollIndex != pinnedScrollIndex || curHeaderScrollIndex != headerScrollIndex) {
            pinnedScrollIndex = curPinnedScrollIndex;
            headerScrollIndex = curHeaderScrollIndex;

            getWidget().postEvent(XslChildPageEvent.ScrollIndexChange.create(headerScrollIndex, pinnedScrollIndex));
        }
    }

    /**
     * Stores the new state and, only when it differs from the stored one, calls onAppear or
     * onDisappear on ExposureAwareMod widgets. Other widgets only have their state tracked. An
     * index beyond the state array is ignored. An index beyond the widget list still updates the
     * state but fires nothing.
     */
    private static void updateChildVisibility(List<ModWidget> widgetList, boolean[] stateArray, int index, boolean visible) {
        if (index >= stateArray.length) {
            return;
        }

        if (stateArray[index] != visible) {
            stateArray[index] = visible;

            if (index >= widgetList.size()) {
                return;
            }

            ModWidget modWidget = widgetList.get(index);
            if (modWidget instanceof ExposureAwareMod) {
                ExposureAwareMod exposure = (ExposureAwareMod) modWidget;
                if (visible) {
                    exposure.onAppear();
                } else {
                    exposure.onDisappear();
                }
            }
        }
    }

    /**
     * A child counts as visible when its view is attached and its span overlaps recycler top
     * through recycler top plus the page view's getViewPagerBottom. Example: recycler top 200,
     * pager bottom 1000, view top 150 and height 80 gives 230 >= 200 and 150 <= 1200, so it is
     * visible. A null or detached view counts as hidden.
     */
    private void updateVisibility(List<ModWidget> widgetList, boolean[] stateArray) {
        for (int i = 0; i < widgetList.size(); ++i) {
            boolean visible = false;
            ModWidget child = widgetList.get(i);

            View view = child.getView();
            if (view != null && ViewCompat.isAttachedToWindow(view)) {
                view.getLocationInWindow(location);
                int viewTop = location[1];
                recyclerView.getLocationInWindow(location);
                int outTop = location[1];
                visible = viewTop + view.getHeight() >= outTop && viewTop <= (outTop + ((IBaseXslPageView) pageWidget.getIView()).getViewPagerBottom());
            }
            updateChildVisibility(widgetList, stateArray, i, visible);
        }
    }

    /**
     * Applies fold and list header top/bottom paddings and the list item top padding from page
     * config. Any key that is missing or not an Integer falls back to 0. Background colors are
     * applied only when the xsl config's colorPadding flag is set.
     */
    public void onEventMainThread(PageConfigEvent event) {
        PageModel pageModel = getWidget().getModel().getPageModel();
        Object topObj = pageModel.getPageConfig("XslPageConfig_FoldPaddingTop");
        int top = 0;
        if (topObj instanceof Integer) {
            top = (int) topObj;
        }
        Object bottomObj = pageModel.getPageConfig("XslPageConfig_FoldPaddingBottom");
        int bottom = 0;
        if (bottomObj instanceof Integer) {
            bottom = (int) bottomObj;
        }
        getIView().setFoldPaddings(top, bottom);

        pageModel = getWidget().getModel().getPageModel();
        Object topObj2 = pageModel.getPageConfig("XslPageConfig_ListHeaderPaddingTop");
        top = 0;
        if (topObj2 instanceof Integer) {
            top = (int) topObj2;
        }
        Object bottomObj2 = pageModel.getPageConfig("XslPageConfig_ListHeaderPaddingBottom");
        bottom = 0;
        if (bottomObj2 instanceof Integer) {
            bottom = (int) bottomObj2;
        }
        getIView().setListHeaderPaddings(top, bottom);

        Object topListPadding = getWidget().getModel().getPageModel().getPageConfig("XslPageConfig_ListItemsPaddingTop");
        int listPadding = 0;
        if (topListPadding instanceof Integer) {
            listPadding = (int) topListPadding;
        }
        getIView().setListPadding(listPadding);
        // The xsl config must be an SFXslConfig, or this cast throws.
        SFXslConfig xslConfig = (SFXslConfig)core().config().getXslConfig();
        if (xslConfig.colorPadding) {
            getIView().applyBackgroundColors();
        }
    }

    /**
     * Unlike list headers, building each fold widget is left to addFoldWidget. It receives the
     * bean plus a reuse candidate, which is null for non-dynamic beans or when no type matches. i
     * counts skipped entries too and only feeds the log.
     */
    private void createFoldHeaders(XslSearchResult result, XslLayoutInfo info, LinkedList<ModWidget> oldWidgets) {
        int i = -1;
        for (String field : info.foldHeaders) {
            i++;
            if (TextUtils.isEmpty(field)) {
                core().log().warn(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean modBean = result.getMod(field);
            if (modBean == null) {
                core().log().warn(TAG, "no mod for : " + field);
                continue;
            }
            ModWidget widget = findReusableWidget(modBean, oldWidgets);
            getWidget().addFoldWidget(modBean, widget);

            core().log().debug(TAG, "Create FoldHeader(%d): %s", i, modBean.type);
        }

    }
    /**
     * Mirrors createFoldHeaders for info.stickyHeaders, handing each bean and its reuse candidate
     * to addStickyWidget.
     */
    private void createStickyHeaders(XslSearchResult result, XslLayoutInfo info, LinkedList<ModWidget> oldWidgets) {
        int i = -1;
        for (String field : info.stickyHeaders) {
            i++;
            if (TextUtils.isEmpty(field)) {
                core().log().warn(TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean modBean = result.getMod(field);
            if (modBean == null) {
                core().log().warn(TAG, "no mod for : " + field);
                continue;
            }
            ModWidget widget = findReusableWidget(modBean, oldWidgets);
            getWidget().addStickyWidget(modBean, widget);

            core().log().debug(TAG, "Create StickyHeader(%d): %s", i, modBean.type);
        }

    }

    /**
     * Only Weex and Muise beans are reused. The first old ITypedWidget whose type equals the bean
     * type (TextUtils.equals, so two nulls match) is removed from the pool and returned. Removal
     * stops one widget from serving two beans and keeps it out of the caller's destroy loop. With
     * two same-type beans, each takes the next matching old widget in order.
     */
    @Nullable
    private static ModWidget findReusableWidget(BaseTypedBean modBean, LinkedList<ModWidget> oldWidgets) {
        if (!(modBean instanceof WeexBean || modBean instanceof MuiseBean)) {
            return null;
        }

        Iterator<ModWidget> iter = oldWidgets.iterator();
        while (iter.hasNext()) {
            ModWidget w = iter.next();
            if (w instanceof ITypedWidget) {
                final String type = ((ITypedWidget)w).getType();
                if (TextUtils.equals(type, modBean.type)) {
                    iter.remove();
                    return w;
                }
            }
        }

        return null;
    }

    /**
     * All offset values are ignored; any offset change triggers a full re-measure.
     */
    @Override
    public void onOffsetChanged(int transOffset, int topOffset, int tabOffset, int viewPagerOffset, int maxScroll, int scroll1, int scroll2, int scroll3, int scroll4, int scroll5) {
        refreshScrollState();
    }

    /**
     * Subscribes this presenter's onEventMainThread handlers to the datasource, widget and scope
     * events. The scroll listener is posted to the view's queue, so it is registered after the
     * current main-thread work, and only when the parent is a BaseListWidget2. recyclerView and
     * pageWidget are assigned synchronously below.
     */
    @Override
    public void init() {
        getWidget().ensureView();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this);

        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder holder = getWidget().getParent();
                if (holder instanceof BaseListWidget2) {
                    ((BaseListWidget2)holder).addListEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onScrollStop() {

                        }

                        @Override
                        public void onScrolled() {
                            // A measurement failure during scrolling is logged rather than thrown
                            // into the list's scroll dispatch.
                            try {
                                refreshScrollState();
                            } catch (Exception e) {
                                core().log().error(TAG, "onScrolled", e, true);
                            }
                        }

                        @Override
                        public void onPageOffset(int offhalf) {

                        }

                        @Override
                        public void onScrollStart() {

                        }

                        @Override
                        public void onReachBottom() {

                        }

                        @Override
                        public void onScrollY(int dy) {

                        }

                        @Override
                        public void onReachTop() {

                        }
                    });
                }
            }
        });

        IWidgetHolder holder = getWidget().getParent();
        if (holder instanceof ListChildPageWidget) {
            recyclerView = ((ListChildPageWidget) holder).getRecyclerView();
        }
        // The root widget must be a BaseXslPageWidget, or this cast throws.
        pageWidget = (BaseXslPageWidget) getWidget().getRoot();
    }

    public void onEventMainThread(RefreshEvent event) {
        onSearchFinished(true);
    }

    public void onEventMainThread(SearchResultEvent event) {
        onSearchFinished(event.isNewSearch());
    }

    public void onEventMainThread(ClearHeaderEvent event) {
        event.shouldClear();
    }

    /**
     * Rebuilds only the groups named in the update keys ("foldHeader", "stickyHeader",
     * "listHeader"). It uses the total search result, not the last one. Each rebuilt group gets a
     * fresh all-false state array, so the refresh at the end fires onAppear for any widget that is
     * on screen.
     */
    public void onEventMainThread(HeaderUpdateEvent event) {
        Set<String> updateKeySet = event.getUpdateKeys();
        XslSearchResult result = (XslSearchResult) getWidget().getModel().getScopeDatasource().getTotalSearchResult();
        XslLayoutInfo info = result.getLayoutInfo();

        if (updateKeySet.contains("foldHeader")) {
            LinkedList<ModWidget> oldFoldWidgets = getWidget().removeFoldWidgets();
            createFoldHeaders(result, info, oldFoldWidgets);
            for (ModWidget oldFoldWidget : oldFoldWidgets) {
                oldFoldWidget.destroy();
            }
            foldVisible = new boolean[getWidget().mFoldWidgets.size()];
        }
        if (updateKeySet.contains("stickyHeader")) {
            LinkedList<ModWidget> oldWidgets = getWidget().removeStickyWidgets();
            createStickyHeaders(result, info, oldWidgets);
            for (ModWidget oldWidget : oldWidgets) {
                oldWidget.destroy();
            }
            stickyVisible = new boolean[getWidget().mStickyWidgets.size()];
        }
        if (updateKeySet.contains("listHeader")) {
            LinkedList<ModWidget> oldWidgets = getWidget().removeListHeaderWidgets();
            createListHeaders(result, oldWidgets);
            for (ModWidget oldWidget : oldWidgets) {
                oldWidget.destroy();
            }
            listHeaderVisible = new boolean[getWidget().mListHeaderWidgets.size()];
        }
        // Re-measures at once so the new widgets report exposure and scroll indices without
        // waiting for a scroll.
        refreshScrollState();
    }

    public void onEventMainThread(XslChildPageEvent.TabChanged event) {
        refreshScrollState();
    }
}
