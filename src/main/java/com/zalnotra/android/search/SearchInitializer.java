/*
 * Builds one search core for the whole process on first request and keeps it in a static field for
 * every later caller. The first caller measures the screen and feeds the sizes and a session
 * holder into the framework's builder. It then attaches to the built core result converters, six
 * header parser and widget pairs, page and list presenters, cell parsers with their holder
 * factories, bean parsers and three tracking plugins. It also registers a badge widget and runs
 * AiosBaseInitializer before the core is published, and logs the set-up time at debug level.
 */
package com.zalnotra.android.search;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.AiosBaseInitializer;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.base.AccsSessionHolder;
import com.zalnotra.android.search.base.EmptyPluginCallback;
import com.zalnotra.android.search.base.ListStyleProviderImpl;
import com.zalnotra.android.search.dx.dxwidget.DxBadgeViewWidgetNode;
import com.zalnotra.android.search.srp.SrpPromotionPage;
import com.zalnotra.android.search.srp.cell.ProductCellParser;
import com.zalnotra.android.search.srp.cell.ProductListCellFactory;
import com.zalnotra.android.search.srp.cell.feedback.FeedbackCardCell;
import com.zalnotra.android.search.srp.cell.feedback.FeedbackCellHolder;
import com.zalnotra.android.search.srp.cell.shop.ShopCellFactory;
import com.zalnotra.android.search.srp.cell.shop.ShopCellHolder;
import com.zalnotra.android.search.srp.childpage.normal.LasTabRefreshChildPage;
import com.zalnotra.android.search.srp.datasource.LasResultConverter;
import com.zalnotra.android.search.srp.disclaimer.bean.DisclaimerBeanParser;
import com.zalnotra.android.search.srp.error.SrpErrorPagePresenterImpl;
import com.zalnotra.android.search.srp.error.child.SrpErrorChildPresenterImpl;
import com.zalnotra.android.search.srp.filter.bean.FilterBeanParser;
import com.zalnotra.android.search.srp.age_restriction.bean.AgeRestrictionParser;
import com.zalnotra.android.search.srp.freeShipping.PromotionRegionBeanParser;
import com.zalnotra.android.search.srp.freeShipping.PromotionRegionWidget;
import com.zalnotra.android.search.srp.hint.HintHeader;
import com.zalnotra.android.search.srp.hint.HintWidget;
import com.zalnotra.android.search.srp.promotionClaim.PromotionClaimWidget;
import com.zalnotra.android.search.srp.promotionClaim.PromotionInfoDataSource;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterParser;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterWidget;
import com.zalnotra.android.search.srp.sortbar.SortBarWidget;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBeanParser;
import com.zalnotra.android.search.srp.topfilter.TopFilterWidget;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterBeanParser;
import com.zalnotra.android.search.similar.parser.ThumbnailParser;
import com.zalnotra.android.search.track.LazadaTrackPlugin;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.search.track.TppTrackReporter;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.catalog.SearchGlobal;
import com.alvavia.android.compat.network.data.ServiceConfigFactory;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.CellFactory;

public final class SearchInitializer {
    /**
     * Volatile so that the write at the end of set-up is seen by threads doing the first, unlocked
     * null check; without it such a thread could skip the lock yet read a stale or partly
     * published reference.
     */
    private static volatile SCore sharedCore;

    @NonNull
    public static SCore getSearchCore() {
        // The second null check runs under a class lock, so only one thread builds the core.
        if (sharedCore == null) {
            synchronized (SearchInitializer.class) {
            // This context and the application below both come from
            // AppEnvironment.getApplication(); the context is used for the window service and for
            // the status bar height.
            Context context = AppEnvironment.getApplication();
            if (sharedCore == null) {
                // Start time for the cost logged at the end: a start of 1000 and an end of 1250
                // gives "init cost 250ms".
                long currentTimeMillis = System.currentTimeMillis();
                Application application = AppEnvironment.getApplication();
                // If any step in this block throws, sharedCore stays null, so the next call runs
                // the whole block again, this call included.
                SearchConstants.init();
                // Registers the badge widget with the DinamicX engine
                SearchGlobal.getInstance()
                        .getOrCreateDinamic(LazGlobal.application)
                        .getDinamic()
                        .getDXEngine()
                        .y(5550236137890057981L, new DxBadgeViewWidgetNode.Builder());
                // The "window" name is the value of Context.WINDOW_SERVICE; getMetrics fills in
                // the display size in pixels, which goes to the builder together with the status
                // bar height from UiUtils.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                int heightPixels = displayMetrics.heightPixels;
                int widthPixels = displayMetrics.widthPixels;
                com.taobao.android.searchbaseframe.c_2.a_2 builder = com.taobao.android.searchbaseframe.c_2.h();
                builder.c(application);
                builder.b(heightPixels, widthPixels, UiUtils.getStatusBarHeight(context));
                builder.e("search_base_framework");
                // The session holder gets the application rather than an activity, matching a core
                // that is kept in a static field for the life of the process.
                builder.f(new AccsSessionHolder(application));
                builder.d(new EmptyPluginCallback());
                // The core is assigned to sharedCore only after the whole configuration below is
                // done, so no caller sees a partly configured core.
                SCore core = builder.a();
                core.l().setRemoteLogAdapter(new SearchRemoteLogAdapter());
                // Two separate LasResultConverter instances are handed to the core: one without a
                // key and one under the key "gsearch".
                core.i().c(new LasResultConverter());
                core.i().b("gsearch", new LasResultConverter());
                // Every later setting goes through this one SearchFrameConfig taken from the new
                // core, so the header, page, list, cell and bean-parser changes below all reach
                // it.
                SearchFrameConfig config = core.g();
                SFSrpConfig.ChildPageBinder childPageBinder = (SFSrpConfig.ChildPageBinder) config.c();
                childPageBinder.a();
                Creator<BaseSrpParamPack, ? extends BaseSrpNormalChildPageWidget> creator = LasTabRefreshChildPage.creator;
                childPageBinder.c();
                childPageBinder.b();
                SFSrpConfig.HeaderConfig headerConfig = (SFSrpConfig.HeaderConfig) config.e();
                // Each following call pairs a header bean parser with the widget creator for it;
                // six pairs are given here, while SearchFrameworkInitializer gives thirteen that
                // include these six in the same relative order.
                headerConfig.b();
                headerConfig.a(
                        new LasSrpSortBarBeanParser(),
                        SortBarWidget.CREATOR);
                headerConfig.a(
                        new TopFilterBeanParser(),
                        TopFilterWidget.CREATOR);
                headerConfig.a(
                        new HintHeader(),
                        HintWidget.CREATOR);
                headerConfig.a(
                        new PromotionRegionBeanParser(),
                        PromotionRegionWidget.CREATOR);
                headerConfig.a(
                        new PromotionInfoDataSource(),
                        PromotionClaimWidget.CREATOR);
                headerConfig.a(
                        new PromotionFilterParser(),
                        PromotionFilterWidget.CREATOR);
                // Header background and auto-snap are plain public fields on the header config, so
                // these values hold until other code writes them.
                headerConfig.HEADER_BACKGROUND = 0;
                headerConfig.d();
                headerConfig.c();
                headerConfig.AUTO_SNAP = false;
                SFSrpConfig.PageConfig pageConfig = (SFSrpConfig.PageConfig) config.j();
                SFSrpConfig.ListConfig listConfig = (SFSrpConfig.ListConfig) config.f();
                ((PageFactory) core.k().d()).pagePresenter = SrpPromotionPage.CREATOR;
                pageConfig.PAGER_OFFSCREEN_LIMIT = 2;
                pageConfig.a();
                pageConfig.c();
                pageConfig.b();
                ((PageFactory) core.k().d()).errorPresenter = SrpErrorPagePresenterImpl.CREATOR;
                listConfig.a();
                ((ListFactory) core.k().c()).errorPresenter = SrpErrorChildPresenterImpl.CREATOR;
                listConfig.b();
                // SearchBaseActivity.setBgColor writes this same field, but on the core that
                // SearchFrameworkInitializer stores in its static field.
                listConfig.BACKGROUND_COLOR = -1052427;
                listConfig.STYLE_PROVIDER = new ListStyleProviderImpl();
                // Each cell entry is a parser followed by two holder factories; for products these
                // are the list factory and then the grid factory.
                config.b()
                        .a(new ProductCellParser(),
                        ProductListCellFactory.LIST_FACTORY,
                        ProductListCellFactory.GRID_FACTORY);
                config.b()
                        .a(new FeedbackCardCell(),
                        FeedbackCellHolder.CELL_FACTORY,
                        FeedbackCellHolder.CELL_FACTORY_ALT);
                SearchFrameConfig.CellConfig cellConfig = config.b();
                ShopCellFactory shopCellFactory = new ShopCellFactory();
                CellFactory.b_2 shopHolderFactory = ShopCellHolder.FACTORY;
                // The shop holder factory fills both factory slots, so shop cells get the same
                // holder where products get a list one and a grid one.
                cellConfig.a(shopCellFactory, shopHolderFactory, shopHolderFactory);
                config.h().a(new FilterBeanParser());
                config.h().a(new AgeRestrictionParser());
                config.h().a(new DisclaimerBeanParser());
                config.h().a(new ThumbnailParser());
                // Tracking is initialised before the three plugins are attached, and the same
                // ServiceConfigFactory instance is given to both the inner and the outer unidata
                // object.
                SrpTrackUtils.init();
                core.j().l(new TppTrackReporter());
                ServiceConfigFactory serviceConfigFactory = new ServiceConfigFactory();
                core.j().l(new com.taobao.android.xsearchplugin.unidata.c_2(
                        new com.taobao.android.xsearchplugin.unidata.a_2(core, serviceConfigFactory), serviceConfigFactory));
                // The plugin attached is the one LazadaTrackPlugin.getInstance returns for this
                // core.
                LazadaTrackPlugin create = LazadaTrackPlugin.getInstance(core);
                core.j().l(create);
                // An exception here or above leaves sharedCore null, so the next getSearchCore
                // call repeats the whole set-up, including the badge widget registration.
                AiosBaseInitializer.getInstance().init();
                long currentTimeMillis2 = System.currentTimeMillis();
                SearchLogger.debug("SearchInitializer",
                        "init cost " + (currentTimeMillis2 - currentTimeMillis) + "ms, core=" + core);
                sharedCore = core;
            }
            }
        }
        // No catch surrounds the set-up, so a failure reaches the caller as an exception rather
        // than as a null return.
        return sharedCore;
    }
}
