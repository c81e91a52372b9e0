/*
 * Builds and keeps the recommend list headers. On refresh, mod or new search-result events it
 * destroys the current header widgets, reads the theme's listHeaders names from the total search
 * result, and creates, attaches and binds one ModWidget per resolvable mod (Weex, Muise or
 * native). Visibility per header is kept in childVisibility, recomputed 300 ms after a rebuild and
 * on every scroll of a parent BaseListWidget2, firing onAppear or onDisappear on ExposureAwareMod
 * widgets when a state flips. The boolean page extra "RcmdPageLockHeader" freezes headers once
 * loaded. init must run first to attach, subscribe and read that flag.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.mod.ExposureAwareMod;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

public final class RcmdListHeaderPresenterImpl
        extends BaseWidgetPresenter<RcmdListHeaderView, BaseRcmdListHeaderWidget>
        implements RcmdListHeaderPresenter{

    /**
     * Read once in init. When true, clear events are ignored and rebuilds stop after the first
     * load.
     */
    private boolean pageLocked = false;

    /**
     * Calls destroy on every header before emptying the list, unless the event does not ask for
     * clearing or the page is locked.
     */
    public void onEventMainThread(ClearHeaderEvent event) {
        if (!event.shouldClear()) {
            return;
        }

        if (pageLocked) {
            return;
        }

        BaseRcmdListHeaderWidget widget = getWidget();
        for (ModWidget listHeaderWidget : widget.mListHeaderWidgets) {
            listHeaderWidget.destroy();
        }
        widget.mListHeaderWidgets.clear();
    }

    /**
     * Set only when a rebuild gets past the null and failed result checks, even if no header was
     * created; together with pageLocked it blocks later rebuilds.
     */
    private boolean headersLoaded = false;
    /**
     * Reused by every visibility pass instead of allocating a Rect per scroll callback.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Last known visibility per header index. It is emptied on rebuild and resized to the header
     * count, all false, by updateChildVisibility, so the first visible check of each header counts
     * as an appearance.
     */
    private boolean[] childVisibility = new boolean[0];

    /**
     * Positions past the array are ignored, and callbacks fire only on a change. Example: a stored
     * false with visible true stores true and calls onAppear once; a second true does nothing.
     */
    private void setChildVisible(int position, final boolean visible) {
        if (position >= this.childVisibility.length) {
            return;
        }

        // 设置可见性
        if (this.childVisibility[position] != visible) {
            this.childVisibility[position] = visible;

            if (position < getWidget().mListHeaderWidgets.size()) {
                ModWidget modWidget = getWidget().mListHeaderWidgets.get(position);
                if (modWidget instanceof ExposureAwareMod) {
                    ExposureAwareMod eaModWidget = (ExposureAwareMod) modWidget;
                    if (visible) {
                        eaModWidget.onAppear();
                    } else {
                        eaModWidget.onDisappear();
                    }
                }
            }
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        refreshListHeaders(true);
    }

    /**
     * Refresh and mod events always rebuild; a search result rebuilds only when the event reports
     * new data.
     */
    public void onEventMainThread(SearchResultEvent event) {
        refreshListHeaders(event.isNew());
    }

    public void onEventMainThread(ModEvent event) {
        refreshListHeaders(true);
    }

    /**
     * With update false nothing changes, so existing headers stay as they are.
     */
    private void refreshListHeaders(boolean update) {
        if (!update) {
            return;
        }

        // A locked page keeps its first loaded headers for the page's lifetime.
        if (pageLocked && headersLoaded) {
            return;
        }

        {
            // 先删掉旧的List Headers
            BaseRcmdListHeaderWidget widget = getWidget();
            for (ModWidget listHeaderWidget : widget.mListHeaderWidgets) {
                listHeaderWidget.destroy();
            }
            widget.mListHeaderWidgets.clear();
            // An empty array makes setChildVisible ignore every index until the delayed visibility
            // pass sizes it for the new headers.
            childVisibility = new boolean[0];
        }

        {
            // 然后解析最新数据
            BaseSearchResult result = getWidget().getModel()
                    .getScopeDatasource().getTotalSearchResult();
            // Headers stay removed and headersLoaded stays unchanged, so a locked page can still
            // load on a later event.
            if (result == null) {
                core().log().warn("BaseRcmdListHeaderPresenter", "result is null when search finished");
                return;
            }

            if (result.isFailed()) {
                return;
            }

            // Names are taken in theme order. Empty names and names without a mod are skipped and
            // use no index. Example: ["a", "", "b"] gives a index 0 and b index 1.
            List<String> headersList = result.getThemeBean().listHeaders;
            for (String headerModName : headersList) {
                if (TextUtils.isEmpty(headerModName)) {
                    core().log().warn("BaseRcmdListHeaderPresenter", "empty mod field in theme");
                    continue;
                }

                TypedBean modBean = result.getMod(headerModName);
                if (modBean == null) {
                    core().log().error(
                            "BaseRcmdListHeaderPresenter",
                            "no mod for : " + headerModName,
                            null,
                            false
                    );
                    continue;
                }

                {
                    // 然后创建新的List Header Widget
                    BaseRcmdListHeaderWidget widget = getWidget();
                    // The next free slot. A header that fails to create never reaches the add, so
                    // the next header reuses the same index.
                    int index = widget.mListHeaderWidgets.size();
                    ListHeaderViewSetter viewSetter = new ListHeaderViewSetter(widget, index);

                    ViewGroup container = ((RcmdListHeaderView) widget.getIView()).getListHeaderContainer();

                    List<ModWidget> listHeaderWidgets = widget.mListHeaderWidgets;
                    ModWidget listHeaderWidget = null;
                    // Weex headers need both a template for the bean's type and the factory's
                    // listHeaderWeexWidget creator; if either is missing, the header is skipped.
                    if (modBean instanceof WeexBean) {
                        TemplateBean templateBean = widget.getModel().getScopeDatasource()
                                .getTemplate(modBean.type);
                        if (templateBean == null) {
                            continue;
                        }

                        Creator<BaseDynModParamPack, ?> weexWidgetCreator = (
                                (RcmdFactory) widget.getCore().getFactory().getBusinessFactory()
                        ).listHeaderWeexWidget;
                        if (weexWidgetCreator == null) {
                            continue;
                        }

                        // The param pack is given the header container and this header's setter,
                        // so the created widget places its view through ListHeaderViewSetter at
                        // its index.
                        BaseSrpParamPack creatorParam = widget.getCreatorParam();
                        creatorParam.container = container;
                        creatorParam.setter = viewSetter;
                        BaseDynModParamPack ppack = new BaseDynModParamPack(creatorParam, templateBean);
                        listHeaderWidget = (ModWidget) weexWidgetCreator.create(ppack);
                    } else if (modBean instanceof MuiseBean) {

                        TemplateBean templateBean = widget.getModel().getScopeDatasource()
                                .getTemplate(modBean.type);
                        if (templateBean == null) {
                            continue;
                        }

                        Creator<BaseDynModParamPack, ?> modCreator = widget.getCore().getFactory().muise.modCreator;
                        if (modCreator == null) {
                            continue;
                        }

                        BaseSrpParamPack creatorParam = widget.getCreatorParam();
                        creatorParam.container = container;
                        creatorParam.setter = viewSetter;
                        BaseDynModParamPack ppack = new BaseDynModParamPack(creatorParam, templateBean);
                        listHeaderWidget = (ModWidget) modCreator.create(ppack);
                    } else {
                        // Any other bean type is created by the mod factory, keyed by the bean's
                        // class; a null result is skipped below.
                        BaseSrpParamPack creatorParam = widget.getCreatorParam();
                        creatorParam.container = container;
                        creatorParam.setter = viewSetter;
                        listHeaderWidget = widget.getCore().getModFactory().createWidget(modBean.getClass(), creatorParam);
                    }

                    if (listHeaderWidget == null) {
                        continue;
                    }

                    // Adding to the list comes first, so the widget's list position matches the
                    // index its setter was given; it is then attached through the setter and bound
                    // with its bean.
                    listHeaderWidgets.add(listHeaderWidget);
                    listHeaderWidget.attachToContainer();
                    listHeaderWidget.bindWithData(modBean);
                }
            }

            headersLoaded = true;

            // Visibility is first computed 300 ms later on the view's message queue. Exceptions
            // are logged instead of being thrown on the main thread.
            getIView().getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateChildVisibility(RcmdListHeaderPresenterImpl.this);
                    } catch (Exception e) {
                        core().log().error(
                                "BaseRcmdListHeaderPresenter",
                                "checkChildViewVisible",
                                e, true
                        );
                    }
                }
            }, 300);
        }
    }

    /**
     * Resizes childVisibility to the header count when it differs. Then each header counts as
     * visible only if it has a view, that view is attached to a window, and its local visible rect
     * has a non-negative top.
     */
    static void updateChildVisibility(RcmdListHeaderPresenterImpl presenter) {
        int size = presenter.getWidget().mListHeaderWidgets.size();
        if (presenter.childVisibility.length != size) {
            presenter.childVisibility = new boolean[size];
        }

        for (int i = 0; i < presenter.getWidget().mListHeaderWidgets.size(); ++i) {
            ModWidget btmWidget = presenter.getWidget().mListHeaderWidgets.get(i);
            View view = btmWidget.getView();
            if (view == null) {
                presenter.setChildVisible(i, false);
                continue;
            }

            boolean wnd = view.isAttachedToWindow();

            // The shared rect is cleared before getLocalVisibleRect fills it for this header.
            presenter.visibleRect.setEmpty();
            view.getLocalVisibleRect(presenter.visibleRect);
            // 依附于窗口且顶部未滑出时视为可见
            presenter.setChildVisible(i, presenter.visibleRect.top >= 0 && wnd);
        }
    }

    /**
     * Attaches the widget and subscribes this presenter to both the scope datasource and the
     * widget's events, which deliver the onEventMainThread handlers above.
     */
    @Override
    public void init() {
        getWidget().attachToContainer();

        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);

        // Only a Boolean extra sets the lock; a missing or differently typed value leaves it
        // false.
        Object result = getWidget().getModel().getPageModel().getExtra("RcmdPageLockHeader");
        if (result instanceof Boolean) {
            pageLocked = (boolean) result;
        }

        // The parent check is posted to the view's queue. A scroll listener is registered only
        // when the parent is a BaseListWidget2, and only onScrolled acts.
        getIView().getView().post(new Runnable() {
            @Override
            public void run() {
                IWidgetHolder widgetHolder = getWidget().getParent();
                if (widgetHolder instanceof BaseListWidget2) {
                    // 处理visible更新
                    ((BaseListWidget2) widgetHolder).addListEventListener(new PartnerRecyclerView.ListEventListener() {
                        @Override
                        public void onScrollStarted() {
                        }

                        @Override
                        public void onScrolled() {
                            try {
                                // Every scroll step recomputes visibility for all headers, so
                                // exposure callbacks follow scrolling. Failures are logged.
                                updateChildVisibility(RcmdListHeaderPresenterImpl.this);
                            } catch (Exception e) {
                                core().log().error(
                                        "BaseRcmdListHeaderPresenter",
                                        "onScrolled",
                                        e, true
                                );
                            }
                        }

                        @Override
                        public void onScrollStopped() {
                        }

                        @Override
                        public void onScrollStateChanged(int position) {
                        }

                        @Override
                        public void onReachStart() {
                        }

                        @Override
                        public void onReachEnd() {
                        }

                        @Override
                        public void onItemVisible(int position) {
                        }
                    });
                }
            }
        });
    }

}
