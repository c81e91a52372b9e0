/*
 * Full-screen image gallery for the product page, opened through the static launchers below, which
 * put the image URLs, start page, mode key and optional price JSON, names or extra text into a
 * navigation request for one route. onCreate reads those extras and builds a zoomable pager plus
 * an optional thumbnail strip. The two stay in sync through the pager's page-change listener and
 * the strip's click listener, and both update the "n/total" labels. An optional price panel is
 * rendered from a Chameleon template using the shared page context, which onDestroy clears again.
 * Back press either saves the current page in GalleryPositionManager or closes at once, depending
 * on the mode key.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.v_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.gallery.GalleryPlaybackListener;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.ui.GapDecoration;
import com.zalnotra.android.pdp.utils.GalleryPositionManager;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageGalleryActivity extends LazActivity {
    /**
     * Request code sent with every startForResult launcher, so the caller can match the result to
     * this screen.
     */
    public static final int REQUEST_CODE_IMAGE_ACTIVITY = 801;
    public static final String RESULT_SELECTED_PAGE = "selectedPage";
    public static final String EXTRA_URLS = "EXTRA_URLS";
    public static final String OUT_OF_STOCK = "isOutOfStock";
    public static final String EXTRA_URLS_NAMES = "EXTRA_URLS_NAMES";
    public static final String EXTRA_START_POSITION = "EXTRA_START_POSITION";
    public static final String EXTRA_PRICE = "EXTRA_PRICE";
    private static final String EXTRA_INFO = "EXTRA_INFO";
    private static final String EXTRA_NEED_HIDE_PREVIEW = "EXTRA_NEED_HIDE_PREVIEW";
    private static final String TAG = "ImageGalleryActivity";
    /**
     * Extra key for the mode string kept in forWhat; the FOR_* values below are its values, and
     * only FOR_GALLERY is compared in this class.
     */
    private static final String KEY_FOR = "for";
    public static final String IS_ADD_GALLERY_SLIDE_TRACK = "IS_ADD_GALLERY_SLIDE_TRACK";
    public static final String FOR_SKU_IMAGES = "imgs_in_sku_panle";
    public static final String FOR_RATINGS_REVIEWS = "ratings_reviews";
    public static final String FOR_GALLERY = "gallery";
    public static final String FOR_IMAGE_COMPONENT = "img_component";

    ZoomFixViewPager pager;
    private RecyclerView previews;
    private GalleryPagerAdapter viewPagerAdapter;
    private GalleryPreviewAdapter previewAdapter;
    private String extraInfo;
    private TextView extraInfoName;
    private TextView extraInfoProgress;
    List<String> urlsName;
    private String forWhat;
    private boolean isAddGallerySlideTrack = false;
    /**
     * downX and upX hold the horizontal touch-down and latest move positions reported by the touch
     * listener; their difference gives the swipe direction on a single-image gallery.
     */
    private float downX;
    private float upX;
    /**
     * startPosition is the page opened with; currentPosition follows onPageSelected, and back
     * press compares the two.
     */
    private int startPosition = 0;
    private int currentPosition = 0;
    /**
     * Parsed price JSON, set only when EXTRA_PRICE was passed; it is bound into the priceInfo
     * container.
     */
    private JSONObject priceInfoData;
    private ChameleonContainer priceInfo;
    private TextView pagerIndex;

    @Override
    public String getPageName() {
        return "item_gallery";
    }

    @Override
    public String getPageSpmB() {
        return "item_gallery";
    }

    /**
     * Works only while the shared page context is a PageContext whose activity is alive and not
     * finishing. Otherwise the price container stays visible but nothing is bound into it.
     */
    private void initPriceInfo () {
        IPageContext pageContext = PdpChameleonHelper.INSTANCE.getPageContext();
        if (pageContext instanceof  PageContext && pageContext.getActivity() != null && !pageContext.getActivity().isFinishing()) {
            ((PageContext) pageContext).setOtherActivity(this);
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon();
            if (chameleon != null) {
                // Template lookup by module "pdp" and a fixed template name; with a null Chameleon
                // instance this whole setup is skipped.
                CMLTemplateLocator locator = new CMLTemplateLocator("pdp", "arise_pdp_biz_gallary_bottom");
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            priceInfo.setupTemplate(chameleon, requester, new ChameleonContainer.RenderListener() {
            @Override
            public final void onRenderFinished(ChameleonContainer.RenderResult result) {
            if (result.isSuccess()) {
                // Binds again once the template has rendered, because data bound before the render
                // has no view to fill yet.
                priceInfo.bindData(priceInfoData, false);
            }
            }
            }
                    , false);
            }
            // Also bound at once, whether or not the template setup ran.
            priceInfo.bindData(priceInfoData, false);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            pager.getCurrentItem();
            // Gallery mode writes the visible page into the shared GalleryPositionManager before
            // the normal back handling, so the opener can restore it.
            if (TextUtils.equals(forWhat, FOR_GALLERY)) {
                GalleryPositionManager.getInstance().setPosition(pager.getCurrentItem());
            } else {
                // Other modes close with finish() when the user moved away from the start page,
                // skipping super.onBackPressed; unmoved, they fall through to it.
                if (currentPosition != startPosition) {
                    finish();
                    return;
                }
            }
            super.onBackPressed();
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("onBackPressed"), TAG);
        }
    }

    /**
     * Launches without a result and without a start page, so onCreate falls back to page 0 and no
     * mode key is set.
     */
    public static void previewImageWithInfo(Context context, @NonNull ArrayList<String> imageUrls, @NonNull String productPageCacheKey, String extraInfo) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(EXTRA_INFO, extraInfo);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.start();
    }

    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage, @NonNull String productPageCacheKey, String forWhich) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }

    /**
     * Same as the launcher above plus the price JSON, serialized to a string; onCreate parses it
     * back and shows the price panel.
     */
    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage, @NonNull String productPageCacheKey, String forWhich, JSONObject price) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putString(EXTRA_PRICE,price.toJSONString());
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }


    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage, @NonNull String productPageCacheKey, String forWhich, String extraInfo) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putString(EXTRA_INFO, extraInfo);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }

    /**
     * needHidePreview true makes initImages skip the thumbnail strip, so previewAdapter stays
     * null.
     */
    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage, @NonNull String productPageCacheKey, String forWhich, boolean needHidePreview) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putBoolean(EXTRA_NEED_HIDE_PREVIEW, needHidePreview);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }

    /**
     * Starts with a scene transition from the given view as shared element, using start() rather
     * than startForResult, so no request code comes with it.
     */
    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage,
                                              @NonNull String productPageCacheKey, String forWhich, boolean isTrack, JSONObject price, View view) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.enableSceneTransition();
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putBoolean(IS_ADD_GALLERY_SLIDE_TRACK, isTrack);
        dragon.putString(EXTRA_PRICE,price.toJSONString());
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.setSharedElement(view);
        dragon.start();
    }

    /**
     * isStock goes under OUT_OF_STOCK; when true, onCreate shows the price container but skips
     * initPriceInfo.
     */
    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage,
                                              @NonNull String productPageCacheKey, String forWhich, boolean isTrack, JSONObject price, boolean isStock) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putString(KEY_FOR,forWhich);
        dragon.putBoolean(IS_ADD_GALLERY_SLIDE_TRACK, isTrack);
        dragon.putString(EXTRA_PRICE,price.toJSONString());
        dragon.putBoolean(OUT_OF_STOCK, isStock);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }

    /**
     * Passes per-image names; their presence turns on the name and "n/total" progress labels in
     * onCreate.
     */
    public static void startActivityForResult(@NonNull Context context, @NonNull ArrayList<String> imageUrls, @IntRange(from = 0) int selectedPage, @NonNull String productPageCacheKey, ArrayList<String> urlsNames) {
        Dragon dragon = com.zalnotra.nav.Dragon.navigate(context, "zaldelio://native.m.zaldelio.com/pdpGallery");
        dragon.putInt(selectedPage, EXTRA_START_POSITION);
        dragon.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productPageCacheKey);
        dragon.putStringArrayList(EXTRA_URLS_NAMES, urlsNames);
        dragon.putStringArrayList(EXTRA_URLS,imageUrls);
        dragon.startForResult(ImageGalleryActivity.REQUEST_CODE_IMAGE_ACTIVITY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, hence this order; a failure
            // is caught and reported, and layout continues without full screen.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("PDP", "gallery supportRequestWindowFeature failed", e);
        }
        setContentView(R.layout.pdp_activity_image_gallery);
        getIntent().getStringExtra("AriseDetailActivity.PRODUCT_CACHE_KEY");
        // Mode key; it stays null when the launcher did not set one, and then back press takes the
        // non-gallery path.
        forWhat = getIntent().getStringExtra(KEY_FOR);
        isAddGallerySlideTrack = getIntent()
                .getBooleanExtra(ImageGalleryActivity.IS_ADD_GALLERY_SLIDE_TRACK, false);
        extraInfo = getIntent().getStringExtra(EXTRA_INFO);

        pager = (ZoomFixViewPager) findViewById(R.id.pager_gallery);
        previews = (RecyclerView) findViewById(R.id.recycler_previews);
        TextView extraInfoView = (TextView) findViewById(R.id.extra_info);
        extraInfoView.setText(extraInfo);
        extraInfoName = (TextView) findViewById(R.id.extra_info_progress_name);
        extraInfoProgress = (TextView) findViewById(R.id.extra_info_progress);

        pagerIndex = findViewById(R.id.pager_index);
        // The pager index label is always shown, and both initImages and onPageSelected fill it.
        pagerIndex.setVisibility(View.VISIBLE);


        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startPosition = getIntent().getIntExtra(EXTRA_START_POSITION, 0);
        // Seeds the shared position with the start page, so a gallery-mode back press has a value
        // even though it overwrites it.
        GalleryPositionManager.getInstance().setPosition(startPosition);
        // Overrides the field default of -1, so the swipe-tracking check in onPageSelected starts
        // from the page actually opened.
        previousPosition = startPosition;
        // The URL list is read back as a Serializable extra, which fits the ArrayList put by the
        // launchers.
        ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_URLS);
        urlsName = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_URLS_NAMES);
        boolean needHidePreview = getIntent().getBooleanExtra(EXTRA_NEED_HIDE_PREVIEW, false);

        // Name and progress labels are visible only when a names list was passed; extra text only
        // when non-empty.
        extraInfoName.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoProgress.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoView.setVisibility(!TextUtils.isEmpty(extraInfo) ? View.VISIBLE : View.GONE);
        initImages(urls, startPosition, needHidePreview);

        String priceJson = getIntent().getStringExtra(EXTRA_PRICE);

        boolean isOutStock = getIntent().getBooleanExtra(OUT_OF_STOCK, false);

        // The price panel appears only when a price string was passed; the stock flag then decides
        // only whether its content gets rendered.
        if (priceJson != null) {
            priceInfoData = JSON.parseObject(priceJson);
            priceInfo = findViewById(R.id.price_info);
            priceInfo.setVisibility(View.VISIBLE);
            if (!isOutStock)
                initPriceInfo();
        }
    }

    /**
     * Default -1 is replaced in onCreate before any page listener runs.
     */
    private int previousPosition = -1;



    @Override
    protected void onDestroy() {
        super.onDestroy();
        IPageContext pageContext = PdpChameleonHelper.INSTANCE.getPageContext();
        if (pageContext instanceof PageContext && pageContext.getActivity() != null && !pageContext.getActivity().isFinishing()) {
            ((PageContext)pageContext).setOtherActivity(null);
        }
    }

    /**
     * Updates the labels only for an index inside the names list. For example, pos 2 with 5 names
     * shows the third name and "3/5"; a missing list or an out-of-range pos leaves the labels
     * unchanged.
     */
    final void handleProgressAndName(int pos) {
        try {
            if (null != urlsName && pos>=0 && pos <urlsName.size()) {
                String selectedName = urlsName.get(pos);
                String selectedProgress =
                        new StringBuffer().append(pos + 1).append("/").append(urlsName.size())
                                .toString();
                extraInfoName.setText(selectedName);
                extraInfoProgress.setText(selectedProgress);
            }
        } catch (Exception e){}
    }


    /**
     * The pager adapter must exist before setCurrentItem, so initZoomAdapter runs first; the
     * thumbnail strip is optional.
     */
    private void initImages(List<String> images, final int selectedPage, boolean needHidePreview) {
        initZoomAdapter();

        if (!needHidePreview) {
            initPreviewAdapter();
            previewAdapter.setItems(images);
            // Highlights the start thumbnail directly, since the page listener only updates the
            // strip on later page changes.
            previewAdapter.setSelectedItem(selectedPage);
        }

        viewPagerAdapter.setItems(images);

        pager.setCurrentItem(selectedPage, false);

        handleProgressAndName(selectedPage);
        if (!CollectionUtils2.isEmpty(images)) {
            // Locale.ENGLISH keeps ASCII digits; for example, selectedPage 0 with 4 images gives
            // "1/4". The text is skipped when CollectionUtils2 reports the list empty.
            pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", selectedPage + 1, images.size()));
        }
        // 延迟后强行手动触发重新布局
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the container's constraints are copied and the pager's default
                // width and height set to 0, the match-constraint spread mode. Its dimension ratio
                // is cleared, so it fills its constraints instead of keeping a ratio.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) findViewById(R.id.container));
                constraintSet.constrainDefaultWidth(R.id.pager_gallery, 0);
                constraintSet.constrainDefaultHeight(R.id.pager_gallery, 0);
                constraintSet.setDimensionRatio(R.id.pager_gallery, null);
                constraintSet.applyTo((ConstraintLayout) findViewById(R.id.container));
            }
        }, 500);

    }

    private void initPreviewAdapter() {
        previewAdapter = new GalleryPreviewAdapter(this, new GalleryPreviewAdapter.ClickListener() {
            @Override
            public void onItemSelected(int position) {
                // A thumbnail tap moves the pager with animation; the page listener then also
                // updates the strip and the index label.
                pager.setCurrentItem(position);
                handleProgressAndName(position);
            }
        });

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        previews.setLayoutManager(manager);
        // Spacing between thumbnails comes from a horizontal GapDecoration built with this
        // context.
        GapDecoration.Builder builder = new GapDecoration.Builder();
        builder.setContext(this);
        builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
        GapDecoration gapDecoration = builder.build();

        previews.addItemDecoration(gapDecoration);
        previews.setAdapter(previewAdapter);
    }

    private void initZoomAdapter() {
        viewPagerAdapter = new GalleryPagerAdapter(this);
        pager.setAdapter(viewPagerAdapter);
        // Fixed transition name on the pager, matching the shared-element launch.
        pager.setTransitionName("override_transition_name");
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Strip and name updates run only when the strip exists; pages still change when
                // the preview is hidden.
                if (previewAdapter != null && previews != null) {
                    previewAdapter.setSelectedItem(position);
                    previews.scrollToPosition(position);
                    handleProgressAndName(position);
                }
                if (isAddGallerySlideTrack) {
                    // Tracks only the move from the first page to the second. previousPosition is
                    // updated only when tracking is on, so it stays at the start page otherwise.
                    if (previousPosition == 0 && position == 1) {
                        PdpTracker.trackGallerySwipeLeft();
                    }
                    previousPosition = position;
                }
                currentPosition = position;
                // The total comes from the pager adapter, so the label stays right even without
                // the strip.
                pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, viewPagerAdapter.getCount()));
            }
        });
        if (isAddGallerySlideTrack) {
            // A one-image pager fires no page change, so a raw touch listener detects the left
            // swipe instead.
            pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
                @Override
                public void onProgress(final float var) {
                    upX = var;
                    // A negative delta means the finger moved left. For example, downX 300 and upX
                    // 120 give -180, and with one thumbnail the swipe is tracked; this fires on
                    // each progress update that meets the test.
                    if (upX - downX < 0 && previewAdapter.getItemCount() == 1) {
                        PdpTracker.trackGallerySwipeLeft();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSeek(final float var) {
                    downX = var;
                }
            });
        }
    }
}
