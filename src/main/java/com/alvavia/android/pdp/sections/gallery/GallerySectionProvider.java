/*
 * Builds and drives the product-page gallery header. The constructor inflates the layout into the
 * given container, sizes the pager to a square of screen width placed under a header strip whose
 * height includes the status bar, and wires the page indicator, three tab labels, swipe tracking,
 * the bullet view and a one-shot start of the postponed enter transition. As the pager's page
 * listener it restyles tabs and reports swipe and last-page events; as a lifecycle observer of the
 * activity it pauses, starts and destroys the adapter's video player. isPageVisible, set by
 * onPause and onResume, gates one swipe event, and lastPageIndex carries the previous page between
 * selections.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.business.video.LazVideoPlayerDelegate;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.view.bullet.GalleryBulletView;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.widget.AriseSliderViewPager;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.utils.PdpPagerHelper;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;
import com.zalnotra.core.utils.FontHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.widget.utils.DensityUtils;

import mtopsdk.mtop.intf.Mtop;

public class GallerySectionProvider  extends ViewPager.SimpleOnPageChangeListener implements LifecycleObserver, View.OnClickListener {

    /**
     * True between onResume and onPause; it starts true so swipe tracking works before the first
     * lifecycle callback.
     */
    private boolean isPageVisible = true;

    private final FrameLayout videoIndicatorLayout;
    private final GalleryPagerAdapter pagerAdapter;

    private Activity activity;

    private final AriseSliderViewPager galleryPager;
    private GalleryBulletView bulletView;

    private final TextView pageIndicatorText;

    private final View pageIndicatorLayout;

    private ViewGroup container;

    private ConfigService configService;

    private RecyclerView recyclerView;

    private final TextView itemTab;

    private final TextView variationTab;

    private final TextView recommendationTab;

    /**
     * Horizontal positions reported by the pager's touch listener: onSeek stores the press point
     * and onProgress the latest move.
     */
    private float touchDownX;
    private float touchMoveX;

    private int currentTab = 0; // 当前选中的tab（0:item, 1:variation, 2:recommendation）
    private int lastPageIndex; // 上一个页面的索引
    private int pendingTab = 0;

    private IPageContext pageContext;

    public GallerySectionProvider(IPageContext pageContext, ViewGroup container, RecyclerView recyclerView) {
        this.pageContext = pageContext;
        this.container = container;
        this.recyclerView = recyclerView;

        activity = pageContext.getActivity();

        // The pager height is set to this width further down, which makes the gallery square.
        int pagerHeight = ScreenUtils2.getScreenWidth(activity);

        DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());

        configService = ServiceLocator.getService(ConfigService.class);

        // This registration is what makes onPause, onResume and onDestroy run; onDestroy removes
        // the observer again.
        if (this.pageContext.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) this.pageContext.getActivity()).getLifecycle().addObserver(this);
        }

        View root = LayoutInflater.from(activity).inflate(R.layout.arise_section_gallery_view, null);

        container.addView(root);

        TUrlImageView brandColor = root.findViewById(R.id.brand_color);

        // 这里重新适配一下高度
        ViewGroup.LayoutParams brandColorLayoutParams = brandColor.getLayoutParams();
        brandColorLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int contentHeight = DensityUtils.dpToPx(activity, 44.5f);
        // The strip is 44.5dp plus the status bar, e.g. 89 px at density 2 plus a 48 px status bar
        // gives 137 px; the pager's top margin below adds the same two parts so the pager starts
        // under the strip.
        brandColorLayoutParams.height = contentHeight + PdpWindowUtils.getStatusBarHeight(activity);

        galleryPager = root.findViewById(R.id.pager_gallery);
        // Keeps up to 20 pages on each side of the current one alive, so pages, including a video
        // page, are not rebuilt while swiping back and forth.
        galleryPager.setOffscreenPageLimit(20);
        galleryPager.setRecyclerView(recyclerView);

        galleryPager.getLayoutParams().height = pagerHeight;
        // Undone by unregister in onDestroy.
        PdpPagerHelper.getInstance().register(galleryPager);

        FrameLayout.LayoutParams pagerLayoutParams = (FrameLayout.LayoutParams) galleryPager.getLayoutParams();
        int statusBarHeight = PdpWindowUtils.getStatusBarHeight(this.pageContext.getActivity());
        pagerLayoutParams.topMargin = ScreenUtils2.adaptWidthPx(activity, 44.5f) + statusBarHeight;
        galleryPager.setLayoutParams(pagerLayoutParams);

        pageIndicatorText = root.findViewById(R.id.text_page_indicator);
        videoIndicatorLayout = root.findViewById(R.id.indicator_page_video);
        pageIndicatorLayout = root.findViewById(R.id.page_indicator_layout);

        FrameLayout.LayoutParams pageIndicatorLayoutParams = (FrameLayout.LayoutParams) pageIndicatorLayout.getLayoutParams();
        int statusBarHeight2 = PdpWindowUtils.getStatusBarHeight(this.pageContext.getActivity());
        // The indicator's offset also adds the status bar height, so it moves down together with
        // the pager.
        pageIndicatorLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_71dp) + statusBarHeight2;
        pageIndicatorLayout.setLayoutParams(pageIndicatorLayoutParams);
        pageIndicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to index item count minus one; with 5 item entries, 4 pictures and a
                // video, that is page 4. Nothing happens before an adapter is set.
                if (galleryPager.getAdapter() != null) {
                    GallerySectionModel sectionModel = (GallerySectionModel) getSectionModel();
                    int count = sectionModel.getItemImagesCount();
                    galleryPager.setCurrentItem(count - 1);
                }
            }
        });

        // 初始化tab栏
        root.findViewById(R.id.ll_gallery_tab);
        itemTab = root.findViewById(R.id.tv_item);
        variationTab = root.findViewById(R.id.tv_variation);
        recommendationTab = root.findViewById(R.id.tv_recommendation);

        // 设置tab点击事件
        itemTab.setOnClickListener(this);
        variationTab.setOnClickListener(this);
        recommendationTab.setOnClickListener(this);

        pagerAdapter = new GalleryPagerAdapter(this.pageContext);
        // The provider itself is the page listener, so onPageSelected drives tab styling and swipe
        // tracking.
        galleryPager.addOnPageChangeListener(this);
        galleryPager.setAdapter(pagerAdapter);

        galleryPager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {

            @Override
            public final void onComplete() {

            }

            @Override
            public final void onProgress(float  progress) {
                touchMoveX = progress;
                // A leftward drag, move point below the press point, on a single-page adapter is
                // tracked here, because with one page the pager never selects a second page and
                // onPageSelected cannot report it; e.g. press at 300 and move to 120 gives -180.
                if (touchMoveX - touchDownX < 0 && pagerAdapter.getCount() == 1) {
                    TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery.swipeleft", null, "a2a4p.pdp.gallery.swipeleft");
                }
            }

            @Override
            public final void onSeek(float progress) {
                touchDownX = progress;
            }
        });

        galleryPager.setTransitionName("override_transition_name");
        // Removes itself on the first layout pass, so startPostponedEnterTransition runs once,
        // after the pager has a size.
        galleryPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public final void onGlobalLayout() {
                galleryPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GallerySectionProvider.this.pageContext.getActivity().startPostponedEnterTransition();
            }
        });

        // The bullet view exists only when that flag is off; otherwise bulletView stays null.
        if (!androidx.savedstate.AppUtils.isPdpBulletAbEnabled()) {
            bulletView = new GalleryBulletView(activity, this.pageContext, this.recyclerView);
            bulletView.setContainer((ChameleonContainer) root.findViewById(R.id.bullet_view));
        }
    }

    private SectionModel getSectionModel() {
        return null;
    }

    /**
     * Null when there is no adapter, so every caller re-fetches and null-checks before use.
     */
    private LazVideoPlayerDelegate getVideoPlayerDelegate() {
        if (pagerAdapter != null) {
            return pagerAdapter.getLazVideoPlayerDelegate();
        }
        return null;
    }

    /**
     * 处理tab点击事件
     */
    @Override
    public void onClick(View v) {
        // Each tab view id maps to an index for selectTab: tv_variation to 0, tv_item to 1 and
        // tv_recommendation to 2. Only the first two store the index in currentTab, so after a
        // recommendation click onPageSelected restyles with the previously stored tab.
        int triggerTab;
        if (v.getId() == R.id.tv_variation) {
            triggerTab = 0;
            selectTab(triggerTab);
            currentTab = triggerTab;
            TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery_item", null, "a2a4p.pdp.gallerytab.item");
        } else if (v.getId() == R.id.tv_item) {
            triggerTab = 1;
            selectTab(triggerTab);
            currentTab = triggerTab;
            TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery_variation", null, "a2a4p.pdp.gallerytab.variation");
        } else if (v.getId() == R.id.tv_recommendation) {
            triggerTab = 2;
            selectTab(triggerTab);
            TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery_recommendation", null, "a2a4p.pdp.gallerytab.recommendation");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

        // Destroys the player first, then removes the observer and unregisters the pager helper
        // registered in the constructor.
        if (getVideoPlayerDelegate() != null) {
            getVideoPlayerDelegate().destroyVideo();
        }
        if (pageContext.getActivity() != null && pageContext.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) pageContext.getActivity()).getLifecycle().removeObserver(this);
        }
        PdpPagerHelper.getInstance().unregister();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        if (!androidx.savedstate.AppUtils.isPdpBulletAbEnabled()) {
            throw null;
        }
        // Tracks a swipe from the first page to the second only while the adapter's presenter view
        // is not ready and the page is visible; lastPageIndex still holds the page selected before
        // this one.
        if (lastPageIndex == 0 && position == 1 && !pagerAdapter.isPresenterViewReady() && isPageVisible) {
            TrackingHelper.trackEvent("page_pdp", "/arise.pdp.gallery.swipeleft", null, "a2a4p.pdp.gallery.swipeleft");
        }
        try {
            // On the last page, a non-choice context highlights the recommendation tab and the
            // last-page event is sent with the choice flag; any other page, or a missing context,
            // restores the style of currentTab. Exceptions are reported, not thrown.
            if (position == pagerAdapter.getCount() - 1) {
                if (pageContext != null) {
                    if (!pageContext.isChoice()) {
                        // 在非选品状态下，落到推荐 tab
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
            ExceptionLogger.reportException("pdp", "GallerySectionProviderV4.handlePageSelected2", e);
        }
        // Updated last so the swipe check above compares with the previous selection.
        lastPageIndex = position;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pauses playback and clears isPageVisible, which stops the first-to-second swipe event
        // while the page is hidden.
        if (getVideoPlayerDelegate() != null) {
            getVideoPlayerDelegate().pauseVideo();
        }
        isPageVisible = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // With that flag on, playback starts at once without installing anything; otherwise the
        // feature module is installed first and playback starts only from onSuccess.
        if (ChameleonDimens.isEnabled("mrvandroid_avsdk_dynamic")) {
            if (getVideoPlayerDelegate() != null) {
                getVideoPlayerDelegate().startVideo();
            }
 
        } else {
            FeatureManager.getInstance().install(new DownloadCallback() {
                @Override
                public Activity getContext() {
                    return null;
                }

                @Override
                public void onSuccess(String module) {
                    // Posting to the UI handler runs SDK setup and playback on the UI thread
                    // whatever thread delivers onSuccess.
                    TaskExecutor.getUiHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            // Runtime init runs before startVideo in the same task; the callbacks
                            // give a fixed spm prefix and business code, shop id 0, the signed-in
                            // account's id and name, and the Mtop instance from MtopProvider.
                            SessionRuntime.getInstance().init(LazGlobal.application, new VideoSdkRuntimeCallbacks() {
                                @Override
                                public String getSpmA() {
                                    return "a2a4p";
                                }

                                @Override
                                public long getShopId() {
                                    return 0;
                                }

                                @Override
                                public String getAppBizCode() {
                                    return "Lazada_buyer";
                                }

                                @Override
                                public String getUserId() {
                                   return LazAccountProvider.getInstance().getId();
                                }

                                @Override
                                public String getUserName() {
                                    return LazAccountProvider.getInstance().getName();
                                }

                                @Override
                                public Mtop getMtopInstance() {
                                    return MtopProvider.getMtop();
                                }
                            });
                            if (getVideoPlayerDelegate() != null) {
                                getVideoPlayerDelegate().startVideo();
                            }
                       }
                    });
                }

                @Override
                public void onError(String module, int errorCode, String errorMessage) {
 
                }

                @Override
                public void onProgress(String module, int progress) {

                }
            }, "mrvandroid_avsdk_dynamic");
        }
        // Set at once, before an asynchronous install finishes, so swipe tracking resumes even
        // while video is still loading.
        isPageVisible = true;
    }

    /**
     * 选择指定的tab
     */
    private void selectTab(int tabIndex) {
        // 根据tab索引切换页面
        if (tabIndex == 0) {
            // 切换到item tab
            galleryPager.setCurrentItem(0, false);
        } else if (tabIndex == 1) {
            // 切换到variation tab
            throw null;
        } else if (tabIndex == 2) {
            // 切换到recommendation tab
            throw null;
        }
        
        // 更新tab样式
        updateTabStyles(tabIndex);
    }

    /**
     * 更新tab样式
     */
    private void updateTabStyles(int selectedTabIndex) {
        // Exactly one label gets color #1E1F26 with typeface code 8 and the other two get #6E7687
        // with code 7; index 0 highlights variationTab, 1 itemTab and 2 recommendationTab,
        // matching the ids onClick maps to those indices. Other indices change no style.
        if (selectedTabIndex == 0) {
            // 第一个tab被选中
            itemTab.setTextColor(Color.parseColor("#6E7687"));
            variationTab.setTextColor(Color.parseColor("#1E1F26"));
            recommendationTab.setTextColor(Color.parseColor("#6E7687"));
            itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
            variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
            recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
        } else if (selectedTabIndex == 1) {
            // 第二个tab被选中
            itemTab.setTextColor(Color.parseColor("#1E1F26"));
            variationTab.setTextColor(Color.parseColor("#6E7687"));
            recommendationTab.setTextColor(Color.parseColor("#6E7687"));
            itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
            variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
            recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
        } else if (selectedTabIndex == 2) {
            // 第三个tab被选中
            itemTab.setTextColor(Color.parseColor("#6E7687"));
            variationTab.setTextColor(Color.parseColor("#6E7687"));
            recommendationTab.setTextColor(Color.parseColor("#1E1F26"));
            itemTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
            variationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 7));
            recommendationTab.setTypeface(FontHelper.getCurrentTypeface(activity, 8));
        }
        throw null;
    }

    /**
     * tab切换逻辑
     */
    private void onTabChanged(int triggerTab) {
        throw null;
    }
}
