/*
 * Shows a full-screen product image gallery: a zoomable pager, an optional strip of thumbnails, a
 * page counter, a SKU name label, a price block rendered from a template and a find-similar
 * button. onContentViewCreated reads the arguments written by newInstance and builds the image
 * lists from the gallery section model. It then picks one of two setups. When any SKU has its own
 * images, the pager shows item images followed by SKU images, the strip shows one thumbnail per
 * SKU, and a main-image tile stands for the item images. Otherwise the strip mirrors the pager one
 * to one. Page-change listeners and the static preview callbacks keep pager, strip, counter and
 * label in step.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.fragment.ImageGalleryCallbackV2;
import com.alvavia.android.login.user.fragment.ImageGalleryCallback;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.alvavia.android.pdp.sections.gallery.GalleryPlaybackListener;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.widget.SelectableImageView;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.ui.GapDecoration;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A page context must be set through setPageContext before the view is created for the price block
 * to render, and the find-similar tap reads it too.
 */
public class ImageGalleryFragmentV2 extends LazLoadingFragment {
    public static final String GALLERY_SECTION_MODEL = "GALLERY_SECTION_MODEL";
    public static final String FROM_GALLERY_ITEM = "FROM_GALLERY_ITEM";
    /**
     * Values that callers may pass as the "for" argument, which onContentViewCreated stores in
     * forWhat.
     */
    @SuppressWarnings("unused")
    public static final String FOR_GALLERY = "gallery";
    public static final String FOR_SKU_IMAGES = "imgs_in_sku_panle";
    public static final String FOR_IMAGE_COMPONENT = "img_component";
    public static final String RESULT_SELECTED_PAGE = "selectedPage";
    public static final String FOR_RATINGS_REVIEWS = "ratings_reviews";
    public static final int REQUEST_CODE_IMAGE_ACTIVITY = 801;
    private static final String TAG = "ImageGalleryFragment";
    /**
     * Keys into the arguments bundle, which getIntent returns; newInstance writes some of them and
     * onContentViewCreated reads them back.
     */
    private final static String EXTRA_URLS = "EXTRA_URLS";
    private final static String EXTRA_START_POSITION = "EXTRA_START_POSITION";
    private final static String KEY_FOR = "for";
    /**
     * Text for the extra_info view, which is hidden when this text is null or empty.
     */
    private static final String EXTRA_INFO = "EXTRA_INFO";
    public static final String EXTRA_PRICE = "EXTRA_PRICE";
    /**
     * When true, no preview adapter is built, so previewAdapter stays null and the page listeners
     * skip syncing the strip.
     */
    private static final String EXTRA_NEED_HIDE_PREVIEW = "EXTRA_NEED_HIDE_PREVIEW";
    private static final String EXTRA_URLS_NAMES = "EXTRA_URLS_NAMES";
    /**
     * Only whether this is null matters here: a non-null list shows the progress name and progress
     * views.
     */
    List<String> urlsName;
    private SelectableImageView mainImageView;
    private ZoomFixViewPager pager;

    private RecyclerView previews;
    private TextView pagerIndex;
    private TextView skuName;
    private TextView extraInfoName;
    private TextView extraInfoProgress;
    private PreviewAdapter previewAdapter;

    /**
     * Pager page to open first, read from the arguments with a default of 0.
     */
    private int startPosition;
    /**
     * Last selected pager page. It starts as startPosition once the view is built, feeds the
     * swipe-left check and gives the scan_img image in the find-similar link.
     */
    private int previousPosition = -1;
    private ZoomPagerAdapter viewPagerAdapter;
    private TextView findSimilarView;

    private IPageContext pageContext;
    private GallerySectionModel gallerySectionModel;
    private String forWhat;
    private boolean isOutOfStock;
    private String extraInfo;

    /**
     * One JSON entry per SKU variation. Its indexes match preModels because both are filled in the
     * same loop.
     */
    private List<JSONObject> imageProperties = new ArrayList<>();;
    /**
     * Pager content: itemModels followed by skuModels. Every index offset by itemModels.size()
     * depends on this order.
     */
    private List<GalleryItemModel> allModels = new ArrayList<>();
    private List<GalleryItemModel> itemModels = new ArrayList<>();;
    /**
     * Images from each SKU's skuImages, grouped by SKU in imageProperties order.
     */
    private List<GalleryItemModel> skuModels = new ArrayList<>();
    /**
     * One thumbnail per SKU, taken from each imageProperties entry's image.
     */
    private List<GalleryItemModel> preModels = new ArrayList<>();

    private LinearLayout mainImageLayout;
    /**
     * Image for the main tile; it is set only when the section model has variations.
     */
    private String mainIvUrl;

    private ChameleonContainer priceInfo;
    /**
     * Parsed from the EXTRA_PRICE argument; stays null when that argument is absent.
     */
    private JSONObject priceInfoData;

    /**
     * Touch positions reported by the pager's playback listener. A negative upX - downX means a
     * leftward drag.
     */
    private float  downX;
    private float  upX;

    /**
     * priceInfo must be non-null because it is serialized here. The urls list is stored, but the
     * pager's images come from gallerySectionModel.
     */
    public static ImageGalleryFragmentV2 newInstance(@NonNull ArrayList<String> urls,
                                                     @IntRange(from = 0) int startPosition,
                                                     @NonNull String productCacheKey,
                                                     String forWhat,
                                                     JSONObject priceInfo,
                                                     GallerySectionModel gallerySectionModel,
                                                     boolean isFromGalleryItem) {
        ImageGalleryFragmentV2 instance = new ImageGalleryFragmentV2();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_URLS, urls);
        args.putInt(EXTRA_START_POSITION, startPosition);
        args.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", productCacheKey);
        args.putString(KEY_FOR, forWhat);
        args.putString(EXTRA_PRICE, priceInfo.toJSONString());
        args.putSerializable(GALLERY_SECTION_MODEL, gallerySectionModel);
        args.putBoolean(FROM_GALLERY_ITEM, isFromGalleryItem);

        instance.setArguments(args);

        return instance;
    }
    /**
     * Does nothing without a page context. When the page's template engine is available, it
     * renders the gallery-bottom template into the container and binds priceInfoData on success.
     */
    private void initPriceInfo() {
        if (pageContext != null) {
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
            if (chameleon != null) {
                CMLTemplateLocator locator = new CMLTemplateLocator(pageContext.getChameleonDomain(), "arise_pdp_biz_gallary_bottom");
                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                priceInfo.render(chameleon, requester, renderResult -> {
                    if (renderResult.isSuccess()) {
                        priceInfo.bindData(priceInfoData, false);
                    }
                }, false);
            }
            // Binds right away as well, so the container gets the data even when no template
            // engine was found; a successful render binds it again.
            priceInfo.bindData(priceInfoData, false);
        }
    }

    /**
     * Fills itemModels, preModels, imageProperties and skuModels, then joins them into allModels.
     * For example, 3 item images, SKU A with 2 images and SKU B with 1 give pages 0-2 for the
     * item, 3-4 for A and 5 for B, with preModels [A, B].
     */
    private void initAllImages() {
        // Any exception is logged and swallowed. Lists filled before the failure are kept, and
        // allModels is still assembled after the catch.
        try {
            List<JSONObject> itemImages = gallerySectionModel.getItemImages();
            if (itemImages != null && !itemImages.isEmpty()) {
                for (JSONObject object : itemImages) {
                    GalleryItemModel item = new GalleryItemModel();
                    item.url = object.getString("url");
                    item.skuId = object.getString("skuId");
                    itemModels.add(item);
                }
            }
            JSONObject variations = gallerySectionModel.getVariations();
            if (variations != null) {
                mainIvUrl = gallerySectionModel.getFirstImageUrl();
                if (variations.getJSONArray("imageProperties") != null) {
                    // Replaces the initial empty list, so imageProperties keeps exactly this
                    // array's order.
                    imageProperties = JSON.parseArray(variations.getJSONArray("imageProperties").toString(), JSONObject.class);
                    for (JSONObject object : imageProperties) {
                        String skuId = object.getString("skuId");
                        // This local shadows the field of the same name, which is why the add
                        // below goes through this.preModels.
                        GalleryItemModel preModels = new GalleryItemModel();
                        preModels.url = object.getString("image");
                        preModels.skuId = skuId;
                        this.preModels.add(preModels);
                        // A missing SKU info map leaves this SKU with no images.
                        JSONObject skuInfos = gallerySectionModel.getSkuInfos();
                        // A SKU with no skuImages array still gets a thumbnail in preModels but
                        // adds no pager pages.
                        JSONObject skuInfo = skuInfos != null ? skuInfos.getJSONObject(skuId) : null;
                        if (skuInfo != null && skuInfo.getJSONArray("skuImages") != null) {
                            List<JSONObject> skuImages = JSON.parseArray(skuInfo.getJSONArray("skuImages").toString(), JSONObject.class);
                            for (JSONObject jsonObject : skuImages) {
                                GalleryItemModel skuModel = new GalleryItemModel();
                                skuModel.url = jsonObject.getString("url");
                                skuModel.skuId = skuId;
                                skuModels.add(skuModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "initAllImages failed: " + e);
        }
        // Item images come first; selectSkuPreview and the page listener treat every index below
        // itemModels.size() as an item page.
        allModels.addAll(itemModels);
        allModels.addAll(skuModels);
    }

    /**
     * Runs only when the config value is "1", which is also the default when the key is unset. The
     * exposure event is posted once, at setup time.
     */
    private void initFindSimilar(View view) {
        if ("1".equals(ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_pdp", "show_similar_entrance", "1"))) {
            // Tracking events carry an event type plus spm c and d parts; the click event below
            // uses the same parts with its own type and label.
            TrackingEvent exposureEvent = TrackingEvent.ofType(1601);
            exposureEvent.arg1 = "pdp_gallery_similar_button_exposure";
            exposureEvent.spmc = "gallery";
            exposureEvent.spmd = "similar_button";
            EventCenter2.getInstance().post(exposureEvent);
            findSimilarView = view.findViewById(R.id.find_similar_new);
            findSimilarView.setVisibility(View.VISIBLE);
            // The handler reads the adapters and the page context at tap time, after
            // onContentViewCreated has built the adapters.
            findSimilarView.setOnClickListener(v -> {
                TrackingEvent clickEvent = TrackingEvent.ofType(1602);
                clickEvent.arg1 = "pdp_gallery_similar_button_click";
                clickEvent.spmc = "gallery";
                clickEvent.spmd = "similar_button";
                EventCenter2.getInstance().post(clickEvent);
                JSONObject paramObj = new JSONObject();
                paramObj.put("src", "pdp");
                paramObj.put("sub_src", "pdp_blacklight_findsimilar");
                // The link carries the page context's item, SKU and category ids, a gallery spm,
                // and as scan_img the image on the current page, which previousPosition tracks.
                Uri.Builder uriBuilder = Uri.parse("shopapp://native.m.shop.example/similar?m=tpp_findSimilar&similarType=findSimilarV2&orientation=0")
                        .buildUpon()
                        .appendQueryParameter("params", paramObj.toJSONString())
                        .appendQueryParameter("item_id", pageContext.getItemId())
                        .appendQueryParameter("sku_id", pageContext.getSkuId())
                        .appendQueryParameter("categoryId", pageContext.getCategoryId())
                        .appendQueryParameter("spm", TrackingHelper.buildSpm("gallery", "similar_button"))
                        .appendQueryParameter("scan_img", viewPagerAdapter.getItem(previousPosition).url);

                GalleryItemModel galleryItem = previewAdapter.getSelectedItem();
                // If the selected thumbnail has an empty skuId, the first pager image is sent as
                // item_img instead.
                galleryItem = TextUtils.isEmpty(galleryItem.skuId) ? viewPagerAdapter.getItem(0) : previewAdapter.getSelectedItem();
                uriBuilder.appendQueryParameter("item_img", galleryItem.url);
                AppLogger.log(TAG, "forworad url = " + uriBuilder);
                // The finished URL is opened through the page context's navigator.
                pageContext.getPageManager().getNavigator().openUrl(uriBuilder.build().toString());
            });
        } else {
            findSimilarView = view.findViewById(R.id.find_similar_new);
            findSimilarView.setVisibility(View.GONE);
        }
    }

    /**
     * SKU setup. It fills the pager, jumps to startPosition and writes the counter; for example,
     * start 4 of 6 pages shows "5/6".
     */
    private void initGalleryImages() {
        viewPagerAdapter.setItems(allModels);
        pager.setCurrentItem(0, false);
        // Opening from a gallery item selects the main tile. Otherwise the tile is cleared and the
        // SKU label is set from the imageProperties entry whose skuId matches the start page.
        if(getIntent().getBoolean(FROM_GALLERY_ITEM)) {
            mainImageView.setSelected(true);
            pager.setCurrentItem(startPosition, false);
            if (!CollectionUtils2.isEmpty(allModels)) {
                pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", startPosition + 1, allModels.size()));
            }
        } else {
            mainImageView.setSelected(false);
            pager.setCurrentItem(startPosition, false);
            if (!CollectionUtils2.isEmpty(allModels)) {
                pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", startPosition + 1, allModels.size()));
            }
            for (JSONObject object : imageProperties) {
                // A start position past the end compares against an empty id instead of indexing
                // out of range.
                String skuId = startPosition < allModels.size() ? allModels.get(startPosition).skuId : "";
                if (TextUtils.equals(object.getString("skuId"), skuId)) {
                    skuName.setText(object.getString("name"));
                    skuName.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * No-SKU setup: the pager and the strip share indexes, so only the pager position and the
     * counter need setting.
     */
    private void initGalleryImagesNoSku() {
        viewPagerAdapter.setItems(allModels);
        pager.setCurrentItem(startPosition, false);
        getIntent().getBoolean(FROM_GALLERY_ITEM);
        pager.setCurrentItem(startPosition, false);
        if (!CollectionUtils2.isEmpty(allModels)) {
            pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", startPosition + 1, allModels.size()));
        }
    }

    /**
     * The main tile stands for the item images. Tapping it selects the tile, clears the strip
     * selection with -1 and jumps to page 0.
     */
    private void initMainImageView() {
        // With no item images the tile is hidden and page 0 is a SKU image, so opening at page 0
        // selects the first thumbnail.
        if(itemModels.isEmpty()) {
            mainImageLayout.setVisibility(View.GONE);
            if(startPosition == 0) {
                previewAdapter.setSelectedItem(0);
            }
        }
        mainImageView.setImageUrl(mainIvUrl);
        mainImageLayout.setOnClickListener(v -> {
            mainImageView.setSelected(true);
            previewAdapter.setSelectedItem(-1);
            pager.setCurrentItem(0, false);
        });
    }

    /**
     * The SKU strip starts with no thumbnail selected (-1), matching the main tile standing for
     * the item pages.
     */
    private void initPreImages(boolean needHidePreview) {
        if (!needHidePreview) {
            initPreviewAdapter();
            previewAdapter.setItems(preModels);
            previewAdapter.setSelectedItem(-1);
        }
    }
    /**
     * The strip lists every pager image and preselects startPosition, keeping it index-aligned
     * with the pager. Its taps go to a different callback class from the SKU strip's.
     */
    private void initPreImagesNoSku(boolean needHidePreview) {
        if (!needHidePreview) {
            ImageGalleryCallbackV2 previewCallback = new ImageGalleryCallbackV2(this);
            previewAdapter = new PreviewAdapter(getActivity(), previewCallback);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            previews.setLayoutManager(layoutManager);
            GapDecoration.Builder builder = new GapDecoration.Builder();
            builder.setContext(getActivity());
            builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
            GapDecoration mGapDecoration = builder.build();
            previews.addItemDecoration(mGapDecoration);
            previews.setAdapter(previewAdapter);
            previewAdapter.setItems(allModels);
            previewAdapter.setSelectedItem(startPosition);
        }
    }
    /**
     * Builds the adapter with a callback holding this fragment and sets up a horizontal list with
     * gap spacing; the caller sets the items.
     */
    private void initPreviewAdapter() {
        ImageGalleryCallback previewCallback = new ImageGalleryCallback(this);
        previewAdapter = new PreviewAdapter(getActivity(), previewCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        previews.setLayoutManager(layoutManager);
        GapDecoration.Builder builder = new GapDecoration.Builder();
        builder.setContext(getActivity());
        builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
        GapDecoration mGapDecoration = builder.build();
        previews.addItemDecoration(mGapDecoration);
        previews.setAdapter(previewAdapter);
    }

    /**
     * SKU-mode pager. Its page listener maps each page back to a thumbnail: with 3 item images,
     * page 4 has skuId A, so the strip selects A's index in imageProperties and the label shows
     * A's name.
     */
    private void initZoomAdapter() {
        viewPagerAdapter = new ZoomPagerAdapter(getActivity());
        pager.setAdapter(viewPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (previewAdapter != null && previews != null) {
                    // Pages at or beyond itemModels.size() are SKU images; lower pages are item
                    // images and select the main tile instead.
                    if (position >= itemModels.size()) {
                        String skuId = allModels.get(position).skuId;
                        int previewPosition = 0;
                        // There is no break, so the last matching entry wins; when nothing
                        // matches, thumbnail 0 is used.
                        for (int i = 0; i < imageProperties.size(); i++) {
                            if (TextUtils.equals(skuId, imageProperties.get(i).getString("skuId"))) {
                                previewPosition = i;
                            }
                        }
                        previewAdapter.setSelectedItem(previewPosition);
                        previews.scrollToPosition(previewPosition);
                        JSONObject object = imageProperties.get(previewPosition);
                        skuName.setText(object.getString("name"));
                        skuName.setVisibility(View.VISIBLE);
                        mainImageView.setSelected(false);
                    } else {
                        previewAdapter.setSelectedItem(-1);
                        skuName.setText("");
                        skuName.setVisibility(View.GONE);
                        mainImageView.setSelected(true);
                    }
                }
                // Tracks a swipe-left only on a move from the first page to the second.
                if (previousPosition == 0 && position == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
                previousPosition = position;
                // The counter is one-based over the adapter's page count, so page 0 of 6 shows
                // "1/6".
                pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, viewPagerAdapter.getCount()));
            }
        });

        // onSeek records where a drag starts and onProgress where it ends. A leftward drag while
        // the strip holds exactly one item is tracked as a swipe-left.
        pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onProgress(float progress) {
                upX = progress;
                if (upX - downX < 0 && previewAdapter.getItemCount() == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
            }
            @Override
            public void onSeek(float progress) {
                downX = progress;
            }
        });
    }

    /**
     * No-SKU pager: the strip index equals the page index, so selection and scrolling use the page
     * position as it is.
     */
    private void initZoomAdapterNoSku() {
        viewPagerAdapter = new ZoomPagerAdapter(getActivity());
        pager.setAdapter(viewPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (previewAdapter != null && previews != null) {
                        previewAdapter.setSelectedItem(position);
                        previews.scrollToPosition(position);
                }
                if (previousPosition == 0 && position == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
                previousPosition = position;
                pagerIndex.setText(String.format(Locale.ENGLISH, "%d/%d", position + 1, viewPagerAdapter.getCount()));
            }
        });

        pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onProgress(float progress) {
                upX = progress;
                if (upX - downX < 0 && previewAdapter.getItemCount() == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
            }
            @Override
            public void onSeek(float progress) {
                downX = progress;
            }
        });
    }

    /**
     * Entry point for a SKU thumbnail tap, forwarded to selectSkuPreview.
     */
    public static void onSkuPreviewClick(ImageGalleryFragmentV2 fragment, int position) {
        fragment.selectSkuPreview(position);
    }

    /**
     * Entry point for selecting a page from the strip; it jumps the pager to that page.
     */
    public static void onPreviewPageSelect(ImageGalleryFragmentV2 fragment, int position) {
        fragment.scrollToPage(position);
    }
    /**
     * Returns the fragment arguments; every launch parameter is read through this bundle.
     */
    public Bundle getIntent() {
        return getArguments();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pdp_activity_image_gallery_fragment_v2;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    /**
     * Delegates to the host activity and does nothing once the fragment is detached; the close
     * button and taps on the root view both use it.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Order matters here. priceInfoData is parsed before the price block renders, initAllImages
     * runs before the mode choice reads skuModels, and the pager, strip and counter views are
     * looked up before the init methods use them.
     */
    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        // Ends the loading state at once, since all content comes from the arguments.
        setLoadingState(LoadingState.END_STATE);
        getIntent().getString("AriseDetailActivity.PRODUCT_CACHE_KEY");
        gallerySectionModel = (GallerySectionModel) getIntent().getSerializable(GALLERY_SECTION_MODEL);
        forWhat = getIntent().getString(KEY_FOR);
        extraInfo = getIntent().getString(EXTRA_INFO);
        isOutOfStock = getIntent().getBoolean("outOfStock");

        mainImageLayout = contentView.findViewById(R.id.ll_main);
        mainImageView = contentView.findViewById(R.id.image_main);
        mainImageView.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);

        skuName = contentView.findViewById(R.id.sku_name);
        skuName.setBackground(getResources().getDrawable(R.drawable.mrv_gallery_sku_name_background));
        skuName.setVisibility(View.GONE);

        priceInfo = contentView.findViewById(R.id.price_info);
        priceInfo.setVisibility(View.VISIBLE);
        String price = getIntent().getString(EXTRA_PRICE);
        if (price != null) {
            priceInfoData = JSON.parseObject(price);
        }
        // Out-of-stock items skip rendering, though the price container stays visible.
        if (!isOutOfStock) {
            initPriceInfo();
        }
        initAllImages();

        pager = contentView.findViewById(R.id.pager_gallery);
        previews = contentView.findViewById(R.id.recycler_previews);
        final TextView extraInfoView = contentView.findViewById(R.id.extra_info);
        extraInfoView.setText(extraInfo);
        extraInfoName = contentView.findViewById(R.id.extra_info_progress_name);
        extraInfoProgress = contentView.findViewById(R.id.extra_info_progress);
        pagerIndex = contentView.findViewById(R.id.pager_index);
        pagerIndex.setVisibility(View.VISIBLE);
        initFindSimilar(contentView);
        contentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        startPosition = getIntent().getInt(EXTRA_START_POSITION, 0);
        // Seeding with the start page lets the first page change and the find-similar link see the
        // page actually shown.
        previousPosition = startPosition;
        final ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializable(EXTRA_URLS);
        urlsName = (ArrayList<String>) getIntent().getSerializable(EXTRA_URLS_NAMES);
        final boolean needHidePreview = getIntent().getBoolean(EXTRA_NEED_HIDE_PREVIEW, false);
        extraInfoName.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoProgress.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoView.setVisibility(TextUtils.isEmpty(extraInfo) ? View.GONE : View.VISIBLE);

        // The SKU setup is used only when at least one SKU has images. Otherwise the main tile is
        // hidden and the strip mirrors the pager.
        if(skuModels.isEmpty()) {
            mainImageLayout.setVisibility(View.GONE);
            initZoomAdapterNoSku();
            initPreImagesNoSku(needHidePreview);
            initGalleryImagesNoSku();
        } else {
            initZoomAdapter();
            initPreImages(needHidePreview);
            initGalleryImages();
            initMainImageView();
        }
    }

    /**
     * Jumps without animation; the page listener then updates the strip, the label and the
     * counter.
     */
    private void scrollToPage(int position) {
        pager.setCurrentItem(position, false);
    }

    /**
     * Handles a SKU thumbnail tap. It clears the main tile, shows that SKU's name and jumps to the
     * first pager page carrying its skuId.
     */
    private void selectSkuPreview(int position) {
        mainImageView.setSelected(false);
        JSONObject object = imageProperties.get(position);
        skuName.setText(object.getString("name"));
        skuName.setVisibility(View.VISIBLE);
        // Default page if no image in allModels carries this SKU: the SKU images start right after
        // the item images, so preview 2 with 3 item images gives page 5. The loop below replaces
        // it with the first SKU image page whose skuId matches.
        int pagePosition = itemModels.size() + position;
        // preModels and imageProperties share indexes, so the same position picks the SKU in both.
        String skuId = this.preModels.get(position).skuId;
        for (int index = itemModels.size(); index < allModels.size(); index++) {
            GalleryItemModel model = allModels.get(index);
            if (TextUtils.equals(skuId, model.skuId)) {
                pagePosition = index;
                break;
            }
        }
        pager.setCurrentItem(pagePosition, false);
    }

    /**
     * Supplies the page context used for price rendering, the find-similar link and navigation.
     */
    public void setPageContext(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
