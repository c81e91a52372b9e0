/*
 * Installs the search-result-page setup into an SCore. Construction registers four config objects
 * and four factories on the core. It then copies the core's Weex and Muise creators into fields of
 * the list and header factories. The inner config classes hold tunable public values, and their
 * apply methods write specific view, widget and presenter creators into those same factory fields.
 * Each apply method casts the core's current factory to its concrete type, so it relies on the
 * constructor having installed those factories first. The single-letter methods only forward to
 * the matching apply method.
 */
package com.taobao.android.searchbaseframe.business.srp;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.SrpGridListView;
import com.zalnotra.android.search.srp.childpage.normal.LasSrpChildPagePresenter;
import com.zalnotra.android.search.srp.childpage.normal.LasTabRefreshChildPage;
import com.zalnotra.android.search.srp.error.LasSrpPageErrorView;
import com.zalnotra.android.search.srp.error.child.LasSrpErrorView;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.footer.LasSrpPageLoadingView;
import com.zalnotra.android.search.srp.footer.child.LasSrpLoadingView;
import com.zalnotra.android.search.srp.searchbar.SearchBarWidget;
import com.zalnotra.android.search.srp.tab.LasSrpTabPresenter;
import com.zalnotra.android.search.srp.tab.LasSrpTabView;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.tab.TabView2;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.io.Serializable;

/**
 * The inner config classes are non-static, so each instance keeps a reference to this object and
 * reaches mCore through it.
 */
@Keep
public class SFSrpConfig implements Serializable {

    /**
     * This core is shared by every inner config class; all their apply and register methods write
     * into its factories and registries.
     */
    private final SCore mCore;

    /**
     * The new instance is not stored here; it stays reachable only through the inner config
     * objects the constructor hands to the core.
     */
    @Keep
    public static void install(SCore core) {
        new SFSrpConfig(core);
    }

    /**
     * Order matters: the factories must be set before the casts below, or
     * getListFactory/getHeaderFactory would return whatever the core held before, and the casts
     * could throw ClassCastException.
     */
    private SFSrpConfig(SCore core) {
        mCore = core;
        mCore.configs().setListConfig(new ListConfig());
        mCore.configs().setHeaderConfig(new HeaderConfig());
        mCore.configs().setPageConfig(new PageConfig());
        mCore.configs().setChildPageBinder(new ChildPageBinder());

        mCore.factories().setListFactory(new ListFactory());
        mCore.factories().setChildPageFactory(new ChildPageFactory());
        mCore.factories().setHeaderFactory(new HeaderFactory());
        mCore.factories().setPageFactory(new PageFactory());

        // One Weex mod creator feeds four slots: the list header, the list footer, the header's
        // Weex mod widget and the scene-layer mod widget.
        final Creator listWeexCellViewHolder = core.factories().weex.cellCreator;
        final Creator<BaseDynModParamPack, Object> listHeaderWeexWidget = core.factories().weex.modCreator;
        ((ListFactory) mCore.factories().getListFactory()).listWeexCellViewHolder = listWeexCellViewHolder;
        ((ListFactory) mCore.factories().getListFactory()).listHeaderWeexWidget = listHeaderWeexWidget;
        ((ListFactory) mCore.factories().getListFactory()).listFooterWeexWidget = listHeaderWeexWidget;
        ((HeaderFactory) mCore.factories().getHeaderFactory()).weexModWidget = listHeaderWeexWidget;
        ((HeaderFactory) mCore.factories().getHeaderFactory()).sceneLayerModWidget = listHeaderWeexWidget;

        // Muise creators are wired only into the header factory's scene-layer slot; other Muise
        // headers use the core's muise creator directly.
        final Creator<BaseDynModParamPack, Object> muiseHeaderWeexWidget = core.factories().muise.modCreator;
        ((HeaderFactory) mCore.factories().getHeaderFactory()).sceneLayerMuiseModWidget = muiseHeaderWeexWidget;
    }

    /**
     * Public mutable fields hold list tuning values; the apply methods set which error, loading
     * and list views the list factory builds.
     */
    public class ListConfig {
        public @ColorInt
        int BACKGROUND_COLOR = Color.TRANSPARENT;
        public int TRIGGER_SCROLL_DISTANCE = 10;
        public int PREREQUEST_THRESHOLD = 6;
        public int WATERFALL_GAP = BaseSrpListView.DEFAULT_SPACING;
        public float FACTOR_FLING = 1;
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultListStyleProvider();

        /**
         * Overwrites the list factory's error view creator with LasSrpErrorView's creator; calling
         * it again just writes the same value.
         */
        public final void applyErrorView() {
            final Creator<Void, LasSrpErrorView> errorWidgetCreator = LasSrpErrorView.CREATOR;
            ((ListFactory) mCore.factories().getListFactory()).errorView = errorWidgetCreator;
        }

        public final void applyLoadingView() {
            final Creator<Void, LasSrpLoadingView> loadingWidgetCreator = LasSrpLoadingView.CREATOR;
            ((ListFactory) mCore.factories().getListFactory()).loadingView = loadingWidgetCreator;
        }

        public final void applyListView() {
            final Creator<Void, SrpGridListView> listViewCreator = SrpGridListView.CREATOR;
            ((ListFactory) mCore.factories().getListFactory()).listView = listViewCreator;
        }

        /**
         * Forwards to applyErrorView; b and c forward to the loading and list view setters in the
         * same way.
         */
        public final void a() {
            applyErrorView();
        }

        public final void b() {
            applyLoadingView();
        }

        public final void c() {
            applyListView();
        }
    }

    /**
     * Header tuning values default to transparent colours, zero elevation and auto-snap on; the
     * methods set header creators or register header modules.
     */
    public class HeaderConfig {
        public boolean AUTO_SNAP = true;
        public int SEARCH_BAR_BACKGROUND = Color.TRANSPARENT;
        public int FOLD_BACKGROUND = Color.TRANSPARENT;
        public int HALF_STICKY_BACKGROUND = Color.TRANSPARENT;
        public int STICKY_BACKGROUND = Color.TRANSPARENT;
        public int LOADING_BACKGROUND = Color.TRANSPARENT;
        public int HEADER_BACKGROUND = Color.TRANSPARENT;
        public int ELEVATION = 0;

        /**
         * Stores the SearchBarWidget creator on the header factory, replacing any earlier value.
         */
        public final void applySearchBarWidget() {
            final Creator<BaseSrpParamPack, SearchBarWidget> searchBarWidget = SearchBarWidget.CREATOR;
            ((HeaderFactory) mCore.factories().getHeaderFactory()).searchBarWidget = searchBarWidget;
        }

        public final void applyTabPresenter() {
            final Creator<Void, LasSrpTabPresenter> tabPresenterCreator = LasSrpTabPresenter.CREATOR;
            ((HeaderFactory) mCore.factories().getHeaderFactory()).tabPresenter = tabPresenterCreator;
        }

        public final void applyTabView() {
            // The tab view creator comes from LasSrpTabView but is stored under the TabView2
            // creator type the header factory field expects.
            final Creator<Void, TabView2> tabViewCreator = LasSrpTabView.CREATOR;
            ((HeaderFactory) mCore.factories().getHeaderFactory()).tabView = tabViewCreator;
        }

        /**
         * Both registries are updated together so a bean class can be parsed and also turned into
         * a widget.
         */
        public final void registerMod(@NonNull ModCreatorParam<? extends BaseTypedBean, ? extends BaseSearchResult> modCreatorParam,
                @NonNull Creator<BaseSrpParamPack, ? extends ModWidget> creator) {
            // The parser is registered first; the widget creator is then keyed by the bean class
            // the same param declares, which links the two.
            mCore.modParsers().register(modCreatorParam);
            mCore.modWidgets().register(modCreatorParam.getBeanClass(), creator);
        }

        /** Registers a header module's parser (any parser type) and its widget creator. */
        public final void a(@NonNull com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 parser,
                @NonNull Creator<BaseSrpParamPack, ?> creator) {
            // Unlike registerMod, the parser goes through n() instead of modParsers(), and the
            // widget creator is keyed by whatever parser.b() returns.
            mCore.n().add(parser);
            mCore.modWidgets().register(parser.b(), creator);
        }

        public final void b() {
            applySearchBarWidget();
        }

        public final void c() {
            applyTabPresenter();
        }

        public final void d() {
            applyTabView();
        }
    }

    /**
     * Sets the creators the child page factory uses for the filter widget and for the normal child
     * page's presenter and widget.
     */
    public final class ChildPageBinder {

        public final void applyFilterWidget() {
            final Creator<BaseSrpParamPack, SrpFilterWidget> filterWidget = SrpFilterWidget.creator;
            ((ChildPageFactory) mCore.factories().getChildPageFactory()).filterWidget = filterWidget;
        }

        public final void applyNormalChildPagePresenter() {
            // Raw Creator types are used here, so no generic check ties these creators to the
            // factory fields they fill.
            final Creator presenterCreator = LasSrpChildPagePresenter.creator;
            ((ChildPageFactory) mCore.factories().getChildPageFactory()).normalChildPagePresenter = presenterCreator;
        }

        public final void applyNormalChildPageWidget() {
            final Creator viewCreator = LasTabRefreshChildPage.creator;
            ((ChildPageFactory) mCore.factories().getChildPageFactory()).normalChildPageWidget = viewCreator;
        }

        public final void a() {
            applyFilterWidget();
        }

        public final void b() {
            applyNormalChildPagePresenter();
        }

        public final void c() {
            applyNormalChildPageWidget();
        }
    }

    /**
     * Page-level values plus setters for the page factory's error, loading and header widget
     * creators.
     */
    public class PageConfig {
        /**
         * Starts at 0; any change is read by code outside this class.
         */
        public int PAGER_OFFSCREEN_LIMIT = 0;
        public @ColorInt
        int BACKGROUND_COLOR = Color.TRANSPARENT;
        /**
         * Color.rgb gives an opaque light grey (alpha 255), unlike the transparent defaults
         * elsewhere.
         */
        public int DEFAULT_HEADER_COLOR = Color.rgb(242, 242, 242);

        public final void applyErrorView() {
            final Creator<Void, LasSrpPageErrorView> errorWidgetCreator = LasSrpPageErrorView.CREATOR;
            ((PageFactory) mCore.factories().getPageFactory()).errorView = errorWidgetCreator;
        }

        public final void applyLoadingView() {
            final Creator<Void, LasSrpPageLoadingView> loadingWidgetCreator = LasSrpPageLoadingView.CREATOR;
            ((PageFactory) mCore.factories().getPageFactory()).loadingView = loadingWidgetCreator;
        }

        public final void applyHeaderWidget() {
            // The header creator comes from a static field on PageFactory, not from a widget class
            // as in the other apply methods.
            final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> headerCreator = PageFactory.altHeaderWidgetCreator;
            ((PageFactory) mCore.factories().getPageFactory()).headerWidget = headerCreator;
        }

        public final void a() {
            applyErrorView();
        }

        public final void b() {
            applyLoadingView();
        }

        public final void c() {
            applyHeaderWidget();
        }
    }
}
