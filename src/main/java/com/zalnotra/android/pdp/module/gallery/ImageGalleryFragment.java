/*
 * Shows a product's images full screen in a swipeable zoom pager, with a strip of preview
 * thumbnails, a page counter, an optional price block and a find-similar button. All input comes
 * from the fragment arguments: onContentViewCreated parses the gallery section model into item
 * images, per-variation thumbnails and per-SKU images, then wires one of two layouts. Without SKU
 * images, pager and previews share one list and map page to thumbnail one to one. With SKU images,
 * the pager shows every SKU image followed by the item images, the previews hold one thumbnail per
 * variation, and a main-image tile jumps to the first item image. setPageContext must be called
 * before the view is created for the price block to render.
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

public class ImageGalleryFragment extends LazLoadingFragment {

    private static final String KEY_FOR = "for";
    private static final String EXTRA_NEED_HIDE_PREVIEW = "EXTRA_NEED_HIDE_PREVIEW";
    private static final String EXTRA_START_POSITION = "EXTRA_START_POSITION";
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private static final String EXTRA_URLS_NAMES = "EXTRA_URLS_NAMES";
    private static final String EXTRA_INFO = "EXTRA_INFO";
    private static final String TAG = "ImageGalleryFragment";
    public static final String EXTRA_PRICE = "EXTRA_PRICE";

    public static final String RESULT_SELECTED_PAGE = "selectedPage";

    public static final String FOR_GALLERY = "gallery";
    public static final String FOR_RATINGS_REVIEWS = "ratings_reviews";
    public static final String FOR_IMAGE_COMPONENT = "img_component";
    public static final String FOR_SKU_IMAGES = "imgs_in_sku_panle";
    public static final String GALLERY_SECTION_MODEL = "GALLERY_SECTION_MODEL";
    public static final int REQUEST_CODE_IMAGE_ACTIVITY = 801;
    public static final String FROM_GALLERY_ITEM = "FROM_GALLERY_ITEM";

    private String extraInfo;
    private RecyclerView previews;

    private ZoomFixViewPager pager;
    private TextView extraInfoName;
    private TextView extraInfoProgress;
    private TextView pagerIndex;
    private PreviewAdapter previewAdapter;
    /**
     * Index of the page last reported as selected, seeded with the start position. The swipe
     * tracking compares against it, and the find-similar click uses it as the page now on screen.
     */
    private int previousPosition = -1;
    private GallerySectionModel gallerySectionModel;
    private String forWhat;
    private IPageContext pageContext;
    /**
     * Values reported by the pager's touch listener in onSeek and onProgress; a negative upX minus
     * downX counts as a leftward swipe for tracking.
     */
    private float downX;
    private float upX;
    private boolean isOutOfStock;
    private JSONObject priceInfoData;
    private TextView skuName;
    private SelectableImageView mainImageView;
    private LinearLayout mainImageLayout;
    private String mainIvUrl;
    /**
     * Variation entries from the section's imageProperties, built in the same loop and order as
     * preModels, so an index into one matches the other. It starts empty, so every loop over it is
     * a no-op when the section has no variations.
     */
    private List<JSONObject> imageProperties = new ArrayList<>();

    private int startPosition;

    private TextView findSimilarView;

    List<String> urlsName;

    @Override
    protected int getLayoutResId() {
        return R.layout.pdp_activity_image_gallery_fragment_v2;
    }

    /**
     * Created by whichever initZoomAdapter variant runs; it must exist before either gallery-image
     * method sets its items.
     */
    private ZoomPagerAdapter viewPagerAdapter;
    private ChameleonContainer priceInfo;

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        // Loading ends at once; every input below is read synchronously from the arguments bundle.
        setLoadingState(LoadingState.END_STATE);

        getIntent().getString("AriseDetailActivity.PRODUCT_CACHE_KEY");
        gallerySectionModel = (GallerySectionModel) getIntent().getSerializable(GALLERY_SECTION_MODEL);
        forWhat = getIntent().getString(KEY_FOR);
        extraInfo = getIntent().getString(EXTRA_INFO);
        isOutOfStock = getIntent().getBoolean("outOfStock");

        mainImageLayout = view.findViewById(R.id.ll_main);
        mainImageView = view.findViewById(R.id.image_main);
        mainImageView.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);

        skuName = view.findViewById(R.id.sku_name);
        skuName.setBackground(getResources().getDrawable(R.drawable.mrv_gallery_sku_name_background));//custom background
        skuName.setVisibility(View.GONE);

        priceInfo = view.findViewById(R.id.price_info);
        priceInfo.setVisibility(View.VISIBLE);

        // This local shadows the priceInfo field. It holds the JSON text stored by newInstance;
        // when the key is absent it is null and priceInfoData stays null.
        String priceInfo = getIntent().getString(EXTRA_PRICE);
        if (priceInfo != null) {
            priceInfoData = JSON.parseObject(priceInfo);
        }
        // Out-of-stock items keep the price container visible but never render or bind it.
        if (!isOutOfStock) {
            initPriceInfo();
        }

        // Must run before the skuModels check below, which picks the whole layout.
        initAllImages();

        pager = view.findViewById(R.id.pager_gallery);
        previews = view.findViewById(R.id.recycler_previews);
        TextView extraInfoView = view.findViewById(R.id.extra_info);
        extraInfoView.setText(extraInfo);
        extraInfoName = view.findViewById(R.id.extra_info_progress_name);
        extraInfoProgress = view.findViewById(R.id.extra_info_progress);
        pagerIndex = view.findViewById(R.id.pager_index);
        pagerIndex.setVisibility(View.VISIBLE);

        initFindSimilar(view);

        // Both the close button and a tap on the root view leave the gallery through the host
        // activity's back handling.
        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        startPosition = getIntent().getInt(EXTRA_START_POSITION, 0);
        // Seeding with the start page means the swipe tracker fires only after a real move from
        // page 0 to page 1, not on the jump to the start page.
        previousPosition = startPosition;
        getIntent().getSerializable(EXTRA_URLS);
        urlsName = (List<String>) getIntent().getSerializable(EXTRA_URLS_NAMES);
        boolean needHidePreview = getIntent().getBoolean(EXTRA_NEED_HIDE_PREVIEW, false);
        // The progress name and counter views show only when a names list was passed.
        extraInfoName.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoProgress.setVisibility(urlsName == null ? View.GONE : View.VISIBLE);
        extraInfoView.setVisibility(TextUtils.isEmpty(extraInfo) ? View.GONE : View.VISIBLE);

        // Each branch creates the pager adapter first, then the previews, then sets pager items
        // and position, so the page listener finds previewAdapter in place, unless previews are
        // hidden, when the first selection is dispatched.
        if (skuModels.isEmpty()) {
            mainImageLayout.setVisibility(View.GONE);
            //没有SKU图的时候
            initZoomAdapterNoSku();
            initPreImagesNoSku(needHidePreview);
            initGalleryImagesNoSku();
        } else {//有SKU图的时候
            initZoomAdapter();
            initPreImages(needHidePreview);
            initGalleryImages();
            initMainImageView();
        }
    }

    /**
     * Renders the price block from a Chameleon template in the page context's domain and binds
     * priceInfoData to it; nothing happens without a page context. Data is bound both in the
     * render callback once rendering succeeds and directly after the render request, and that
     * direct bind also runs when no Chameleon instance could be obtained.
     */
    private void initPriceInfo() {
        if (pageContext != null) {
            Chameleon chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(pageContext.getChameleonDomain(), pageContext);
            if (chameleon != null) {
                CMLTemplateLocator locator = new CMLTemplateLocator(pageContext.getChameleonDomain(), "arise_pdp_biz_gallary_bottom");
                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                priceInfo.render(chameleon, requester, new ChameleonContainer.RenderListener() {
                    @Override
                    public void onRendered(ChameleonContainer.RenderResult result) {
                        if (result.isSuccess()) {
                            priceInfo.bindData(priceInfoData, false);
                        }
                    }
                }, false);
            }
            priceInfo.bindData(priceInfoData, false);
        }
    }

    //加载所有需要的图片
    private List<GalleryItemModel> allModels = new ArrayList<>();
    /**
     * itemModels are the plain item images, skuModels the images listed per SKU, and preModels one
     * thumbnail per variation. allModels holds SKU images first, then item images, so any page
     * index below skuModels.size() is a SKU image.
     */
    private List<GalleryItemModel> itemModels = new ArrayList<>();
    private List<GalleryItemModel> skuModels = new ArrayList<>();
    private List<GalleryItemModel> preModels = new ArrayList<>();

    /**
     * Fills the image lists from gallerySectionModel. Any exception, including one from a null
     * section model, is logged and leaves the lists as far as they got. Example: variation A with
     * 3 SKU images and B with 2, plus 4 item images, give preModels of 2, skuModels of 5 and
     * allModels of 9, where pages 0 to 4 are SKU images and pages 5 to 8 item images.
     */
    private void initAllImages() {
        try {
            List<JSONObject> list = gallerySectionModel.getItemImages();
            if (list != null && !list.isEmpty()) {
                for (JSONObject model : list) {
                    GalleryItemModel item = new GalleryItemModel();
                    item.url = model.getString("url");
                    item.skuId = model.getString("skuId");
                    itemModels.add(item);
                }

            }
            JSONObject jsonObjectV = gallerySectionModel.getVariations();
            if (jsonObjectV != null) {
                // The main-tile URL is read only when the section has variations; otherwise it
                // stays null.
                mainIvUrl = gallerySectionModel.getFirstImageUrl();
                if (jsonObjectV.getJSONArray("imageProperties") != null) {
                    // The array is re-parsed through its JSON text into a list of plain objects.
                    imageProperties = JSON.parseArray(jsonObjectV.getJSONArray("imageProperties").toString(), JSONObject.class);
                    //获取sku图
                    for (JSONObject model : imageProperties) {
                        String skuId = model.getString("skuId");
                        GalleryItemModel item = new GalleryItemModel();
                        item.url = model.getString("image");
                        item.skuId = skuId;
                        preModels.add(item);
                        // A variation whose skuId has no entry in skuInfos, or no skuImages array,
                        // or a missing skuInfos map, still gets a preview but adds no pager pages.
                        // A preview can then point to a SKU with no page of its own.
                        JSONObject skuInfos = gallerySectionModel.getSkuInfos();
                        JSONObject jsonObject = skuInfos != null ? skuInfos.getJSONObject(skuId) : null;
                        if (jsonObject != null && jsonObject.getJSONArray("skuImages") != null) {
                            List<JSONObject> objects = JSON.parseArray(jsonObject.getJSONArray("skuImages").toString(), JSONObject.class);
                            for (JSONObject object : objects) {
                                GalleryItemModel itemModelSku = new GalleryItemModel();
                                itemModelSku.url = object.getString("url");
                                itemModelSku.skuId = skuId;
                                skuModels.add(itemModelSku);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "initAllImages failed: " + e);
        }
        // Whatever was parsed before an exception is still shown.
        allModels.addAll(skuModels);
        allModels.addAll(itemModels);
    }

    /**
     * Shows the find-similar button only when the remote config switch, which defaults to "1",
     * equals "1", and posts an exposure event as it is shown. The click posts a click event and
     * opens a deep link carrying the page context's item, SKU and category ids, a spm, the image
     * of the page now on screen as scan_img, and an item_img.
     */
    private void initFindSimilar(View view) {
        String similarText = ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_pdp", "show_similar_entrance", "1");
        if ("1".equals(similarText)) {
            TrackingEvent trackingEvent = TrackingEvent.ofType(1601);
            trackingEvent.arg1 = "pdp_gallery_similar_button_exposure";
            trackingEvent.spmc = "gallery";
            trackingEvent.spmd = "similar_button";
            EventCenter2.getInstance().post(trackingEvent);
            findSimilarView = view.findViewById(R.id.find_similar_new);
            findSimilarView.setVisibility(View.VISIBLE);
            findSimilarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackingEvent trackingEvent = TrackingEvent.ofType(1602);
                    trackingEvent.arg1 = "pdp_gallery_similar_button_click";
                    trackingEvent.spmc = "gallery";
                    trackingEvent.spmd = "similar_button";
                    EventCenter2.getInstance().post(trackingEvent);

                    JSONObject params = new JSONObject();
                    params.put("src", "pdp");
                    params.put("sub_src", "pdp_blacklight_findsimilar");
                    String forwardUrl = "zaldelio://native.m.zaldelio.com/similar?m=tpp_findSimilar&similarType=findSimilarV2&orientation=0";
                    // pageContext and viewPagerAdapter are both read here, so the page context
                    // must be set before any tap.
                    Uri.Builder uriBuilder = Uri.parse(forwardUrl)
                            .buildUpon()
                            .appendQueryParameter("params", params.toJSONString())
                            .appendQueryParameter("item_id", pageContext.getItemId())
                            .appendQueryParameter("sku_id", pageContext.getSkuId())
                            .appendQueryParameter("categoryId", pageContext.getCategoryId())
                            .appendQueryParameter("spm", TrackingHelper.buildSpm("gallery", "similar_button"))
                            .appendQueryParameter("scan_img", viewPagerAdapter.getItem(previousPosition).url);
                    // item_img is the selected thumbnail's image when it belongs to a SKU; a
                    // thumbnail without a skuId falls back to pager page 0, which is the first SKU
                    // image whenever any exist.
                    GalleryItemModel selectModel;
                    if (TextUtils.isEmpty(previewAdapter.getSelectedItem().skuId)) {
                        selectModel = viewPagerAdapter.getItem(0);
                    } else {
                        selectModel = previewAdapter.getSelectedItem();
                    }
                    uriBuilder.appendQueryParameter("item_img", selectModel.url);
                    AppLogger.log(TAG, "forworad url = " + uriBuilder);
                    // Navigation runs through the page context's navigator.
                    pageContext.getPageManager().getNavigator().openUrl(uriBuilder.build().toString());
                }
            });
        } else {
            findSimilarView = view.findViewById(R.id.find_similar_new);
            findSimilarView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads all pages into the pager, opens on startPosition and writes a 1-based counter, e.g.
     * "4/9" for start position 3 of 9 pages. Opening from the gallery item marks the main tile;
     * otherwise the tile is unmarked and the name of the variation owning the start page is shown.
     */
    private void initGalleryImages() {
        viewPagerAdapter.setItems(allModels);
        pager.setCurrentItem(0, false);

        boolean fromGalleryItem = getIntent().getBoolean(FROM_GALLERY_ITEM);
        if (fromGalleryItem) {
            mainImageView.setSelected(true);
            pager.setCurrentItem(startPosition, false);
            if (!CollectionUtils2.isEmpty(allModels)) {
                String text = String.format(Locale.ENGLISH
                        , "%d/%d"
                        , startPosition + 1
                        , allModels.size());
                pagerIndex.setText(text);
            }
        } else {
            mainImageView.setSelected(false);
            pager.setCurrentItem(startPosition, false);
            if (!CollectionUtils2.isEmpty(allModels)) {
                String text = String.format(Locale.ENGLISH
                        , "%d/%d"
                        , startPosition + 1
                        , allModels.size());
                pagerIndex.setText(text);
            }
            //sku name
            for (JSONObject model : imageProperties) {
                String stateSkuId = "";
                if (startPosition < allModels.size()) {
                    stateSkuId = allModels.get(startPosition).skuId;
                }
                if (TextUtils.equals(model.getString("skuId"), stateSkuId)) {
                    skuName.setText(model.getString("name"));
                    skuName.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * With no SKU images, pages and thumbnails are the same list, so only the position and counter
     * need setting.
     */
    private void initGalleryImagesNoSku() {
        viewPagerAdapter.setItems(allModels);
        pager.setCurrentItem(startPosition, false);
        getIntent().getBoolean(FROM_GALLERY_ITEM);
        pager.setCurrentItem(startPosition, false);
        if (!CollectionUtils2.isEmpty(allModels)) {
            String text = String.format(Locale.ENGLISH
                    , "%d/%d"
                    , startPosition + 1
                    , allModels.size());
            pagerIndex.setText(text);
        }
    }

    /**
     * The main-image tile stands for the first item image, which follows all SKU images in the
     * pager. When there are no item images, the tile is hidden, and the
     * first preview is selected only if the gallery opens on page 0.
     */
    private void initMainImageView() {
        if (itemModels.isEmpty()) {
            mainImageLayout.setVisibility(View.GONE);
            if (startPosition == 0) {
                previewAdapter.setSelectedItem(0);
            }
        }
        // mainIvUrl is the section's first image URL read in initAllImages.
        mainImageView.setImageUrl(mainIvUrl);

        mainImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the tile and clearing the thumbnail here, not only in the page listener,
                // matters because the pager reports no selection when it already sits on the
                // target page. Page skuModels.size() is the first item image: page 5 in the
                // example with 5 SKU images.
                mainImageView.setSelected(true);
                previewAdapter.setSelectedItem(-1);
                pager.setCurrentItem(skuModels.size(), false);
            }
        });
    }

    /**
     * Thumbnails hold one entry per variation and start with none selected; the first page
     * selection or initMainImageView may select one afterwards.
     */
    private void initPreImages(boolean needHidePreview) {
        if (!needHidePreview) {
            initPreviewAdapter();
            previewAdapter.setItems(preModels);
            previewAdapter.setSelectedItem(-1);
        }
    }

    /**
     * Thumbnails mirror the pager one to one, so a tapped position is the page to show, and the
     * start page's thumbnail starts selected.
     */
    private void initPreImagesNoSku(boolean needHidePreview) {
        if (!needHidePreview) {
            PreviewAdapter.OnPreviewItemClickListener listener = position -> {
                pager.setCurrentItem(position, false);
            };
            previewAdapter = new PreviewAdapter(getActivity(), listener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            previews.setLayoutManager(linearLayoutManager);
            GapDecoration.Builder builder = new GapDecoration.Builder();
            builder.setContext(getActivity());
            builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
            GapDecoration gapDecoration = builder.build();
            previews.addItemDecoration(gapDecoration);
            previews.setAdapter(previewAdapter);
            previewAdapter.setItems(allModels);
            previewAdapter.setSelectedItem(startPosition);
        }
    }

    /**
     * A tap on a variation thumbnail unmarks the main tile, shows that variation's name and jumps
     * to the first page whose skuId matches. Since SKU pages come first, that is the variation's
     * first SKU image when it has any.
     */
    private void initPreviewAdapter() {
        PreviewAdapter.OnPreviewItemClickListener listener = position -> {

            mainImageView.setSelected(false);
            JSONObject model = imageProperties.get(position);
            skuName.setText(model.getString("name"));
            skuName.setVisibility(View.VISIBLE);

            // Used only when no page matches: itemModels.size() plus the thumbnail position, e.g.
            // 4 item images and thumbnail 1 give page 5.
            int indexR = itemModels.size() + position;
            String skuId = preModels.get(position).skuId;
            for (int i = 0; i < allModels.size(); i++) {
                if (TextUtils.equals(skuId, allModels.get(i).skuId)) {
                    indexR = i;
                    break;
                }
            }
            pager.setCurrentItem(indexR, false);
        };
        previewAdapter = new PreviewAdapter(getActivity(), listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        previews.setLayoutManager(linearLayoutManager);
        GapDecoration.Builder builder = new GapDecoration.Builder();
        builder.setContext(getActivity());
        builder.setOrientation(GapDecoration.Orientation.HORIZONTAL);
        GapDecoration gapDecoration = builder.build();
        previews.addItemDecoration(gapDecoration);
        previews.setAdapter(previewAdapter);
    }

    /**
     * The page listener keeps thumbnails, SKU name label and main tile in step with the pager; the
     * touch listener tracks leftward swipes.
     */
    private void initZoomAdapter() {
        viewPagerAdapter = new ZoomPagerAdapter(getActivity());
        pager.setAdapter(viewPagerAdapter);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (previewAdapter != null && previews != null) {
                    // SKU page: selects the variation whose skuId matches the page's. The loop
                    // keeps the last match and falls back to variation 0 when none match; with the
                    // example lists, page 3 selects B at index 1.
                    if (position < skuModels.size()) {//选中sku图
                        // This local shadows the skuName field, which is why the label is reached
                        // through ImageGalleryFragment.this below.
                        String skuName = allModels.get(position).skuId;
                        int sku = 0;
                        for (int i = 0; i < imageProperties.size(); i++) {
                            String skuIds = imageProperties.get(i).getString("skuId");
                            if (TextUtils.equals(skuName, skuIds)) {
                                sku = i;
                            }
                        }
                        previewAdapter.setSelectedItem(sku);
                        previews.scrollToPosition(sku);
                        JSONObject model = imageProperties.get(sku);
                        skuName = model.getString("name");
                        ImageGalleryFragment.this.skuName.setText(skuName);
                        ImageGalleryFragment.this.skuName.setVisibility(View.VISIBLE);
                        mainImageView.setSelected(false);
                    } else {
                        previewAdapter.setSelectedItem(-1);
                        ImageGalleryFragment.this.skuName.setText("");
                        ImageGalleryFragment.this.skuName.setVisibility(View.GONE);
                        mainImageView.setSelected(true);
                    }
                }
                //滑动第二张图的时候曝光
                if (previousPosition == 0 && position == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
                previousPosition = position;
                // The counter uses the adapter's count, so page 8 of the example shows "9/9".
                String text = String.format(Locale.ENGLISH
                        , "%d/%d"
                        , position + 1
                        , viewPagerAdapter.getCount());
                pagerIndex.setText(text);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // onSeek records a starting value and onProgress the current one. A negative difference
        // while the thumbnail strip holds a single entry is tracked as a left swipe.
        pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSeek(float progress) {

                downX = progress;
            }

            @Override
            public void onProgress(float progress) {
                upX = progress;
                //滑动最后一张图的时候曝光
                if (upX - downX < 0 && previewAdapter.getItemCount() == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }
            }
        });
    }

    /**
     * Same flow as initZoomAdapter, but a page index is also the thumbnail index, so the selection
     * is copied across directly.
     */
    private void initZoomAdapterNoSku() {
        viewPagerAdapter = new ZoomPagerAdapter(getActivity());
        pager.setAdapter(viewPagerAdapter);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (previewAdapter != null && previews != null) {
                    previewAdapter.setSelectedItem(position);
                    previews.scrollToPosition(position);
                }
                //滑动第二张图的时候曝光
                if (previousPosition == 0 && position == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }

                previousPosition = position;
                String text = String.format(Locale.ENGLISH
                        , "%d/%d"
                        , position + 1
                        , viewPagerAdapter.getCount());
                pagerIndex.setText(text);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setViewPagerOnTouchListener(new GalleryPlaybackListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSeek(float progress) {
                downX = progress;
            }

            @Override
            public void onProgress(float progress) {
                upX = progress;
                //滑动最后一张图的时候曝光
                if (upX - downX < 0 && previewAdapter.getItemCount() == 1) {
                    PdpTracker.trackGallerySwipeLeft();
                }

            }
        });
    }

    /**
     * Does nothing once the fragment is no longer attached to an activity.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Packs the arguments that onContentViewCreated reads. price is serialized here and must not
     * be null. Keys not set here, such as the names list, extra info, the hide-preview flag and
     * the out-of-stock flag, read back as null or false. Those views then stay hidden, thumbnails
     * show and the price block is attempted.
     */
    public static ImageGalleryFragment newInstance(@NonNull ArrayList<String> imageUrls
            , @IntRange(from = 0) int startPosition
            , @NonNull String activityKeyToRetrieveDataFromCache
            , String forWhat, JSONObject price, GallerySectionModel sectionModel, boolean fromGalleryItem) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_URLS, imageUrls);
        args.putInt(EXTRA_START_POSITION, startPosition);
        args.putString("AriseDetailActivity.PRODUCT_CACHE_KEY", activityKeyToRetrieveDataFromCache);
        args.putString(KEY_FOR, forWhat);
        args.putString(EXTRA_PRICE, price.toJSONString());
        args.putSerializable(GALLERY_SECTION_MODEL, sectionModel);
        args.putBoolean(FROM_GALLERY_ITEM, fromGalleryItem);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the fragment arguments, so every getIntent() read in this class is a Bundle read.
     */
    public Bundle getIntent() {
        return getArguments();
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    /**
     * Must be called before the content view is created, since initPriceInfo checks it only at
     * that point; the find-similar click also reads it.
     */
    public void setPageContext(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
