/*
 * Builds and drives a product-page gallery: a horizontal pager of gallery items with a page
 * counter, a video indicator and a row of up to three tabs (item images, variation images, a
 * trailing recommendation page). The constructor inflates the layout into the given container,
 * sizes the pager from screen width and status bar height, and registers the click, page-change,
 * touch and lifecycle listeners. bindSection must run before page changes do their full work,
 * because it sets sectionModel, items and imageCount, which the counter, tab and video logic all
 * read. Tab clicks and loadSkuGallery swap the item list and return to page 0, while
 * onPageSelected refreshes the counter, starts or pauses video through the delegate held by the
 * adapter, and restyles the tabs. Most methods first check the static i$c field; when that check
 * passes, the arguments go to change.b and the local body is skipped.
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
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.alvavia.android.pdp.business.bottombar.AriseBottomBarPresenter;
import com.alvavia.android.pdp.business.video.LazVideoPlayerDelegate;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.widget.AriseSliderViewPager;
import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.ColorUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.PdpUtUtils;
import com.zalnotra.android.pdp.utils.GalleryPagerRegistry;
import com.zalnotra.android.pdp.utils.PdpSwitch;
import com.zalnotra.android.pdp.utils.StatusBarUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.DisplayUtils;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntime;
import com.zalnotra.core.utils.FontHelper;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the pager's page-change listener, the activity's lifecycle observer and the click
 * listener for the three tab views. Callbacks from all three sources run on the shared fields
 * below.
 */
public class GallerySectionProviderV3 extends ViewPager.SimpleOnPageChangeListener implements LifecycleObserver, View.OnClickListener {
    /**
     * Shared by all instances; each method reads it once into a local and, when it is non-null and
     * B.a accepts that method's id, forwards the call to change.b instead of running its body.
     */
    public static volatile a_2 i$c;

    private final AriseSliderViewPager pager;
    private final GalleryPagerAdapter pagerAdapter;
    private final View pageIndicatorLayout;
    private final TextView pageIndicatorText;
    /**
     * Starts true so that swipe tracking in onPageSelected works before the first ON_RESUME
     * arrives; onPause clears it and onResume sets it again.
     */
    private boolean resumed = true;
    private IPageContext pageContext;
    private ViewGroup container;
    private final View brandColorView;
    private GallerySectionModel sectionModel;
    /**
     * Set only when onBottomSheetSlide paused a playing video, so a later slide resumes only that
     * pause and not one made elsewhere.
     */
    private boolean videoStopped;
    /**
     * Page selected before the current one, read by the swipe check in onPageSelected and written
     * at the end of it.
     */
    private int lastPosition;
    private Activity activity;
    private final FrameLayout videoIndicatorLayout;
    private final View tabLayout;
    private final TextView itemTab;
    private final TextView variationTab;
    private final TextView recommendationTab;
    /**
     * Tab index, 0 for item and 1 for variation; the recommendation tab click never stores 2 here,
     * so leaving the last page restores the earlier tab style.
     */
    private int selectedTab;
    private DataStore dataStore;
    /**
     * Null until bindSection runs; loadSkuGallery replaces it with the list for another SKU id,
     * and the same list is passed to the adapter.
     */
    private List<GalleryItemModel> items;
    /**
     * Image count for the current SKU, the base from which updatePageIndicator builds the total.
     */
    private int imageCount;
    /**
     * Touch x at the start of a gesture, written by onSeek and compared with touchX in onProgress.
     */
    private float touchStartX;
    private float touchX;

    public GallerySectionProviderV3(IPageContext iPageContext, ViewGroup viewGroup, RecyclerView recyclerView) {
        this.pageContext = iPageContext;
        this.container = viewGroup;
        this.activity = iPageContext.getActivity();
        // The gallery starts square, as tall as the screen is wide; bindSection may replace this
        // height from the container section's data.
        int galleryHeight = DisplayUtils.getScreenWidth(this.activity);
        // The data store is looked up by page session id, so getCurrentSkuId reads the detail
        // model of this page session.
        this.dataStore = DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());
        // Lifecycle callbacks below are only delivered when the activity is a LifecycleOwner;
        // otherwise video pause, resume and destroy are never triggered from here.
        if (this.pageContext.getActivity() instanceof LifecycleOwner) {
            ((LifecycleOwner) this.pageContext.getActivity()).getLifecycle().addObserver(this);
        }
        // Inflated without a parent and then added, so the view joins the container before its
        // children are looked up.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.arise_section_gallery_view_v3, null);
        this.container.addView(inflate);
        this.brandColorView = inflate.findViewById(R.id.brand_color);
        this.pager = (AriseSliderViewPager) inflate.findViewById(R.id.pager_gallery);
        // A limit of 20 keeps up to 20 pages on each side of the current one alive, so swiping
        // back to a video page does not recreate its view.
        this.pager.setOffscreenPageLimit(20);
        this.pager.setRecyclerView(recyclerView);
        // Setting the height on the live params object first means the cast below and the later
        // setLayoutParams carry it along; the cast requires a FrameLayout parent.
        this.pager.getLayoutParams().height = galleryHeight;
        GalleryPagerRegistry.getInstance().register(this.pager);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pager.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.pageContext.getActivity());
        // The pager sits below the status bar plus a 44.5dp band, both in pixels, so it does not
        // start under the top bar area.
        layoutParams.topMargin = statusBarHeight + DisplayUtils.dpToPx(this.activity, 44.5f);
        this.pager.setLayoutParams(layoutParams);
        this.pageIndicatorText = (TextView) inflate.findViewById(R.id.text_page_indicator);
        this.videoIndicatorLayout = (FrameLayout) inflate.findViewById(R.id.indicator_page_video);
        this.pageIndicatorLayout = inflate.findViewById(R.id.page_indicator_layout);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.pageIndicatorLayout.getLayoutParams();
        int indicatorStatusBarHeight = StatusBarUtils.getStatusBarHeight(this.pageContext.getActivity());
        // The counter uses its own dimension resource over the status bar height, placing it lower
        // than the pager's top edge.
        layoutParams2.topMargin = indicatorStatusBarHeight + this.activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_71dp);
        this.pageIndicatorLayout.setLayoutParams(layoutParams2);
        // Tapping the counter jumps to the last image or video page. With an adapter count of 7
        // and a recommendation page, count becomes 6 - 1 = 5.
        this.pageIndicatorLayout.setOnClickListener(new View.OnClickListener() {
            public static volatile a_2 i$c;

            @Override
            public void onClick(View view) {
                a_2 change = i$c;
                if (change != null && B.a(change, 22226)) {
                    change.b(22226, new Object[]{this, view});
                } else if (GallerySectionProviderV3.this.pager.getAdapter() != null) {
                    // getCount() - 1 is the last page index; with no adapter set the tap does
                    // nothing.
                    int count = GallerySectionProviderV3.this.pager.getAdapter().getCount() - 1;
                    // skip the trailing recommendation page
                    if (GallerySectionProviderV3.this.hasRecommendationPage()) {
                        count--;
                    }
                    GallerySectionProviderV3.this.pager.setCurrentItem(count);
                }
            }
        });
        this.tabLayout = inflate.findViewById(R.id.ll_gallery_tab);
        this.itemTab = (TextView) inflate.findViewById(R.id.tv_item);
        this.variationTab = (TextView) inflate.findViewById(R.id.tv_variation);
        this.recommendationTab = (TextView) inflate.findViewById(R.id.tv_recommendation);
        this.itemTab.setOnClickListener(this);
        this.variationTab.setOnClickListener(this);
        this.recommendationTab.setOnClickListener(this);
        // The adapter is created before the page-change listener is added and set after it, so the
        // first selection event already reaches this listener.
        this.pagerAdapter = new GalleryPagerAdapter(this.pageContext);
        this.pager.addOnPageChangeListener(this);
        this.pager.setAdapter(this.pagerAdapter);
        // onSeek records where a touch started and onProgress compares the current x with it; a
        // start of 300 and a current 250 give -50, which on a one-page gallery counts as a left
        // swipe.
        this.pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            public static volatile a_2 i$c;

            @Override
            public final void onProgress(float f) {
                a_2 change = i$c;
                if (change == null || !B.a(change, 22228)) {
                    GallerySectionProviderV3.this.touchX = f;
                    // swipe to the left on a single-page gallery
                    if (GallerySectionProviderV3.this.touchX - GallerySectionProviderV3.this.touchStartX < 0.0f && GallerySectionProviderV3.this.pagerAdapter.getCount() == 1) {
                        PdpTracker.trackGallerySwipeLeft();
                    }
                    return;
                }
                change.b(22228, new Object[]{this, new Float(f)});
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onSeek(float f) {
                a_2 change = i$c;
                if (change == null || !B.a(change, 22227)) {
                    GallerySectionProviderV3.this.touchStartX = f;
                } else {
                    change.b(22227, new Object[]{this, new Float(f)});
                }
            }
        });
        // With the transition switch on, the pager joins the shared-element transition and the
        // postponed enter transition is released after its first layout pass.
        if (PdpSwitch.isTransitionEnabled()) {
            this.pager.setTransitionName("override_transition_name");
            this.pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static volatile a_2 i$c;

                @Override
                public final void onGlobalLayout() {
                    a_2 change = i$c;
                    if (change != null && B.a(change, 22229)) {
                        change.b(22229, new Object[]{this});
                        return;
                    }
                    // The listener removes itself first, so the postponed transition is started
                    // only once even though layout passes repeat.
                    GallerySectionProviderV3.this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    GallerySectionProviderV3.this.pageContext.getActivity().startPostponedEnterTransition();
                }
            });
        }
    }

    /**
     * The recommendation page exists only when the switch is on, a section model is bound, it is
     * not a pre-render model and the page is not a choice page; before bindSection this is always
     * false.
     */
    private boolean hasRecommendationPage() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22266)) {
            return ((Boolean) change.b(22266, new Object[]{this})).booleanValue();
        } else if (!PdpSwitch.isGalleryRecommendEnabled() || this.sectionModel == null || this.sectionModel.isPreRender() || this.pageContext.isChoice()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The delegate belongs to the adapter and may be null, so callers check it on each use instead
     * of caching it.
     */
    private LazVideoPlayerDelegate getVideoPlayerDelegate() {
        a_2 change = i$c;
        return (change == null || !B.a(change, 22245)) ? this.pagerAdapter != null ? this.pagerAdapter.getLazVideoPlayerDelegate() : null : (LazVideoPlayerDelegate) change.b(22245, new Object[]{this});
    }

    /**
     * Tab 0 reloads the gallery with an empty SKU id, tab 1 with the page's SKU id, and tab 2
     * jumps without animation to index getChildCount() - 1. Any other value only restyles.
     * selectedTab is not changed here; onClick stores it afterward.
     */
    private void selectTab(int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22270)) {
            if (i == 0) {
                loadSkuGallery("");
            } else if (i != 1) {
                if (i == 2) {
                    this.pager.setCurrentItem(this.pager.getChildCount() - 1, false);
                }
            } else {
                loadSkuGallery(this.pageContext.getSkuId());
            }
            updateTabStyle(i);
            return;
        }
        change.b(22270, new Object[]{this, new Integer(i)});
    }

    /**
     * When the model has a default SKU gallery for the page's SKU id, the variation tab is shown
     * and selectedTab is chosen: an empty current SKU id gives 0, otherwise a non-empty SKU id
     * gives 1, and if both are empty it stays as it was. Without such a gallery the variation tab
     * is hidden and selectedTab is kept.
     */
    private void updateSkuTabVisibility() {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22251)) {
            // The condition comes from the hook with id 22253 when that one is active, otherwise
            // from hasDefaultSkuGallery.
            if ((change == null || !B.a(change, 22253)) ? this.sectionModel.hasDefaultSkuGallery(this.pageContext.getSkuId()) : ((Boolean) change.b(22253, new Object[]{this})).booleanValue()) {
                if (TextUtils.isEmpty(this.pageContext.getCurrentSkuId())) {
                    this.selectedTab = 0;
                } else if (!TextUtils.isEmpty(this.pageContext.getSkuId())) {
                    this.selectedTab = 1;
                }
                this.variationTab.setVisibility(View.VISIBLE);
            } else {
                this.variationTab.setVisibility(View.GONE);
            }
            // Choice pages never show the recommendation tab, matching hasRecommendationPage,
            // which reports no such page for them.
            if (this.pageContext.isChoice()) {
                this.recommendationTab.setVisibility(View.GONE);
            }
            updateTabStyle(this.selectedTab);
            return;
        }
        change.b(22251, new Object[]{this});
    }

    /**
     * Scans in order and stops at the first video item; an empty list gives false. The list must
     * not be null.
     */
    private boolean hasVideo(List<GalleryItemModel> list) {
        a_2 change = i$c;
        if (change != null && B.a(change, 22254)) {
            return ((Boolean) change.b(22254, new Object[]{this, list})).booleanValue();
        }
        int i = 0;
        while (i < list.size()) {
            if (!list.get(i).isVideo()) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * With the tab switch off, the whole tab row is hidden and the method returns before any text
     * is set. Otherwise the chosen tab gets color #1E1F26 with typeface 8 and the other two get
     * #6E7687 with typeface 7; any other index changes no styles but still sets the three labels,
     * which needs a bound sectionModel.
     */
    private void updateTabStyle(int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22252)) {
            if (!PdpSwitch.isGalleryTabEnabled()) {
                this.tabLayout.setVisibility(View.GONE);
                return;
            }
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        this.itemTab.setTextColor(Color.parseColor("#6E7687"));
                        this.variationTab.setTextColor(Color.parseColor("#6E7687"));
                        this.recommendationTab.setTextColor(Color.parseColor("#1E1F26"));
                        this.itemTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
                        this.variationTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
                        TextView tab = this.recommendationTab;
                        tab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 8));
                    }
                } else {
                    this.itemTab.setTextColor(Color.parseColor("#6E7687"));
                    this.variationTab.setTextColor(Color.parseColor("#1E1F26"));
                    this.recommendationTab.setTextColor(Color.parseColor("#6E7687"));
                    this.itemTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
                    this.variationTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 8));
                    TextView tab = this.recommendationTab;
                    tab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
                }
            } else {
                this.itemTab.setTextColor(Color.parseColor("#1E1F26"));
                this.variationTab.setTextColor(Color.parseColor("#6E7687"));
                this.recommendationTab.setTextColor(Color.parseColor("#6E7687"));
                this.itemTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 8));
                this.variationTab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
                TextView tab = this.recommendationTab;
                tab.setTypeface(FontHelper.getCurrentTypeface(this.activity, 7));
            }
            this.itemTab.setText(this.sectionModel.getItemGalleryText());
            this.variationTab.setText(this.sectionModel.getSkuGalleryText());
            this.recommendationTab.setText(this.sectionModel.getRecommendText());
            return;
        }
        change.b(22252, new Object[]{this, new Integer(i)});
    }

    /**
     * pageNumber is 1-based and imageCount is the image count. The total adds one slot when any
     * item is a video and one more for the recommendation page. Example: page 3, 5 images, a video
     * and a recommendation page gives a total of 7, shown as "3/7".
     */
    private void updatePageIndicator(int pageNumber, int imageCount) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22256)) {
            // Zero-based position in items; pages past the list end, such as the recommendation
            // page, have no item and take the non-video branch below.
            int index = pageNumber - 1;
            int total = hasVideo(this.items) ? imageCount + 1 : imageCount;
            if (hasRecommendationPage()) {
                total++;
                // The recommendation page is the last slot, so reaching it hides the counter;
                // counter visibility is only changed here when such a page exists.
                if (pageNumber == total) {
                    this.pageIndicatorLayout.setVisibility(View.GONE);
                    this.pageIndicatorText.setVisibility(View.GONE);
                } else {
                    this.pageIndicatorLayout.setVisibility(View.VISIBLE);
                    this.pageIndicatorText.setVisibility(View.VISIBLE);
                }
            }
            // On a video page the text is updated here and the highlighted background moves to the
            // video indicator further down, instead of onto the text.
            if (index < this.items.size() && this.items.get(index).isVideo()) {
                this.pageIndicatorText.setText(String.format(Locale.ENGLISH, "%d/%d", Integer.valueOf(pageNumber), Integer.valueOf(total)));
            }
            this.pageIndicatorLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
            // On image pages and past-the-end pages the video indicator loses its background and
            // the text carries it. For example, page 2 of 5 images gives "2/5".
            if (index >= this.items.size() || !this.items.get(index).isVideo()) {
                this.videoIndicatorLayout.setBackground(null);
                this.pageIndicatorText.setBackground(this.activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
                this.pageIndicatorText.setText(String.format(Locale.ENGLISH, "%d/%d", Integer.valueOf(pageNumber), Integer.valueOf(total)));
                return;
            }
            this.pageIndicatorText.setBackground(null);
            this.videoIndicatorLayout.setBackground(this.activity.getResources().getDrawable(R.drawable.mrv_gallery_select_rect_background));
            return;
        }
        change.b(22256, new Object[]{this, new Integer(pageNumber), new Integer(imageCount)});
    }

    /**
     * Has no local work; bindSection and loadSkuGallery call it after each reload, so anything
     * attached through the hook runs at those points.
     */
    public final void onGalleryUpdated() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22247)) {
            change.b(22247, new Object[]{this});
        }
    }

    @Override
    public void onClick(View view) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22269)) {
            // Each tab click selects the tab, and then, unless the tracker's own hook handles it,
            // sends a click event with that tab's tracking names.
            if (view.getId() == R.id.tv_item) {
                selectTab(0);
                // Stored after selectTab because loadSkuGallery calls updateSkuTabVisibility,
                // which may set selectedTab; the tab the user tapped wins.
                this.selectedTab = 0;
                a_2 trackerChange = PdpTracker.i$c;
                if (trackerChange != null && B.a(trackerChange, 22765)) {
                    trackerChange.b(22765, new Object[0]);
                } else {
                    PdpUtUtils.trackClick("page_pdp", "/arise.pdp.gallery_item",
                            "a2a4p.pdp.gallerytab.item", null);
                }
            } else if (view.getId() == R.id.tv_variation) {
                selectTab(1);
                this.selectedTab = 1;
                a_2 trackerChange = PdpTracker.i$c;
                if (trackerChange != null && B.a(trackerChange, 22766)) {
                    trackerChange.b(22766, new Object[0]);
                } else {
                    PdpUtUtils.trackClick("page_pdp", "/arise.pdp.gallery_variation",
                            "a2a4p.pdp.gallerytab.variation", null);
                }
            } else if (view.getId() == R.id.tv_recommendation) {
                // selectedTab stays at its earlier value, so paging back from the recommendation
                // page restores the item or variation style.
                selectTab(2);
                a_2 trackerChange = PdpTracker.i$c;
                if (trackerChange != null && B.a(trackerChange, 22767)) {
                    trackerChange.b(22767, new Object[0]);
                } else {
                    PdpUtUtils.trackClick("page_pdp", "/arise.pdp.gallery_recommendation",
                            "a2a4p.pdp.gallerytab.recommendation", null);
                }
            }
        } else {
            change.b(22269, new Object[]{this, view});
        }
    }

    /**
     * Has no local work; only the hook can act on scroll progress.
     */
    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22260)) {
            return;
        }
        change.b(22260, new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
    }

    /**
     * Returns 0 when no pager is present, otherwise the pager's current index.
     */
    public int getCurrentPosition() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22268)) {
            return ((Number) change.b(22268, new Object[]{this})).intValue();
        } else if (this.pager != null) {
            return this.pager.getCurrentItem();
        } else {
            return 0;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22261)) {
            // Counter, video and view tracking run only once a section model is bound; the tab
            // update below runs either way.
            if (this.sectionModel != null) {
                // The pager index is zero-based and the counter is one-based, so index 2 shows as
                // page 3.
                updatePageIndicator(i + 1, this.imageCount);
                a_2 videoChange = i$c;
                if (videoChange == null || !B.a(videoChange, 22246)) {
                    try {
                        // A page past the items list, such as the recommendation page, pauses
                        // video first; items.get then throws for that index and the catch below
                        // ends this block.
                        if (i >= this.items.size() && getVideoPlayerDelegate() != null) {
                            getVideoPlayerDelegate().pauseVideo();
                        }
                        // Entering a video page starts playback and any other page pauses it, so
                        // at most the page in view plays.
                        if (this.items.get(i).isVideo()) {
                            if (getVideoPlayerDelegate() != null) {
                                getVideoPlayerDelegate().startVideo();
                            }
                        } else if (getVideoPlayerDelegate() != null) {
                            getVideoPlayerDelegate().pauseVideo();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    videoChange.b(22246, new Object[]{this, new Integer(i)});
                }
                this.pagerAdapter.trackGalleryView(this.sectionModel, i);
            }
            // Moving from page 0 to 1 is counted as a left swipe only while the activity is
            // resumed and the adapter reports its presenter view as not ready.
            if (this.lastPosition == 0 && i == 1 && !this.pagerAdapter.isPresenterViewReady() && this.resumed) {
                PdpTracker.trackGallerySwipeLeft();
            }
            try {
                // On the last page of a non-choice gallery the recommendation tab is styled as
                // selected; the last-page event is tracked with the choice flag in both cases.
                if (i == this.pagerAdapter.getCount() - 1 && this.pageContext != null) {
                    if (!this.pageContext.isChoice()) {
                        updateTabStyle(2);
                    }
                    PdpTracker.trackGalleryLastPage(this.pageContext.isChoice());
                } else if (i != this.pagerAdapter.getCount() - 1) {
                    // On any other page the style returns to the stored tab, undoing the
                    // recommendation highlight.
                    updateTabStyle(this.selectedTab);
                } else if (this.pageContext == null) {
                    updateTabStyle(this.selectedTab);
                }
            } catch (Exception e) {
            }
            // Saved last so the 0-to-1 check above compares against the page that was shown before
            // this one.
            this.lastPosition = i;
            return;
        }
        change.b(22261, new Object[]{this, new Integer(i)});
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22262)) {
            return;
        }
        change.b(22262, new Object[]{this, new Integer(i)});
    }

    /**
     * Prefers the SKU selected in the session's current detail model; if the store, the model or
     * the selected SKU info is missing, or its id is empty, it falls back to the page context's
     * SKU id.
     */
    public String getCurrentSkuId() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22249)) {
            return (String) change.b(22249, new Object[]{this});
        }
        SkuInfoModel skuInfoModel;
        String skuId;
        if (this.dataStore != null && this.dataStore.getCurrentDetailModel() != null
                && (skuInfoModel = this.dataStore.getCurrentDetailModel().selectedSkuInfo) != null) {
            skuId = skuInfoModel.skuId;
        } else {
            skuId = "";
        }
        if (TextUtils.isEmpty(skuId)) {
            return this.pageContext.getSkuId();
        }
        return skuId;
    }

    /**
     * Returns the list held by this object, the same one given to the adapter; it is null before
     * bindSection.
     */
    public List<GalleryItemModel> getItemModels() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22267)) {
            return (List) change.b(22267, new Object[]{this});
        }
        return this.items;
    }

    /**
     * Looks up the wish-list state for the SKU from getCurrentSkuId; a section model must already
     * be bound.
     */
    public boolean getWishListStatus() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22248)) {
            return ((Boolean) change.b(22248, new Object[]{this})).booleanValue();
        }
        return this.sectionModel.getWishListStatusBySkuId(getCurrentSkuId());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22257)) {
            if (getVideoPlayerDelegate() != null) {
                getVideoPlayerDelegate().destroyVideo();
            }
            if (this.pageContext.getActivity() != null && this.pageContext.getActivity() instanceof LifecycleOwner) {
                ((LifecycleOwner) this.pageContext.getActivity()).getLifecycle().removeObserver(this);
            }
            GalleryPagerRegistry.getInstance().clear();
            return;
        }
        change.b(22257, new Object[]{this});
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22258)) {
            if (getVideoPlayerDelegate() != null) {
                getVideoPlayerDelegate().onPause();
            }
            this.resumed = false;
            return;
        }
        change.b(22258, new Object[]{this});
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22259)) {
            if (ChameleonDimens.isFeatureInstalled("mrvandroid_avsdk_dynamic")) {
                if (getVideoPlayerDelegate() != null) {
                    getVideoPlayerDelegate().startVideo();
                }
            } else {
                // the video module is loaded on demand before the player resumes
                FeatureManager.getInstance().install(new DownloadCallback() {
                    public static volatile a_2 i$c;

                    @Override
                    public final Activity getContext() {
                        a_2 change = i$c;
                        if (change == null || !B.a(change, 22242)) {
                            return null;
                        }
                        return (Activity) change.b(22242, new Object[]{this});
                    }

                    @Override
                    public final void onError(String str, int i, String str2) {
                        a_2 change = i$c;
                        if (change == null || !B.a(change, 22240)) {
                            return;
                        }
                        change.b(22240, new Object[]{this, str, new Integer(i), str2});
                    }

                    @Override
                    public final void onProgress(String str, int i) {
                        a_2 change = i$c;
                        if (change == null || !B.a(change, 22241)) {
                            return;
                        }
                        change.b(22241, new Object[]{this, str, new Integer(i)});
                    }

                    @Override
                    public final void onSuccess(String str) {
                        a_2 change = i$c;
                        if (change == null || !B.a(change, 22239)) {
                            TaskExecutor.getUiHandler().post(new Runnable() {
                                public static volatile a_2 i$c;

                                @Override
                                public final void run() {
                                    a_2 change = i$c;
                                    if (change == null || !B.a(change, 22238)) {
                                        VideoSdkRuntime.getInstance().load(LazGlobal.application, new VideoSdkRuntime.LoadCallback() {
                                            public static volatile a_2 i$c;

                                            @Override
                                            public final void onError() {
                                                a_2 change = i$c;
                                                if (change == null || !B.a(change, 22237)) {
                                                    return;
                                                }
                                                change.b(22237, new Object[]{this});
                                            }

                                            @Override
                                            public final void onSuccess() {
                                                a_2 change = i$c;
                                                if (change == null || !B.a(change, 22236)) {
                                                    TaskExecutor.postUi(new Runnable() {
                                                        public static volatile a_2 i$c;

                                                        @Override
                                                        public final void run() {
                                                            a_2 change = i$c;
                                                            if (change == null || !B.a(change, 22235)) {
                                                                if (GallerySectionProviderV3.this.getVideoPlayerDelegate() != null) {
                                                                    GallerySectionProviderV3.this.getVideoPlayerDelegate().startVideo();
                                                                }
                                                            } else {
                                                                change.b(22235, new Object[]{this});
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    change.b(22236, new Object[]{this});
                                                }
                                            }
                                        });
                                        if (GallerySectionProviderV3.this.getVideoPlayerDelegate() != null) {
                                            GallerySectionProviderV3.this.getVideoPlayerDelegate().startVideo();
                                        }
                                    } else {
                                        change.b(22238, new Object[]{this});
                                    }
                                }
                            });
                        } else {
                            change.b(22239, new Object[]{this, str});
                        }
                    }
                }, "mrvandroid_avsdk_dynamic");
            }
            this.resumed = true;
            return;
        }
        change.b(22259, new Object[]{this});
    }

    /**
     * Hides the whole container; bindSection makes it visible again on the next bind.
     */
    public final void hideGallery() {
        a_2 change = i$c;
        if (change != null && B.a(change, 22263)) {
            change.b(22263, new Object[]{this});
        } else if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * Only forwards to the hook; the presenter is not stored by this class.
     */
    public void setAriseBottomBarPresenter(AriseBottomBarPresenter ariseBottomBarPresenter) {
        a_2 change = i$c;
        if (change != null && B.a(change, 22244)) {
            change.b(22244, new Object[]{this, ariseBottomBarPresenter});
        }
    }

    /**
     * Only forwards to the hook; the presenter is not stored by this class.
     */
    public void setSilkRoadDetailPresenter(AriseSilkRoadDetailPresenter ariseSilkRoadDetailPresenter) {
        a_2 change = i$c;
        if (change != null && B.a(change, 22264)) {
            change.b(22264, new Object[]{this, ariseSilkRoadDetailPresenter});
        }
    }

    /**
     * The int is an extra top offset added to the status bar height; 0 keeps the margin from the
     * constructor. A status bar of 63 with an offset of 120 gives a top margin of 183.
     */
    public final void bindSection(SkuComponentsModel skuComponentsModel, int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22250)) {
            // A null model returns without touching the views. A model whose gallery is null still
            // sets sectionModel to null, which turns off the counter, video and recommendation
            // logic that depends on it.
            if (skuComponentsModel != null) {
                if ((this.sectionModel = skuComponentsModel.gallery) != null) {
                    if (i != 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pager.getLayoutParams();
                        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this.pageContext.getActivity()) + i;
                        this.pager.setLayoutParams(layoutParams);
                    }
                    List<SectionModel> list = skuComponentsModel.sections;
                    if (list != null && list.size() > 0) {
                        GalleryContainerSectionModel galleryContainerSectionModel = null;
                        // Stops at the first gallery container section; its data gives the pager
                        // height, and a result of 0 or less keeps the current height.
                        for (SectionModel sectionModel2 : list) {
                            if (sectionModel2 instanceof GalleryContainerSectionModel) {
                                galleryContainerSectionModel = (GalleryContainerSectionModel) sectionModel2;
                            }
                            if (galleryContainerSectionModel != null) {
                                break;
                            }
                        }
                        if (galleryContainerSectionModel != null) {
                            JSONObject data = galleryContainerSectionModel.getData();
                            int height = com.ali.ha.fulltrace.AppUtils.calcItemHeight(this.activity, data);
                            if (height > 0) {
                                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.pager.getLayoutParams();
                                layoutParams2.height = height;
                                this.pager.setLayoutParams(layoutParams2);
                            }
                        }
                    }
                    // The brand color comes from the model, with -1 used when it cannot be parsed.
                    this.brandColorView.setBackgroundColor(ColorUtils.parseColor(this.sectionModel.getBrandColor(), -1));
                    this.container.setVisibility(View.VISIBLE);
                    this.pagerAdapter.setSectionModel(this.sectionModel);
                    // Uses the page context's current SKU id, not getCurrentSkuId, to choose the
                    // image count and the item list.
                    String currentSkuId = this.pageContext.getCurrentSkuId();
                    this.imageCount = this.sectionModel.getImageCount(currentSkuId);
                    this.items = this.sectionModel.getSkuGalleryModels(currentSkuId);
                    // Runs after items and imageCount are set because updateTabStyle reads the
                    // bound model's tab labels.
                    updateSkuTabVisibility();
                    // Pre-render models hide the page counter text; hasRecommendationPage also
                    // reports no recommendation page for them.
                    if (this.sectionModel.isPreRender()) {
                        this.pageIndicatorText.setVisibility(View.GONE);
                    } else {
                        this.pageIndicatorText.setVisibility(View.VISIBLE);
                    }
                    if (hasVideo(this.items)) {
                        this.videoIndicatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.videoIndicatorLayout.setVisibility(View.GONE);
                    }
                    // The items go to the adapter before the jump to page 0, so the counter below
                    // shows page 1 of the new list.
                    this.pagerAdapter.setItems(this.items);
                    this.pager.setCurrentItem(0, false);
                    updatePageIndicator(this.pager.getCurrentItem() + 1, this.imageCount);
                    onGalleryUpdated();
                    return;
                }
            }
        } else {
            change.b(22250, new Object[]{this, skuComponentsModel, new Integer(i)});
        }
    }

    /**
     * The container fades as the sheet opens: f = 0.25 gives alpha 0.75. Only a fully open sheet
     * (f exactly 1.0) pauses a playing video, and any lower value resumes it only if that pause
     * happened here.
     */
    public final void onBottomSheetSlide(float f) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22243)) {
            this.container.setAlpha(1.0f - f);
            if (getVideoPlayerDelegate() != null) {
                if (f == 1.0f) {
                    if (getVideoPlayerDelegate().isPlaying()) {
                        getVideoPlayerDelegate().pauseVideo();
                        this.videoStopped = true;
                    }
                } else if (this.videoStopped) {
                    getVideoPlayerDelegate().startVideo();
                    this.videoStopped = false;
                }
            }
        } else {
            change.b(22243, new Object[]{this, new Float(f)});
        }
    }

    /**
     * Indices at or past the end of items are ignored; the jump has no animation. items must
     * already be bound.
     */
    public final void scrollToItem(int i) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22255)) {
            if (i < this.items.size()) {
                this.pager.setCurrentItem(i, false);
            }
        } else {
            change.b(22255, new Object[]{this, new Integer(i)});
        }
    }

    /**
     * An empty SKU id loads the item gallery and a non-empty one loads that SKU's gallery. The
     * adapter is told to refresh before the new items arrive, then the gallery returns to page 1
     * and the tabs are re-evaluated last, which may change selectedTab.
     */
    public final void loadSkuGallery(String skuId) {
        a_2 change = i$c;
        if (change == null || !B.a(change, 22265)) {
            this.items = this.sectionModel.getSkuGalleryModels(skuId);
            if (hasVideo(this.items)) {
                this.videoIndicatorLayout.setVisibility(View.VISIBLE);
            } else {
                this.videoIndicatorLayout.setVisibility(View.GONE);
            }
            this.pagerAdapter.setNeedRefresh(true);
            this.pagerAdapter.setItems(this.items);
            // imageCount is refreshed before the counter update below, so the total matches the
            // new list.
            this.imageCount = this.sectionModel.getImageCount(skuId);
            this.pager.setCurrentItem(0, false);
            updatePageIndicator(1, this.imageCount);
            onGalleryUpdated();
            updateSkuTabVisibility();
            return;
        }
        change.b(22265, new Object[]{this, skuId});
    }
}
