/*
 * Builds and drives the product-page gallery. The gallery is a horizontal pager of item images,
 * then variation images, then one trailing recommendation page outside choice mode. It also
 * carries a page counter, three tabs and a header background. The constructor inflates and lays
 * out the views and registers this object as the pager's page listener and as the activity's
 * lifecycle observer. bind then loads a SkuComponentsModel, and it must run before page
 * selections, tab clicks or scrollToSku use sectionModel and items. Each page change updates the
 * counter, the highlighted tab, the color section's selected value in the detail adapter, and
 * video playback, while lifecycle events pause, restart or destroy the video.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.AppUtils;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.utils.ErrorReporter;
import com.alvavia.android.compat.utils.StringUtils2;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.business.sku.SkuPropertyModel;
import com.alvavia.android.pdp.business.sku.VariationsColorSectionModel;
import com.alvavia.android.pdp.business.video.LazVideoPlayerDelegate;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.view.bullet.GalleryBulletView;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.widget.AriseSliderViewPager;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.utils.GalleryPagerHolder;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.easysections.SectionAdapter;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.util.List;
import java.util.Locale;

/**
 * Page layout assumed throughout: positions 0 to getItemImagesCount()-1 are item images (tab 0),
 * the remaining positions of items are variation images (tab 1), and position items.size() is the
 * recommendation page (tab 2). For example, with 3 item images and 2 variation images, positions
 * 0-2 map to tab 0, 3-4 to tab 1 and 5 to tab 2.
 */
public class GallerySectionProviderV4 extends ViewPager.SimpleOnPageChangeListener implements LifecycleObserver, View.OnClickListener {
    /**
     * Label shown on the variation tab. It starts as the model's sku gallery text and becomes
     * "color:" plus a color name when a variation image matching a color value is shown.
     */
    private String galleryText;
    /**
     * UI
     */
    private final View indicatorLayout;
    private final TUrlImageView brandImage;
    private final TextView indicatorText;
    private final FrameLayout videoIndicator;
    private final View tabLayout;

    private final TextView itemTab;
    private final TextView variationTab;
    private final TextView recommendationTab;

    /**
     * All gallery images from sectionModel.getAllImages(), item images first. It stays null until
     * bind runs, so the methods that loop over it depend on bind having run.
     */
    private List<GalleryItemModel> items;
    private final AriseSliderViewPager pager;
    /**
     * Position selected before the current onPageSelected call, used to detect the first swipe
     * from page 0 to page 1.
     */
    private int previousPosition;
    private IPageContext pageContext;
    private DataStore dataStore;
    private ViewGroup container;
    private RecyclerView recyclerView;
    private Activity activity;
    private GallerySectionModel sectionModel;
    /**
     * False between ON_PAUSE and ON_RESUME; it gates the first-swipe tracking event so that event
     * is not sent while the page is paused.
     */
    private boolean visible = true;
    private final GalleryPagerAdapter pagerAdapter;
    /**
     * Only 0 (item) and 1 (variation) are ever stored here; the recommendation style (2) is
     * applied from the position alone and never saved.
     */
    private int currentTab = 0;
    /**
     * Denominator of the page counter: items.size() in choice mode, items.size()+1 otherwise so
     * the recommendation page is counted.
     */
    private int pageCount = 0;
    /**
     * True while the pager sits on an item image and false on a variation image; callers read it
     * through isShowingItem.
     */
    private boolean showingItem = false;
    /**
     * configService that used for UI switch
     */
    private ConfigService configService;
    /**
     * Created only when the bullet A/B switch is off. Every use checks the same switch, so the
     * field stays null and unused otherwise.
     */
    private GalleryBulletView bulletPresenter;

    /**
     * Writes a 1-based counter, so index 4 with pageCount 6 shows "4/6". The highlight background
     * goes on the video indicator only when some item is a video and the item tab is current;
     * otherwise it goes on the counter text. The other of the two always has its background
     * cleared, so only one is highlighted at a time.
     */
    private void updateIndicator(int index) {
        // 是否是视频图片
        boolean isVideo = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVideo()) {
                isVideo = true;
                break;
            }
        }
        indicatorText.setText(String.format(Locale.ENGLISH, "%d/%d", index, pageCount));
        indicatorLayout.setBackground(activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
        if (isVideo && currentTab == 0) {
            indicatorText.setBackground(null);
            videoIndicator.setBackground(activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
        } else {
            videoIndicator.setBackground(null);
            indicatorText.setBackground(activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
        }
    }

    public GallerySectionProviderV4(IPageContext pageContext, ViewGroup container, RecyclerView recyclerView) {
        this.pageContext = pageContext;
        this.container = container;
        this.recyclerView = recyclerView;
        this.activity = pageContext.getActivity();
        int screenWidth = ScreenUtils2.getScreenWidth(activity);
        dataStore = DataStoreProvider.getInstance().getDataStore(pageContext.getPageSessionId());
        configService = ServiceLocator.getService(ConfigService.class);
        if (pageContext.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) pageContext.getActivity()).getLifecycle().addObserver(this);
        }
        // Inflated without a parent and then added to the container, so the root's XML layout
        // params are dropped and the container supplies default ones.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.arise_section_gallery_view_v3, null);
        this.container.addView(rootView);
        this.brandImage = rootView.findViewById(R.id.brand_color);
        // The header background spans the full width and is as tall as the status bar plus a fixed
        // header height, so it sits behind both the status bar and the toolbar area.
        ViewGroup.LayoutParams layoutParams = brandImage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = com.taobao.android.dinamicx.widget.utils.c_2.b(activity, 44.5f);
        layoutParams.height = PdpWindowUtils.getStatusBarHeight(activity) + h;
        this.pager = rootView.findViewById(R.id.pager_gallery);
        // ViewPager keeps up to 20 pages on each side of the current one attached, so a typical
        // gallery keeps all its pages, including video pages, alive while swiping.
        pager.setOffscreenPageLimit(20);
        pager.setRecyclerView(recyclerView);
        ViewGroup.LayoutParams sliderLp = pager.getLayoutParams();
        // Pager height equals the screen width, giving a square gallery; bind may later override
        // this height from the gallery container section.
        sliderLp.height = screenWidth;
        // The pager is registered in a shared holder, and onDestroy clears that holder.
        GalleryPagerHolder.getInstance().attach(pager);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
        int statusBarHeight = PdpWindowUtils.getStatusBarHeight(pageContext.getActivity());
        // Top margin places the pager below the status bar and a 44.5 adapted-unit header, the
        // same height used for the header background above.
        params.topMargin = statusBarHeight + ScreenUtils2.adaptWidthPx(activity, 44.5f);
        pager.setLayoutParams(params);
        this.indicatorText = rootView.findViewById(R.id.text_page_indicator);
        this.videoIndicator = rootView.findViewById(R.id.indicator_page_video);
        this.indicatorLayout = rootView.findViewById(R.id.page_indicator_layout);
        FrameLayout.LayoutParams fllayout = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        int indinaotatop = PdpWindowUtils.getStatusBarHeight(pageContext.getActivity());
        // The counter sits below the status bar by a fixed adapted dimension, independent of the
        // pager margin that bind may change later.
        fllayout.topMargin = indinaotatop + activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_71dp);
        indicatorLayout.setLayoutParams(fllayout);

        // Tapping the counter jumps to the last item image, the page just before the first
        // variation image; with 3 item images that is position 2. This relies on bind having set
        // sectionModel.
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pager.getAdapter() != null) {
                    int itemPosition = sectionModel.getItemImagesCount() - 1;
                    pager.setCurrentItem(itemPosition);
                }
            }
        });
        this.tabLayout = rootView.findViewById(R.id.ll_gallery_tab);
        this.itemTab = rootView.findViewById(R.id.tv_item);
        this.variationTab = rootView.findViewById(R.id.tv_variation);
        this.recommendationTab = rootView.findViewById(R.id.tv_recommendation);
        // All three tabs share onClick, which dispatches on the view id.
        itemTab.setOnClickListener(this);
        variationTab.setOnClickListener(this);
        recommendationTab.setOnClickListener(this);

        pagerAdapter = new GalleryPagerAdapter(pageContext);
        // This object receives onPageSelected for every page change, including those caused by
        // setCurrentItem calls in bind, selectTab and scrollToSku.
        pager.addOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        // The touch callbacks report the horizontal start position (onSeek) and the current
        // position (onProgress); a negative difference between them means a leftward drag.
        pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            @Override
            public final void onSeek(float a) {
                downX = a;
            }
            @Override
            public final void onProgress(float a) {
                moveX = a;
                if (moveX - downX < 0.0) {
                    // a single page can't be swiped, so a leftward move is reported here
                    if (pagerAdapter.getCount() == 1) {
                        TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery.swipeleft",
                            null, "a2a4p.pdp.gallery.swipeleft");
                    }
                }
            }
            @Override
            public final void onComplete() {
            }
        });
        pager.setTransitionName(String.valueOf("override_transition_name"));
        // On the first layout pass the listener removes itself and releases the activity's
        // postponed enter transition, so that transition starts only once the pager has been laid
        // out.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pageContext.getActivity().startPostponedEnterTransition();
            }
        });
        // The bullet view exists only when the A/B switch is off; onPageSelected and bind check
        // the same switch before touching it.
        if (!androidx.savedstate.AppUtils.isPdpBulletAbEnabled()) {
        bulletPresenter = new GalleryBulletView(activity, pageContext, this.recyclerView);
        bulletPresenter.setContainer(rootView.findViewById(R.id.bullet_view));
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Reacts to every page change by syncing the counter, the tab styles, the color section in the
     * detail adapter, video playback and tracking. Nearly all of this work needs sectionModel, so
     * it is skipped before bind.
     */
    @Override
    public final void onPageSelected(int position) {
        if (!androidx.savedstate.AppUtils.isPdpBulletAbEnabled()) bulletPresenter.updateRecommendVisibility(position == items.size());
        // In pre-render or choice mode the counter visibility is left unchanged. Otherwise the
        // counter is hidden on the recommendation page (position == items.size()) and shown on
        // every other page.
        if (sectionModel != null && !sectionModel.isPreRender() && !pageContext.isChoice()) {
            if (position == items.size()) {
                indicatorLayout.setVisibility(View.GONE);
                indicatorText.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
                indicatorText.setVisibility(View.VISIBLE);
            }
        }
        if (sectionModel != null) {
            SectionAdapter sectionAdapter = pageContext.getPageContainer().getSectionAdapter();
            AriseDetailAdapter ariseDetailAdapter = ((AriseDetailAdapter) sectionAdapter);
            // The counter is 1-based: position 0 shows "1/pageCount".
            updateIndicator(position + 1);
            // Item image page: every color value's isSelected flag is cleared, selectText is
            // blanked, and the page's current sku and variations data are reset, so no variation
            // appears chosen while item images are shown.
            if (position < sectionModel.getItemImagesCount()) {
                currentTab = 0;
                showingItem = true;
                if (sectionAdapter != null) {
                    try {
                        SectionModel section = findColorSection();
                        if (section != null) {
                            // The section data is cloned, edited and set back on the section, and
                            // then replaceModel receives the section at its own position. Any
                            // exception in this block is discarded.
                            JSONObject data = (JSONObject) section.getData().clone();
                            galleryText = sectionModel.getSkuGalleryText();
                            if (data.containsKey("values")) {
                                JSONArray array = data.getJSONArray("values");
                                if (!CollectionUtils2.isEmpty(array)) {
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject json = (JSONObject) array.get(i);
                                        json.put("isSelected", false);
                                        array.set(i, json);
                                    }
                                }
                                data.put("values", array);
                            }
                            data.put("selectText", "");
                            section.setData(data);
                            ariseDetailAdapter.replaceModel(section.getPosition(), section);
                            pageContext.updateCurrentSkuId("");
                            pageContext.updateVariationsData(null);
                        }
                    } catch (Exception e) {

                    }
                }

            } else if (position < items.size()) {
                // Variation image page: the color value whose skuId equals this image's skuId is
                // marked selected, and its name feeds selectText and galleryText while its vid
                // goes to selectedVid; every other value is deselected.
                String skuId = items.get(position).skuId;
                currentTab = 1;
                showingItem = false;
                if (sectionAdapter != null) {
                    try {
                        SectionModel section = findColorSection();
                        List<SectionModel> list = ariseDetailAdapter.getModels();
                        if (list != null && !list.isEmpty()) {
                            for (SectionModel sm : list) {
                                if (sm != null && !TextUtils.isEmpty(sm.getType())) {
                                    String type = sm.getType();
                                    if (!TextUtils.isEmpty(type) && type.startsWith("variations_color")) {
                                        break;
                                    }
                                }
                            }
                        }
                        if (section != null) {
                            JSONObject data = (JSONObject) section.getData().clone();
                            if (data.containsKey("values")) {
                                JSONArray array = data.getJSONArray("values");
                                if (!CollectionUtils2.isEmpty(array)) {
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject json = (JSONObject) array.get(i);
                                        if (TextUtils.equals(skuId, json.getString("skuId"))) {
                                            json.put("isSelected", true);
                                            data.put("selectText", ": " + json.getString("name"));
                                            galleryText = "color:" + json.getString("name");
                                            data.put("selectedVid", json.getString("vid"));
                                        } else {
                                            json.put("isSelected", false);
                                        }
                                        array.set(i, json);
                                    }
                                }
                                data.put("values", array);
                            } else {
                                // Without a values array, galleryText falls back to the image's
                                // own name, and only when that name is non-empty.
                                if (!TextUtils.isEmpty(items.get(position).name)) {
                                    galleryText = "color:" + items.get(position).name;
                                }
                            }
                            section.setData(data);
                            ariseDetailAdapter.replaceModel(section.getPosition(), section);
                        }
                    } catch (Exception exception) {
                        // Failures on variation pages are reported with this method label rather
                        // than dropped.
                        ErrorReporter.reportException("pdp", "GallerySectionProviderV4.handlePageSelected", exception);
                    }
                }
            }
            // Pages past the items pause playback. A video image resumes playback and any other
            // image pauses it. Exceptions in this block are ignored.
            try {
                if (position >= items.size()) {
                    if (getVideoPlayerDelegate() != null) {
                        getVideoPlayerDelegate().pauseOnPopup();
                    }
                }
                if (items.get(position).isVideo()) {
                    if (getVideoPlayerDelegate() != null) {
                        getVideoPlayerDelegate().resumeOnPopupDismiss();
                    }
                } else {
                    if (getVideoPlayerDelegate() != null) {
                        getVideoPlayerDelegate().pauseOnPopup();
                    }
                }
            } catch (Exception e) {
            }
            // A gallery view is tracked for every selected page once sectionModel is set.
            pagerAdapter.trackGalleryView(sectionModel, position);
        }
        // The first swipe from page 0 to page 1 is tracked only when the adapter's presenter view
        // is not ready and the screen is visible.
        if (previousPosition == 0 && position == 1) {
            if (!pagerAdapter.isPresenterViewReady() && visible) {
                TrackingHelper.trackEvent("page_pdp",
                    "/arise.pdp.gallery.swipeleft",
                    null, "a2a4p.pdp.gallery.swipeleft");
            }
        }
        try {
            // On the last adapter page outside choice mode, the recommendation tab is styled; the
            // last-page event is tracked in both modes. All other pages style currentTab as set
            // above.
            if (position == pagerAdapter.getCount() - 1) {
                if (pageContext != null) {
                    if (!pageContext.isChoice()) {
                        updateTabStyles(2);
                    }
                    PdpTracker.trackGalleryLastPage(pageContext.isChoice());
                } else {
                    updateTabStyles(currentTab);
                }
            } else {
                updateTabStyles(currentTab);
            }
        } catch (Exception e) {
            ErrorReporter.reportException("pdp", "GallerySectionProviderV4.handlePageSelected2", e);
        }
        // Saved last, so the next call compares against this page.
        previousPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads a model into the gallery. A null model or a null gallery returns early and leaves the
     * view unchanged.
     */
    public final void bind(SkuComponentsModel model, int galleryTopOffset) {
        if (model == null) return;
        sectionModel = model.gallery;
        if (sectionModel == null) return;
        // A nonzero offset replaces the constructor's header-based top margin with the status bar
        // height plus this offset.
        if (galleryTopOffset != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
            params.topMargin = PdpWindowUtils.getStatusBarHeight(pageContext.getActivity()) + galleryTopOffset;
            pager.setLayoutParams(params);
        }

        // Kept so findColorSection can find the color section on later page changes.
        sections = model.sections;
        if (sections != null && !sections.isEmpty()) {
            GalleryContainerSectionModel galleryContainer = null;
            // Only the first GalleryContainerSectionModel in the list is used.
            for (SectionModel sectionModel : sections) {
                if (sectionModel instanceof GalleryContainerSectionModel) {
                    galleryContainer = (GalleryContainerSectionModel) sectionModel;
                    break;
                }
            }
            // Only the first section whose type starts with "variations_color" is read. Its
            // SkuPropertyModel, when non-null, is copied into the gallery model.
            for (int i = 0; i < sections.size(); i++) {
                SectionModel section = sections.get(i);
                if (!section.getType().startsWith("variations_color")) {
                    continue;
                }
                section.setData(section.getData());
                sections.set(i, section);
                VariationsColorSectionModel colorSectionModel = new VariationsColorSectionModel(section.getData());
                SkuPropertyModel property = colorSectionModel.getSkuPropertyModel();
                if (property != null) {
                    sectionModel.setSkuPropertyModel(property);
                }
                break;
            }
            // Forcefully set gallery-section's height via container's height
            if (galleryContainer != null) {
                JSONObject containerData = galleryContainer.getData();
                // A positive computed height overrides the square height set in the constructor;
                // zero or a negative value keeps that height.
                int height = AppUtils.calcItemHeight(activity, containerData);
                if (height > 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
                    params.height = height;
                    pager.setLayoutParams(params);
                }
            }
        }
        // The atmosphere switch defaults to "1" when no value is configured, so the header image
        // is used unless the config turns it off. A blank headerBackground URL falls back to the
        // model's brand color, and an unparsable color falls back to -1, which as an ARGB int is
        // opaque white.
        if ("1".equals(configService.resolveConfig("zaldelio_pdp", "show_atmosphere", "1"))) {
            JSONObject cachedConfig = AtmosphereConfigManager.getInstance().getCachedConfig();
            String brandImageUrl = cachedConfig != null ? cachedConfig.getString("headerBackground") : null;
            if (StringUtils2.isNotBlank(brandImageUrl)) {
                brandImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                JSONObject imageConfig = AtmosphereConfigManager.getInstance().getCachedConfig();
                brandImage.setImageUrl(imageConfig != null ? imageConfig.getString("headerBackground") : null);
                JSONObject statusBarConfig = AtmosphereConfigManager.getInstance().getCachedConfig();
                if (statusBarConfig != null) {
                    statusBarConfig.getString("statusBarIconColor");
                }
            } else {
                String color = sectionModel.getBrandColor();
                brandImage.setBackgroundColor(ParseUtils.parseColorOr(color, -1));
            }
        } else {
            AppLogger.log("GallerySectionProvider4", "atmosphere close");
        }
        container.setVisibility(View.VISIBLE);
        pagerAdapter.setSectionModel(sectionModel);

        // Read before the pager is positioned, because it chooses the start page on the variation
        // tab.
        String currentSkuId = pageContext.getCurrentSkuId();
        items = sectionModel.getAllImages();

        // For example, 5 images give pageCount 6 outside choice mode, so the first page reads
        // "1/6"; in choice mode they give 5.
        if (pageContext.isChoice()) {
            pageCount = items.size();
        } else {
            pageCount = items.size() + 1;
        }
        galleryText = sectionModel.getSkuGalleryText();
        JSONObject variations = sectionModel.getVariations();
        JSONArray imageProperties;
        // The gallery starts on the variation tab when variations has a non-empty imageProperties
        // array, and on the item tab otherwise. The variation tab below is visible under exactly
        // the same condition.
        currentTab = variations != null && (imageProperties = variations.getJSONArray("imageProperties"))  != null && !imageProperties.isEmpty() ? 1 : 0;
        itemTab.setVisibility(sectionModel.hasItemGallery() ? View.VISIBLE : View.GONE);

        JSONObject o = sectionModel.getVariations();
        JSONArray imageProperties1;
        variationTab.setVisibility(o == null || (imageProperties1 = o.getJSONArray("imageProperties")) == null || imageProperties1.isEmpty()  ? View.GONE : View.VISIBLE);
        if (pageContext.isChoice()) {
            recommendationTab.setVisibility(View.GONE);
        }
        updateTabStyles(currentTab);

        // Pre-render hides both the counter text and the tab row.
        if (sectionModel.isPreRender()) {
            indicatorText.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {
            indicatorText.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
        // 是否是视频图片
        boolean isVideo = false;
        for (int i = 0; i < items.size(); i++) {
           if (items.get(i).isVideo()) {
               isVideo = true;
               break;
           }
        }
        if (isVideo) {
            videoIndicator.setVisibility(View.VISIBLE);
        } else {
            videoIndicator.setVisibility(View.GONE);
        }

        // The adapter receives the items after setSectionModel, and before the start page is
        // chosen.
        pagerAdapter.setItems(items);

        // Item tab start: page 0 without animation, with the counter at "1/pageCount".
        if (currentTab == 0) {
            showingItem = true;
            pager.setCurrentItem(0, false);
            updateIndicator(1);
        } else if (currentTab == 1) {
            showingItem = false;
            int startIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(currentSkuId, items.get(i).skuId) || (items.get(i).skuIds != null && items.get(i).skuIds.contains(currentSkuId))) {
                    startIndex = i;
                    break;
                }
            }
            pager.setCurrentItem(startIndex, false);
            updateIndicator(startIndex + 1);
            // When the start is page 0, galleryText becomes "color:" plus the name of the color
            // value whose skuId matches the first image; if several values match, the last one
            // wins. It is written to the tab directly, because updateTabStyles already ran above.
            if (startIndex == 0) {
                SectionModel section = findColorSection();
                String skuId = items.get(0).skuId;
                if (section != null) {
                    JSONObject data = (JSONObject) section.getData().clone();
                    if (data.containsKey("values")) {
                        JSONArray array = data.getJSONArray("values");
                        if (!CollectionUtils2.isEmpty(array)) {
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject json = (JSONObject) array.get(i);
                                if (TextUtils.equals(skuId, json.getString("skuId"))) {
                                    galleryText = UtTrackHelper.startBuilder("color:").append(json.getString("name")).toString();
                                }
                            }
                        }
                    }
                }
                variationTab.setText(galleryText);
            }
        }
        // The benefit points are drawn from the gallery model only when the bullet view was
        // created.
        if (!androidx.savedstate.AppUtils.isPdpBulletAbEnabled())
        bulletPresenter.showBenefitPoints(model.gallery);
    }

    /**
     * The selected tab gets the darker color and typeface style 8, and the others get the lighter
     * color and style 7; any other value leaves colors and fonts unchanged. The three labels are
     * refreshed on every call, so sectionModel must already be set.
     */
    private void updateTabStyles(int tab) {
        switch (tab) {
            case 0:
                itemTab.setTextColor(Color.parseColor("#1E1F26"));
                variationTab.setTextColor(Color.parseColor("#6E7687"));
                recommendationTab.setTextColor(Color.parseColor("#6E7687"));
                itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
                variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                break;
            case 1:
                itemTab.setTextColor(Color.parseColor("#6E7687"));
                variationTab.setTextColor(Color.parseColor("#1E1F26"));
                recommendationTab.setTextColor(Color.parseColor("#6E7687"));
                itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
                recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                break;
            case 2:
                itemTab.setTextColor(Color.parseColor("#6E7687"));
                variationTab.setTextColor(Color.parseColor("#6E7687"));
                recommendationTab.setTextColor(Color.parseColor("#1E1F26"));
                itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
                recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
                break;
        }
        itemTab.setText(sectionModel.getItemGalleryText());
        variationTab.setText(galleryText);
        recommendationTab.setText(sectionModel.getRecommendText());
    }

    /**
     * Last horizontal positions reported by the pager's touch listener, compared to detect a
     * leftward drag.
     */
    private float downX;
    private float moveX;
    /**
     * Sections from the last bind, read by findColorSection.
     */
    List<SectionModel> sections;
    /**
     * Returns the first non-null section whose type starts with "variations_color". Returns null
     * when sections is null or empty, or when no section matches.
     */
    private SectionModel findColorSection() {
        if (sections == null || sections.isEmpty()) return null;
        for (SectionModel sm : sections) {
            if (sm != null && !TextUtils.isEmpty(sm.getType())) {
                String type = sm.getType();
                if (!TextUtils.isEmpty(type) && type.startsWith("variations_color")) {
                    return sm;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when there is no adapter or the adapter has no delegate; every caller checks
     * for null.
     */
    private LazVideoPlayerDelegate getVideoPlayerDelegate() {
        if (pagerAdapter != null) {
            return pagerAdapter.getLazVideoPlayerDelegate();
        }
        return null;
    }

    /**
     * Item and variation taps also store currentTab, while a recommendation tap only styles tab 2
     * and leaves currentTab unchanged. When the page actually changes, setCurrentItem inside
     * selectTab runs onPageSelected first, and selectTab's own style call then overrides it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_item) {
            selectTab(0);
            currentTab = 0;
            TrackingHelper.trackEvent("page_pdp",
                    "/arise.pdp.gallery_item", null, "a2a4p.pdp.gallerytab.item");
        } else if (view.getId() == R.id.tv_variation) {
            selectTab(1);
            currentTab = 1;
            TrackingHelper.trackEvent("page_pdp",
                    "/arise.pdp.gallery_variation", null, "a2a4p.pdp.gallerytab.variation");
        } else if (view.getId() == R.id.tv_recommendation) {
            selectTab(2);
            TrackingHelper.trackEvent("page_pdp",
                "/arise.pdp.gallery_recommendation", null, "a2a4p.pdp.gallerytab.recommendation");
        }
    }

    /**
     * Maps a tab to a page, always without animation. Tab 0 goes to page 0, tab 1 to the first
     * variation page at getItemImagesCount(), and tab 2 to the recommendation page at
     * items.size(). With 3 item images and 5 items, these are pages 0, 3 and 5.
     */
    private void selectTab(int pos) {
        if (pos == 0) {
            pager.setCurrentItem(0, false);
        } else if (pos == 1) {
            pager.setCurrentItem(sectionModel.getItemImagesCount(), false);
        } else if (pos == 2) {
            pager.setCurrentItem(items.size(), false);
        }
        updateTabStyles(pos);
    }

    /**
     * Releases the video, stops observing the activity lifecycle and clears the shared pager
     * holder.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (getVideoPlayerDelegate() != null) {
            getVideoPlayerDelegate().destroyVideo();
        }
        if (pageContext.getActivity() != null && pageContext.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) pageContext.getActivity()).getLifecycle().removeObserver(this);
        }
        GalleryPagerHolder.getInstance().clear();
    }

    /**
     * Pauses playback and marks the screen hidden, which stops first-swipe tracking until resume.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (getVideoPlayerDelegate() != null) {
            getVideoPlayerDelegate().pauseVideo();
        }
        visible = false;
    }

    /**
     * If the video feature is already installed, playback restarts at once. Otherwise the feature
     * is installed first, and on success the video runtime is initialised and playback is started
     * on the UI thread. Install progress and errors are ignored. visible is set true before any
     * install finishes.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // the video module is loaded on demand before playback can start
        if (ChameleonDimens.isFeatureInstalled("mrvandroid_avsdk_dynamic")) {
            if (getVideoPlayerDelegate() != null) {
                getVideoPlayerDelegate().startVideo();
            }
        } else {
            FeatureManager.getInstance().install(new DownloadCallback() {
                @Override
                public void onSuccess(String featureId) {
                    TaskExecutor.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SessionRuntime.getInstance().init(LazGlobal.application, new GalleryVideoRuntimeProvider());
                            if (getVideoPlayerDelegate() != null) {
                                getVideoPlayerDelegate().startVideo();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(String featureId, int progress) {

                }

                @Override
                public void onError(String featureId, int errorCode, String msg) {

                }

                @Override
                public Activity getContext() {
                    return null;
                }
            }, "mrvandroid_avsdk_dynamic");
        }
        visible = true;
    }

    /**
     * Pager height minus tab height, tab bottom margin, 12 and 30 adapted units, plus the
     * 44.5-unit header and the status bar height. For example, 1080 - 96 - 12 - 36 - 90 + 133 + 72
     * = 1051. Returns 0 when either view is missing.
     */
    public final int computeTopOffset() {
        if (pager == null || tabLayout == null) return 0;
        int pagerHeight = pager.getLayoutParams().height;
        int tabHeight = tabLayout.getLayoutParams().height;
        int marginSpace = ((ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams()).bottomMargin;
        int galleryText = ScreenUtils2.getAdaptDimensionPixelSize(activity, 30);
        int bomMargin = ScreenUtils2.getAdaptDimensionPixelSize(activity, 12);
        int s = PdpWindowUtils.getStatusBarHeight(pageContext.getActivity());
        return pagerHeight - tabHeight - marginSpace - bomMargin - galleryText + ScreenUtils2.adaptWidthPxAlt(activity, 44.5f) + s;
    }

    /**
     * Prefers the sku selected in the page's data store. It falls back to the page context sku
     * when the store, the detail model or the selection is missing, or when the selected id is
     * empty.
     */
    public final String getSelectedSkuId() {
        SkuInfoModel sel;
        String selectedSkuId = dataStore == null || dataStore.getCurrentDetailModel() == null || (sel = dataStore.getCurrentDetailModel().selectedSkuInfo) == null ? "" : sel.skuId;
        if (TextUtils.isEmpty(selectedSkuId)) {
            return pageContext.getSkuId();
        } else {
            return selectedSkuId;
        }
    }

    public final List<GalleryItemModel> getItems() {
        return this.items;
    }

    /**
     * Looks up the wish-list status of the selected sku in the gallery model, so bind must have
     * run.
     */
    public final boolean isInWishList() {
        return sectionModel.getWishListStatusBySkuId(getSelectedSkuId());
    }

    /**
     * Hides the whole gallery container; bind makes it visible again.
     */
    public final void hide() {
        if (container != null) container.setVisibility(View.GONE);
    }

    public final boolean isShowingItem() {
        return showingItem;
    }

    /**
     * Only variation positions (at or after getItemImagesCount()) are matched, so an item image
     * with the same skuId is skipped. With no match the pager goes to page 0. The adapter is
     * flagged for refresh before the jump, so the move can trigger onPageSelected against
     * refreshed pages.
     */
    public final void scrollToSku(String originSkuId) {
        int startIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(originSkuId, items.get(i).skuId) && i >= sectionModel.getItemImagesCount()) {
                startIndex = i;
                break;
            }
        }
        pagerAdapter.setNeedRefresh(true);
        pager.setCurrentItem(startIndex, false);
    }
}
