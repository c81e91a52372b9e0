/*
 * Holds one mutable, public Creator per recommendation-feed component (page, header, error,
 * loading, list, list header and footer, tab and tab list). Each component has up to three
 * creators: a widget, a presenter and a view. Most fields start from a static default creator
 * declared below. Widget creators take a BaseSrpParamPack and pass its activity, parent,
 * modelAdapter, container and setter, in that order, to the widget constructor. Presenter and view
 * creators ignore their Void argument and call a no-argument constructor. RcmdConfig installs an
 * instance as the SCore custom factory and overwrites fields through its setters.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.error.IRcmdErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IRcmdErrorView;
import com.taobao.android.searchbaseframe.business.recommend.error.RcmdErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.RcmdErrorWidget;
import com.taobao.android.searchbaseframe.business.recommend.header.RcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.RcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.RcmdListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.RcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterWidget;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.ListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.ListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.RcmdListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.RcmdListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.listheader.RcmdListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listheader.RcmdListHeaderPresenterImpl;
import com.taobao.android.searchbaseframe.business.recommend.listheader.RcmdListHeaderView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.RcmdListHeaderViewImpl;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingPresenterImpl;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingView;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingWidgetImpl;
import com.taobao.android.searchbaseframe.business.recommend.page.RcmdPagePresenter;
import com.taobao.android.searchbaseframe.business.recommend.page.RcmdPageView;
import com.taobao.android.searchbaseframe.business.recommend.page.RcmdPagePresenterImpl;
import com.taobao.android.searchbaseframe.business.recommend.page.RcmdPageViewImpl;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.recommend.tab.TabPresenter;
import com.taobao.android.searchbaseframe.business.recommend.tab.TabPresenterImpl;
import com.taobao.android.searchbaseframe.business.recommend.tab.TabView2;
import com.taobao.android.searchbaseframe.business.recommend.tab.TabWidget2;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public class RcmdFactory {
    /**
     * These instance fields read static creators declared further down. Static fields are
     * initialised when the class loads, before any instance exists, so the textual order does not
     * leave them null.
     */
    public Creator<Void, ? extends RcmdPagePresenter> pagePresenter = PAGE_PRESENTER_CREATOR;
    public Creator<Void, ? extends RcmdPageView> pageView = PAGE_VIEW_CREATOR;
    /**
     * The raw (Creator) cast widens the RcmdHeaderWidget creator to
     * Creator<BaseSrpParamPack,Object>, so a creator of any result type can be assigned later. The
     * cast is unchecked, so a wrong result type shows up only where the result is used.
     */
    public Creator<BaseSrpParamPack,Object> headerWidget = (Creator)HEADER_WIDGET_CREATOR;
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = ERROR_WIDGET_CREATOR;
    public Creator<Void, ? extends IRcmdErrorPresenter> errorPresenter = ERROR_PRESENTER_CREATOR;
    /**
     * Has no default and is null until assigned, for example through RcmdConfig.setErrorView.
     */
    public Creator<Void,? extends IRcmdErrorView> errorView;
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = LOADING_WIDGET_CREATOR;
    public Creator<Void, ? extends LoadingPresenter> loadingPresenter = LOADING_PRESENTER_CREATOR;
    /**
     * Also has no default, unlike loadingWidget and loadingPresenter; it is null until
     * RcmdConfig.setLoadingView or a direct assignment fills it.
     */
    public Creator<Void,? extends LoadingView> loadingView;
    public Creator<BaseSrpParamPack, ? extends ModWidget> listWidget = LIST_WIDGET_CREATOR;
    public Creator<Void, ? extends IRcmdListPresenter> listPresenter = LIST_PRESENTER_CREATOR;
    /**
     * The list uses the full trio (widget, presenter, view), and all three defaults come from the
     * LIST_ creators.
     */
    public Creator<Void, ? extends IRcmdListView> listView = LIST_VIEW_CREATOR;
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = LIST_HEADER_WIDGET_CREATOR;
    public Creator<Void, ? extends RcmdListHeaderPresenter> listHeaderPresenter = LIST_HEADER_PRESENTER_CREATOR;
    public Creator<Void, ? extends RcmdListHeaderView> listHeaderView = LIST_HEADER_VIEW_CREATOR;
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = LIST_FOOTER_WIDGET_CREATOR;
    public Creator<Void, ? extends ListFooterPresenter> listFooterPresenter = LIST_FOOTER_PRESENTER_CREATOR;
    public Creator<Void, ? extends ListFooterView> listFooterView = LIST_FOOTER_VIEW_CREATOR;
    @Nullable
    public Creator<Void, ? extends TabView2> tabView = TAB_VIEW_CREATOR;
    @Nullable
    public Creator<BaseSrpParamPack, ? extends ModWidget> tabWidget = TAB_WIDGET_CREATOR;
    @Nullable
    public Creator<Void, ? extends TabPresenter> tabPresenter = TAB_PRESENTER_CREATOR;
    /**
     * The tab-list trio mirrors the plain list trio with tab-specific defaults.
     */
    public Creator<BaseSrpParamPack, ? extends ModWidget> tabListWidget = TAB_LIST_WIDGET_CREATOR;
    public Creator<Void, ? extends IRcmdTabListPresenter> tabListPresenter = TAB_LIST_PRESENTER_CREATOR;
    public Creator<Void, ? extends IRcmdTabListView> tabListView = TAB_LIST_VIEW_CREATOR;

    /**
     * Null at construction; the RcmdConfig constructor fills both weex mod creators with the core
     * factory's weex.modCreator.
     */
    @Nullable
    public Creator<BaseDynModParamPack, Object> listFooterWeexWidget;
    @Nullable public Creator<BaseDynModParamPack, Object> listHeaderWeexWidget;


    /**
     * Null at construction; the RcmdConfig constructor seeds it with the core's weex.cellCreator.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;

    /**
     * tab-viewpager时，需要预留的缓存item数
     */
    public int PAGER_OFFSCREEN_LIMIT =  5;


    /**
     * Each create call builds a new RcmdHeaderWidget and reads the pack's fields directly, so a
     * null pack throws NullPointerException.
     */
    public static final Creator<BaseSrpParamPack, RcmdHeaderWidget> HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, RcmdHeaderWidget>() {
        @NonNull
        @Override
        public RcmdHeaderWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new RcmdHeaderWidget(baseSrpParamPack.activity,baseSrpParamPack.parent, baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };
    /**
     * Ignores its Void argument and returns a new RcmdPagePresenterImpl on every call; no instance
     * is cached or shared.
     */
    public static final Creator<Void, RcmdPagePresenterImpl> PAGE_PRESENTER_CREATOR = new Creator<Void, RcmdPagePresenterImpl>() {
        @NonNull
        @Override
        public RcmdPagePresenterImpl create(Void aVoid) {
            return new RcmdPagePresenterImpl();
        }
    };

    /**
     * Default page view; like the other Void creators, every call returns a fresh object.
     */
    public static final Creator<Void, RcmdPageViewImpl> PAGE_VIEW_CREATOR = new Creator<Void, RcmdPageViewImpl>() {
        @NonNull
        @Override
        public RcmdPageViewImpl create(Void aVoid) {
            return new RcmdPageViewImpl();
        }
    };
    /**
     * Default widget for the tab list. It uses the same five-argument constructor order as every
     * BaseSrpParamPack-based creator in this class.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdTabListWidget> TAB_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdTabListWidget>() {
        @NonNull
        @Override
        public BaseRcmdTabListWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new BaseRcmdTabListWidget(baseSrpParamPack.activity,baseSrpParamPack.parent, baseSrpParamPack.modelAdapter, baseSrpParamPack.container,baseSrpParamPack.setter);
        }
    };

    /**
     * Default tab-list presenter; its Void argument is unused.
     */
    public static final Creator<Void, RcmdTabListPresenter> TAB_LIST_PRESENTER_CREATOR = new Creator<Void, RcmdTabListPresenter>() {
        @NonNull
        @Override
        public RcmdTabListPresenter create(Void aVoid) {
            return new RcmdTabListPresenter();
        }
    };
    /**
     * Default tab-list view; it returns a fresh BaseRcmdTabListView each time.
     */
    public static final Creator<Void, BaseRcmdTabListView> TAB_LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdTabListView>() {
        @NonNull
        @Override
        public BaseRcmdTabListView create(Void aVoid) {
            return new BaseRcmdTabListView();
        }
    };

    /**
     * The anonymous class is typed Creator<Void,TabView2>, so the BaseRcmdTabView it builds is
     * returned as a TabView2. The constant's wildcard type still fits the tabView field and
     * setTabView.
     */
    public static final Creator<Void, ? extends TabView2> TAB_VIEW_CREATOR = new Creator<Void, TabView2>() {
        @NonNull
        @Override
        public TabView2 create(Void aVoid) {
            return new BaseRcmdTabView();
        }
    };
    /**
     * Builds a TabWidget2 directly from the pack's fields; a null pack fails with
     * NullPointerException.
     */
    public static final Creator<BaseSrpParamPack, TabWidget2> TAB_WIDGET_CREATOR = new Creator<BaseSrpParamPack, TabWidget2>() {
        @NonNull
        @Override
        public TabWidget2 create(BaseSrpParamPack baseSrpParamPack) {
            return new TabWidget2(baseSrpParamPack.activity,baseSrpParamPack.parent,baseSrpParamPack.modelAdapter,baseSrpParamPack.container,baseSrpParamPack.setter);
        }
    };
    /**
     * Default tab presenter, created anew on each call.
     */
    public static final Creator<Void, TabPresenterImpl> TAB_PRESENTER_CREATOR = new Creator<Void, TabPresenterImpl>() {
        @NonNull
        @Override
        public TabPresenterImpl create(Void aVoid) {
            return new TabPresenterImpl();
        }
    };

    /**
     * Default list-header widget; RcmdConfig offers no setter for it, so replacing it means
     * assigning listHeaderWidget directly.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget> LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget>() {
        @NonNull
        @Override
        public BaseRcmdListHeaderWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new BaseRcmdListHeaderWidget(baseSrpParamPack.activity,baseSrpParamPack.parent,baseSrpParamPack.modelAdapter,baseSrpParamPack.container,baseSrpParamPack.setter);
        }
    };
    /**
     * Default list-header presenter paired with the widget above.
     */
    public static final Creator<Void, RcmdListHeaderPresenterImpl> LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, RcmdListHeaderPresenterImpl>() {
        @NonNull
        @Override
        public RcmdListHeaderPresenterImpl create(Void aVoid) {
            return new RcmdListHeaderPresenterImpl();
        }
    };
    /**
     * Default list-header view, the third member of the list-header trio.
     */
    public static final Creator<Void, RcmdListHeaderViewImpl> LIST_HEADER_VIEW_CREATOR = new Creator<Void, RcmdListHeaderViewImpl>() {
        @NonNull
        @Override
        public RcmdListHeaderViewImpl create(Void aVoid) {
            return new RcmdListHeaderViewImpl();
        }
    };
    /**
     * Default list-footer widget; like the header widget, RcmdConfig has no setter for it.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdListFooterWidget> LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListFooterWidget>() {
        @NonNull
        @Override
        public BaseRcmdListFooterWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new BaseRcmdListFooterWidget(baseSrpParamPack.activity,baseSrpParamPack.parent,baseSrpParamPack.modelAdapter,baseSrpParamPack.container,baseSrpParamPack.setter);
        }
    };
    /**
     * Default list-footer presenter, new on every call.
     */
    public static final Creator<Void, RcmdListFooterPresenter> LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, RcmdListFooterPresenter>() {
        @NonNull
        @Override
        public RcmdListFooterPresenter create(Void aVoid) {
            return new RcmdListFooterPresenter();
        }
    };
    /**
     * Default list-footer view; its Void argument is ignored.
     */
    public static final Creator<Void, RcmdListFooterView> LIST_FOOTER_VIEW_CREATOR = new Creator<Void, RcmdListFooterView>() {
        @NonNull
        @Override
        public RcmdListFooterView create(Void aVoid) {
            return new RcmdListFooterView();
        }
    };
    /**
     * Default list widget; RcmdConfig can replace the matching presenter and view but not this
     * widget.
     */
    public static final Creator<BaseSrpParamPack, RcmdListWidget> LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, RcmdListWidget>() {
        @NonNull
        @Override
        public RcmdListWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new RcmdListWidget(baseSrpParamPack.activity,baseSrpParamPack.parent, baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };
    /**
     * Default list presenter, replaceable through RcmdConfig.setListPresenter.
     */
    public static final Creator<Void, RcmdListPresenter> LIST_PRESENTER_CREATOR = new Creator<Void, RcmdListPresenter>() {
        @NonNull
        @Override
        public RcmdListPresenter create(Void aVoid) {
            return new RcmdListPresenter();
        }
    };
    /**
     * Default list view, replaceable through RcmdConfig.setListView; the argument is named unused
     * because a Void creator receives nothing.
     */
    public static final Creator<Void, BaseRcmdListView> LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdListView>() {
        @NonNull
        @Override
        public BaseRcmdListView create(Void unused) {
            return new BaseRcmdListView();
        }
    };
    /**
     * Default loading presenter. loadingView has no default counterpart, so a matching view must
     * be supplied separately.
     */
    public static final Creator<Void, LoadingPresenterImpl> LOADING_PRESENTER_CREATOR = new Creator<Void, LoadingPresenterImpl>() {
        @NonNull
        @Override
        public LoadingPresenterImpl create(Void aVoid) {
            return new LoadingPresenterImpl();
        }
    };
    /**
     * Default loading widget, built from the pack's five fields like the other widget creators.
     */
    public static final Creator<BaseSrpParamPack, LoadingWidgetImpl> LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, LoadingWidgetImpl>() {
        @NonNull
        @Override
        public LoadingWidgetImpl create(BaseSrpParamPack baseSrpParamPack) {
            return new LoadingWidgetImpl(baseSrpParamPack.activity,baseSrpParamPack.parent, baseSrpParamPack.modelAdapter,baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };
    /**
     * Default error presenter. errorView has no default, so an error view must be assigned before
     * anything relies on it.
     */
    public static final Creator<Void, RcmdErrorPresenter> ERROR_PRESENTER_CREATOR = new Creator<Void, RcmdErrorPresenter>() {
            @NonNull
            @Override
            public RcmdErrorPresenter create(Void aVoid) {
                return new RcmdErrorPresenter();
            }
    };
    /**
     * Default error widget; it reads the pack's fields in the same order as every widget creator
     * here.
     */
    public static final Creator<BaseSrpParamPack, RcmdErrorWidget> ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, RcmdErrorWidget>() {
        @NonNull
        @Override
        public RcmdErrorWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new RcmdErrorWidget(baseSrpParamPack.activity,baseSrpParamPack.parent, baseSrpParamPack.modelAdapter, baseSrpParamPack.container, baseSrpParamPack.setter);
        }
    };

}
