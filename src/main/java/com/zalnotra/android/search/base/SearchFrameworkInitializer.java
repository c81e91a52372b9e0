/*
 * Sets up a search core once for search screens and stores it in the static field
 * com.ali.ha.fulltrace.d_2.a, which getInitStatus and SearchBaseActivity.setBgColor read.
 * SearchBaseActivity.onCreate calls initialize with the application context. It measures the
 * screen and builds the core, then registers search-history and four suggestion cell types,
 * thirteen header parser and widget pairs, page and list presenters, four cell types, four bean
 * parsers and three tracking plugins. A static flag and the stored core together decide whether a
 * later call repeats the work.
 */
package com.zalnotra.android.search.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.sap.history.SearchHistoryCells;
import com.zalnotra.android.search.sap.history.SearchHistoryItemHolder;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.android.search.sap.suggestion.base.BaseSapSuggestView;
import com.zalnotra.android.search.sap.suggestion.cells.auction.AuctionCell;
import com.zalnotra.android.search.sap.suggestion.cells.auction.AuctionTextViewHolder;
import com.zalnotra.android.search.sap.suggestion.cells.auction.SuggestionAuctionCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.base.CommonSuggestionCell;
import com.zalnotra.android.search.sap.suggestion.cells.base.CommonSuggestionViewHolder;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCells;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionParser;
import com.zalnotra.android.search.sap.suggestion.cells.category.CategoryCell;
import com.zalnotra.android.search.sap.suggestion.cells.category.CategorySuggestionViewHolder;
import com.zalnotra.android.search.sap.suggestion.cells.category.SuggestionCategoryCellBean;
import com.zalnotra.android.search.sap.suggestion.cells.shop.ShopSuggestionCellFactory;
import com.zalnotra.android.search.sap.suggestion.cells.shop.ShopSuggestionViewHolder;
import com.zalnotra.android.search.sap.suggestion.cells.shop.SuggestionShopCellBean;
import com.zalnotra.android.search.srp.SrpGridListView;
import com.zalnotra.android.search.srp.SrpPromotionPage;
import com.zalnotra.android.search.srp.age_restriction.bean.AgeRestrictionParser;
import com.zalnotra.android.search.srp.cell.ProductCellParser;
import com.zalnotra.android.search.srp.cell.ProductListCellFactory;
import com.zalnotra.android.search.srp.cell.banner.CampaignCardCell;
import com.zalnotra.android.search.srp.cell.banner.CampaignCardWidget;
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
import com.zalnotra.android.search.srp.fs_nr.LasFsNrBeanParser;
import com.zalnotra.android.search.srp.fs_nr.LasFsNrWidget;
import com.zalnotra.android.search.srp.freeShipping.PromotionRegionBeanParser;
import com.zalnotra.android.search.srp.freeShipping.PromotionRegionWidget;
import com.zalnotra.android.search.srp.hint.HintHeader;
import com.zalnotra.android.search.srp.hint.HintWidget;
import com.zalnotra.android.search.srp.imageNavigation.ImageNavigationHeader;
import com.zalnotra.android.search.srp.imageNavigation.ImageNavigationWidget;
import com.zalnotra.android.search.srp.multiRecallTips.MultiRecallTipsHeader;
import com.zalnotra.android.search.srp.multiRecallTips.MultiRecallTipsWidget;
import com.zalnotra.android.search.srp.promotionClaim.PromotionClaimWidget;
import com.zalnotra.android.search.srp.promotionClaim.PromotionInfoDataSource;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterParser;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterWidget;
import com.zalnotra.android.search.srp.resultTips.LasSrpResultTipsHeader;
import com.zalnotra.android.search.srp.resultTips.LasSrpResultTipsWidget;
import com.zalnotra.android.search.srp.sortbar.SortBarWidget;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBeanParser;
import com.zalnotra.android.search.srp.ssb.LasSrpSSBTypeDescriptor;
import com.zalnotra.android.search.srp.ssb.LasSrpSSBWidget;
import com.zalnotra.android.search.srp.topfilter.TopFilterWidget;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterBeanParser;
import com.zalnotra.android.search.srp.treasureBox.LasTreasureBoxTypeHandler;
import com.zalnotra.android.search.srp.treasureBox.TreasureBoxPresenter;
import com.zalnotra.android.search.srp.usp.UspPresenter;
import com.zalnotra.android.search.srp.usp.UspTypeHandler;
import com.zalnotra.android.search.similar.parser.ThumbnailParser;
import com.zalnotra.android.search.track.LazadaTrackPlugin;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.search.track.TppTrackReporter;
import com.alvavia.android.compat.network.data.ServiceConfigFactory;
import com.zalnotra.core.Config;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

public final class SearchFrameworkInitializer {
    /**
     * Set at the start of initialize, before the core exists, and never reset in this class. The
     * flag alone does not mean a core is available, which is why initialize and getInitStatus also
     * test the stored core.
     */
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /** How far the set-up got, for problem reports: "initialized" (with a core), "noCore" or "notInitialized". */
    public static String getInitStatus() {
        if (!initialized) {
            return "notInitialized";
        }
        // If a build threw before the core was stored, the flag is true and the field null, so the
        // status is "noCore".
        return com.ali.ha.fulltrace.d_2.a != null ? "initialized" : "noCore";
    }

    public static void initialize(Context context) {
        // Skip when already set up and the shared core still exists
        if (!initialized || com.ali.ha.fulltrace.d_2.a == null) {
            // A null context does nothing and leaves the flag unchanged, so a later call with a
            // context still runs the set-up.
            if (context != null) {
                // Set before building. Because the guard above also requires a stored core, a
                // build that throws before the core is stored lets the next call start over.
                initialized = true;
                SearchConstants.init();
                // "window" is the value of Context.WINDOW_SERVICE; getMetrics fills in the display
                // height and width in pixels.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                int heightPixels = displayMetrics.heightPixels;
                int widthPixels = displayMetrics.widthPixels;
                // The status bar height comes from the platform's "status_bar_height" dimension.
                // getIdentifier returns 0 when that resource is missing, and the height passed on
                // is then 0 rather than a failure.
                int identifier = context
                        .getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                int dimensionPixelSize = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
                com.taobao.android.searchbaseframe.c_2.a_2 builder = com.taobao.android.searchbaseframe.c_2.h();
                builder.c(context);
                // Screen height, width and status bar height go to the builder in that argument
                // order, the same order SearchInitializer uses.
                builder.b(heightPixels, widthPixels, dimensionPixelSize);
                builder.e("search_base_framework");
                builder.f(new AccsSessionHolder(context));
                builder.d(new EmptyPluginCallback());
                SCore core = builder.a();
                // The core is stored before any of the configuration below, unlike in
                // SearchInitializer. From here on getInitStatus reports "initialized", setBgColor
                // can write to it, and a later initialize call skips the set-up even if a step
                // below throws.
                com.ali.ha.fulltrace.d_2.a = core;
                // As in SearchInitializer, two LasResultConverter instances go to the core: one
                // without a key and one under "gsearch".
                core.i().c(new LasResultConverter());
                core.i().b("gsearch", new LasResultConverter());
                // Pairs SearchHistoryBean with its holder factory for the LIST style on
                // SearchHistoryCells' static cell factory, so every history list shares the
                // mapping.
                SearchHistoryCells.cellFactory
                        .d(ListStyle.LIST, SearchHistoryBean.class, SearchHistoryItemHolder.FACTORY);
                SearchFrameConfig config = core.g();
                // Each of the four suggestion types takes the same two steps: its cell is
                // registered with SuggestionParser, and its bean class is paired with its view
                // holder factory in the shared SuggestionCells.factory for the LIST style. A new
                // suggestion type follows the same two steps.
                AuctionCell auctionSuggestionCellFactory = new AuctionCell();
                CellFactory.b_2 auctionHolderFactory = AuctionTextViewHolder.FACTORY;
                SuggestionParser.registerCell(auctionSuggestionCellFactory);
                CellFactory<TypedBean> cellFactory = SuggestionCells.factory;
                cellFactory.d(ListStyle.LIST, SuggestionAuctionCellBean.class, auctionHolderFactory);
                CommonSuggestionCell suggestionCommonCellFactory = new CommonSuggestionCell();
                CellFactory.b_2 commonHolderFactory = CommonSuggestionViewHolder.FACTORY;
                SuggestionParser.registerCell(suggestionCommonCellFactory);
                cellFactory.d(ListStyle.LIST, SuggestionCommonCellBean.class, commonHolderFactory);
                CategoryCell categorySuggestionCellFactory = new CategoryCell();
                CellFactory.b_2 categoryHolderFactory = CategorySuggestionViewHolder.FACTORY;
                SuggestionParser.registerCell(categorySuggestionCellFactory);
                cellFactory.d(ListStyle.LIST, SuggestionCategoryCellBean.class, categoryHolderFactory);
                ShopSuggestionCellFactory shopSuggestionCellFactory = new ShopSuggestionCellFactory();
                CellFactory.b_2 shopSuggestionHolderFactory = ShopSuggestionViewHolder.FACTORY;
                SuggestionParser.registerCell(shopSuggestionCellFactory);
                cellFactory.d(ListStyle.LIST, SuggestionShopCellBean.class, shopSuggestionHolderFactory);
                // A static field, so the value applies to every BaseSapSuggestView.
                BaseSapSuggestView.recyclerId = -1;
                SFSrpConfig.ChildPageBinder childPageBinder = (SFSrpConfig.ChildPageBinder) config.c();
                childPageBinder.a();
                Creator<BaseSrpParamPack, ? extends BaseSrpNormalChildPageWidget> creator =
                        LasTabRefreshChildPage.creator;
                childPageBinder.c();
                childPageBinder.b();
                SFSrpConfig.HeaderConfig headerConfig = (SFSrpConfig.HeaderConfig) config.e();
                // Thirteen header parser and widget pairs follow. The six that SearchInitializer
                // also sets appear here in the same relative order, with seven more placed between
                // and after them.
                headerConfig.b();
                headerConfig.a(
                        new LasSrpSortBarBeanParser(),
                        SortBarWidget.CREATOR);
                headerConfig.a(
                        new TopFilterBeanParser(),
                        TopFilterWidget.CREATOR);
                headerConfig.a(
                        new MultiRecallTipsHeader(),
                        MultiRecallTipsWidget.CREATOR);
                headerConfig.a(
                        new HintHeader(),
                        HintWidget.CREATOR);
                headerConfig.a(
                        new UspTypeHandler(),
                        UspPresenter.CREATOR);
                headerConfig.a(
                        new LasSrpResultTipsHeader(),
                        LasSrpResultTipsWidget.CREATOR);
                headerConfig.a(
                        new ImageNavigationHeader(),
                        ImageNavigationWidget.CREATOR);
                headerConfig.a(
                        new PromotionRegionBeanParser(),
                        PromotionRegionWidget.CREATOR);
                headerConfig.a(
                        new PromotionInfoDataSource(),
                        PromotionClaimWidget.CREATOR);
                headerConfig.a(
                        new PromotionFilterParser(),
                        PromotionFilterWidget.CREATOR);
                headerConfig.a(
                        new LasSrpSSBTypeDescriptor(),
                        LasSrpSSBWidget.CREATOR);
                headerConfig.a(
                        new LasTreasureBoxTypeHandler(),
                        TreasureBoxPresenter.CREATOR);
                headerConfig.a(
                        new LasFsNrBeanParser(),
                        LasFsNrWidget.CREATOR);
                // Same header background and auto-snap values as in SearchInitializer.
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
                Creator<Void, SrpGridListView> listViewCreator = SrpGridListView.CREATOR;
                listConfig.c();
                listConfig.a();
                ((ListFactory) core.k().c()).errorPresenter = SrpErrorChildPresenterImpl.CREATOR;
                listConfig.b();
                // Only the starting value: SearchBaseActivity.setBgColor overwrites this same
                // field on the stored core, and SearchInitializer sets a different value on its
                // own core.
                listConfig.BACKGROUND_COLOR = -1;
                listConfig.STYLE_PROVIDER = new ListStyleProviderImpl();
                // Four cell types follow. Products and campaign cards each get a list and a grid
                // holder factory, feedback cards get their two factories, and shop cells reuse one
                // holder factory for both slots. SearchInitializer registers all of these except
                // the campaign card entry.
                config.b()
                        .a(new ProductCellParser(),
                        ProductListCellFactory.LIST_FACTORY,
                        ProductListCellFactory.GRID_FACTORY);
                config.b()
                        .a(new CampaignCardCell(),
                        CampaignCardWidget.listFactory,
                        CampaignCardWidget.gridFactory);
                config.b()
                        .a(new FeedbackCardCell(),
                        FeedbackCellHolder.CELL_FACTORY,
                        FeedbackCellHolder.CELL_FACTORY_ALT);
                SearchFrameConfig.CellConfig cellConfig = config.b();
                ShopCellFactory shopCellFactory = new ShopCellFactory();
                CellFactory.b_2 shopHolderFactory = ShopCellHolder.FACTORY;
                cellConfig.a(shopCellFactory, shopHolderFactory, shopHolderFactory);
                // The same four bean parsers as in SearchInitializer, in the same order.
                config.h().a(new FilterBeanParser());
                config.h().a(new AgeRestrictionParser());
                config.h().a(new DisclaimerBeanParser());
                config.h().a(new ThumbnailParser());
                SearchFrameConfig.ChituConfig chituConfig = config.d();
                chituConfig.a();
                chituConfig.c();
                chituConfig.b();
                config.g().a();
                com.ali.ha.fulltrace.d_2.a.h().getClass();
                // Only when Config.DEBUG is set are MD5_CHECK turned off and FORCE_DOWNLOAD turned
                // on, on the object returned by config.g(). Other builds keep whatever values that
                // object already has.
                if (Config.DEBUG) {
                    config.g().MD5_CHECK = false;
                    config.g().FORCE_DOWNLOAD = true;
                }
                // Tracking matches SearchInitializer: SrpTrackUtils.init() runs first, then three
                // plugins are attached, with one ServiceConfigFactory instance given to both
                // unidata objects.
                SrpTrackUtils.init();
                core.j().l(new TppTrackReporter());
                ServiceConfigFactory serviceConfigFactory = new ServiceConfigFactory();
                core.j().l(new com.taobao.android.xsearchplugin.unidata.c_2(
                        new com.taobao.android.xsearchplugin.unidata.a_2(core, serviceConfigFactory), serviceConfigFactory));
                // The plugin attached is the one LazadaTrackPlugin.getInstance returns for this
                // core.
                LazadaTrackPlugin create = LazadaTrackPlugin.getInstance(core);
                core.j().l(create);
            }
        }
    }
}
