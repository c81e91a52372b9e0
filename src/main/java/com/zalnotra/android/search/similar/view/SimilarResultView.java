/*
 * Shows the similar-items result panel: a header banner rendered from a template, a strip of zone
 * thumbnails cut from the source image, and one child fragment per tab that holds the result list.
 * bindData is the main entry point. It refreshes the thumbnail and title, rebuilds the banner,
 * then removes every fragment and rebuilds the tabs, and switchToTab adds or shows the fragment
 * whose tag matches. Zone taps and crop-rect drags both lead into updateDataByZone, which puts the
 * current fragment into loading and asks the presenter to search the new zone. The presenter,
 * fragment manager and page model must be set before bindData or the zone callbacks run, because
 * those paths use them without null checks. currentFragmentTag is shared by these methods and
 * decides which fragment receives list queries.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.dinamic.headers.HeaderTemplateRenderer;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.similar.SimilarActivity;
import com.zalnotra.android.search.similar.SimilarChildFragment;
import com.zalnotra.android.search.similar.SimilarPresenter;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.similar.model.ThumbnailBean;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.catalog.SearchGlobal;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Child fragments created in switchToTab get this view as their failed-or-empty listener, so a
 * failed result reaches onFailed below.
 */
public class SimilarResultView extends FrameLayout implements SimilarChildFragment.OnResultFailedOrEmptyListener {

    private static final String TAG = "SimilarResultView";
    /**
     * Tag for the single fragment used when there are fewer than two tabs; switchToTab maps it to
     * SIMILAR_NO_TAB_PARAM as the fragment's search param.
     */
    private static final String SIMILAR_NO_TAB_FRAGMENT_TAG = "similarResultViewNoTab";
    private static final String SIMILAR_NO_TAB_PARAM = "same";

    /** view **/
    private FontTextView newTitleView;
    private ImageView closeButton;
    private ImageView cancelButton;
    private ProductThumbnailView productThumbnail;
    private ViewStub loadingStub;
    private ViewStub hintStub;
    private TabLayout tabLayout;
    private FontTextView titleView;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;

    private OnProductThumbnailItemClickListener thumbnailClickListener;
    private FrameLayout productDetailContainer;

    /** data **/
    SimilarPresenter presenter;
    private SimilarPageModel pageModel;
    /**
     * Zone strings from the thumbnail bean, each with at least four comma-separated parts; a
     * non-empty list takes priority over the single zone field.
     */
    private List<String> multiZones = new ArrayList<>();
    private String zone;
    private String imageKey;
    /**
     * Crop size in pixels: taken from the bean when positive, otherwise from the presenter's
     * scaled bitmap; onCropRectChanged multiplies normalised rect edges by these values.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Reset to empty by bindData before the tabs are rebuilt and set by switchToTab; every lookup
     * of the shown fragment goes through this tag.
     */
    private String currentFragmentTag;
    /**
     * Defaults to the first tab's param, then is overwritten by any tab flagged as selected.
     */
    String selectedTabParam;
    private FragmentManager fragmentManager;
    /**
     * Stored by setListener(OnResultFailedOrEmptyListener) and handed out by getListener; this
     * class never calls it itself.
     */
    private SimilarChildFragment.OnResultFailedOrEmptyListener resultListener;
    /**
     * Package-private and never assigned in this class; isListAtTop treats zero as "at top" when
     * the app bar is taller than the tab strip.
     */
    int scrollOffset;

    public SimilarResultView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with this view as the root attaches the layout's children directly, so every
        // findViewById below depends on ids in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.las_similar_result_view, this);
        productThumbnail = findViewById(R.id.similar_product_thumbnail);
        cancelButton = findViewById(R.id.similar_cancel_button);
        titleView = findViewById(R.id.similar_title);
        newTitleView = findViewById(R.id.similar_title_new);
        closeButton = findViewById(R.id.similar_close_button);
        coordinatorLayout = findViewById(R.id.similar_coordinator);
        hintStub = findViewById(R.id.similar_stub_hint);
        loadingStub = findViewById(R.id.similar_stub_loading);
        productDetailContainer = findViewById(R.id.similar_product_detail_container);

        tabLayout = findViewById(R.id.similar_tab_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.similar_appbar);
        appBarLayout.addOnOffsetChangedListener(new SimilarResultAppBarListener(this));
        setListener(this);
    }

    /**
     * Rebuilds the panel for a new result in three stages: thumbnail and title, then the banner,
     * then tabs and fragments. The pageModel parameter feeds the banner tracking and the tabs, but
     * the title check and the banner variables read the field set by setPageModelAndAdjustView, so
     * that method must have run first.
     */
    public final void bindData(
      AbsSearchDatasource ds,
      @NonNull LasSearchResult searchResult,
      SimilarPageModel pageModel) {
        long startTime = System.currentTimeMillis();
        // When the presenter has flagged a thumbnail change, the strip and title are left as they
        // are; the flag is cleared right after, so the next bind refreshes them again.
        if (!presenter.isThumbnailChanged()) {
            bindProductThumbnail(ds, searchResult);
            // The title is replaced only in titleBar navigation style and only when the result
            // reports isNew.
            if (TextUtils.equals("titleBar",
                    this.pageModel.getParamValueFromBizParams("navbarStyle")) &&
                    searchResult.isNew()) {
                titleView.setText(searchResult.getTitle());
            }
        }
        presenter.setIsThumbnailChanged(false);
        // The banner container is emptied on every bind so that repeated binds don't stack banner
        // views.
        productDetailContainer.removeAllViews();
        // The banner is built only for searches that are not TPP image searches; its container
        // gets a fixed adapted height of 116dp and a grey skeleton background until the template
        // view is added.
        if (!presenter.isTppImageSearch() && searchResult != null && pageModel != null) {
            productDetailContainer.setLayoutParams(
                    new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_116dp)));
            productDetailContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.las_grey_skeleton));
            ProductCellBean cell = searchResult.getSimilarBanner();
            DxCellBean dxCellBean = new DxCellBean();
            // With no banner cell the container is hidden, yet the template steps below still run
            // against the new DxCellBean's own card data.
            if (cell != null) {
                productDetailContainer.setVisibility(VISIBLE);
                JSONObject data = cell.data;
                if (data != null) {
                    // pvid and scenario default to empty and "image"; they are replaced only when
                    // the whole chain down to the last result's ext info is present.
                    String pvid = "";
                    String searchScenario = "image";
                    if (presenter != null
                            && presenter.getDataSource() != null
                            && presenter.getDataSource().getLastSearchResult() != null
                            && presenter.getDataSource().getLastSearchResult().getMainInfoExt() != null) {
                        pvid = presenter.getDataSource().getLastSearchResult().getMainInfoExt().rn;
                        searchScenario = presenter.getDataSource().getLastSearchResult().getMainInfoExt().searchScenario;
                    }
                    final JSONObject clickArgs = android.taobao.windvane.util.k_2.a("pvid", pvid);
                    // These extras are added on a best-effort basis: any throw while reading or
                    // encoding utLogMap is swallowed, and search_scenario is then skipped too,
                    // because it is put after those steps.
                    try{
                        JSONObject utLogMap = data.getJSONObject("utLogMap");
                        if (utLogMap != null) {
                            clickArgs.put("srp_name", utLogMap.getString("srp_name"));
                            // The map is sent as URL-encoded UTF-8 JSON, so {"a":1} becomes
                            // %7B%22a%22%3A1%7D.
                            clickArgs.put("utLogMap", URLEncoder.encode(utLogMap.toJSONString(), "UTF-8"));
                        }
                        clickArgs.put("search_scenario", searchScenario);
                    }catch (Throwable ignore){}

                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                            com.ali.ha.fulltrace.a_2.a("data -> ").append(data.toJSONString()).toString());
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                            "getActivity() instanceof SearchBaseActivity -> " + (getContext() instanceof SearchBaseActivity));
                    // The stream id and params are added only inside a SearchBaseActivity; this
                    // branch also casts the context to SimilarActivity to read the similar params.
                    if (getContext() instanceof SearchBaseActivity) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                                com.ali.ha.fulltrace.a_2.a("((SearchBaseActivity)getActivity()).getSessionIdManager().getSessionIdSequence() -> ")
                                .append(((SearchBaseActivity) getContext()).getSessionIdManager().getSessionIdSequence()).toString());
                        data.put("streamId", ((SearchBaseActivity) getContext()).getSessionIdManager().getSessionIdSequence());
                        clickArgs.put("streamId", ((SearchBaseActivity) getContext()).getSessionIdManager().getSessionIdSequence());
                        try {
                            // If UTF-8 encoding throws, the raw JSON string is stored instead, so
                            // "params" is always present in this branch.
                            data.put("params", URLEncoder.encode(((SimilarActivity) getContext()).getSimilarParams().toJSONString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            data.put("params", ((SimilarActivity) getContext()).getSimilarParams().toJSONString());
                        }
                    }
                    // clickArgs is stored inside the card data, so it travels with the data that
                    // is bound to the template below.
                    data.put("clickArgs", clickArgs);
                }
                dxCellBean.data = data;
                dxCellBean.icons = cell.icons;
                // dxCellBean.data and dxCardItem.data point to the same object, so the paging
                // fields added next also appear in dxCellBean.data.
                dxCellBean.dxCardItem.data = data;
            } else {
                productDetailContainer.setVisibility(GONE);
            }
            DxCardItem dxCardItem = dxCellBean.dxCardItem;
            // Paging fields pin the banner to page 1, position 0; pageSize is added only when ext
            // info exists. Any exception here, for example from null card data, is swallowed and
            // leaves these fields unset.
            try {
                JSONObject data = dxCardItem.data;
                data.put("pageIndex", 1);
                data.put("pagePos", 0);
                data.put("listno", 0);
                if (searchResult.getMainInfoExt() != null) {
                    data.put("pageSize", searchResult.getMainInfoExt().pageSize);
                }
                JSONObject nextPageProperties = new JSONObject();
                // utparam-url carries utLogMap as a plain JSON string, without the URL encoding
                // used for clickArgs.
                JSONObject jsonObject = data.getJSONObject("utLogMap");
                if (jsonObject != null) {
                    nextPageProperties.put("utparam-url", jsonObject.toJSONString());
                }
                data.put("nextPageProperties", nextPageProperties);
            } catch (Exception ignore) {
            }

            // The "nt_similar_banner" template is rendered with the engine from SearchGlobal; the
            // holder's view is cast to ChameleonContainer to reach its Chameleon, which receives
            // pageName and spmb as mutable variables before the data is bound.
            DxSingleViewHolder dxSingleViewHolder = new HeaderTemplateRenderer(SearchGlobal.getInstance()
                    .getOrCreateDinamic(getContext()), "nt_similar_banner");
            ViewGroup viewGroup = dxSingleViewHolder.createView(getContext(), null);

            Chameleon chameleon = ((ChameleonContainer) dxSingleViewHolder.getView()).getChameleon();
            HashMap<String, Object> variables = new HashMap<>();
            variables.put("pageName", this.pageModel.getPageName());
            variables.put("spmb", this.pageModel.getSpmB());
            chameleon.updateMutableData(null, variables);
            presenter.getActivity();
            String pvid = "";
            if (presenter.getDataSource() != null && presenter.getDataSource().getTotalSearchResult() != null) {
                pvid = presenter.getDataSource().getTotalSearchResult().getFirstPvid();
            }
            // Runs on every bind that builds a banner, with position -1.
            com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.trackItemClick(presenter.getDataSource(), dxCardItem,
                    searchResult, pageModel, -1);

            // Data is bound only after the variables are set, and the view is then added to the
            // emptied container.
            dxSingleViewHolder.bindData(dxCardItem.data);
            productDetailContainer.addView(viewGroup);
        }

        //tab
        if (!(ds instanceof LasDatasource)) {
            // Only a LasDatasource gets tabs and fragments; any other source is logged, and the
            // old tabs and fragments stay as they were.
            AiosLog.logError(TAG, "bindTabLayout: ds instanceof LasDatasource failed. ds = " + ds);
        } else {
            //切换tab需要重置
            currentFragmentTag = "";
            selectedTabParam = "";

            // Old tabs and listeners are cleared first; the new listener is attached only at the
            // end, so selecting the first added tab during the rebuild is not reported as a user
            // switch.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
            // Every fragment is removed with commitNow, so the removal has finished before
            // switchToTab looks up tags; otherwise an old fragment with the same tag would be
            // reused with stale data.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f :
                    fragments) {
                transaction.remove(f);
            }
            transaction.commitNow();

            List<TabBean> tabList = searchResult.getTabs();
            // The tab strip appears only for two or more tabs; a null list, an empty list or one
            // tab falls through to the single no-tab fragment.
            if (tabList != null && tabList.size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
                List<TabBean> tabs = tabList;
                //取第一个param为默认选中
                selectedTabParam = tabs.get(0).param;
                // Each tab gets a centred 12dp TextView styled by its isSelected flag; the tab's
                // tag holds its param, which is also the fragment tag used by switchToTab.
                for (int i = 0; i < tabs.size(); i++) {
                    TabBean tabBean = tabs.get(i);
                    TabLayout.Tab tab = tabLayout.newTab();
                    String tabShowText = tabBean.showText;
                    boolean tabSelected = tabBean.isSelected;
                    TextView textView = new TextView(getContext());
                    textView.setText(tabShowText);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                    if (tabSelected) {
                        setTabSelectedState(textView);
                    } else {
                        setTabUnSelectedState(textView);
                    }
                    tab.setCustomView(textView);
                    tab.setTag(tabBean.param);
                    tabLayout.addTab(tab);

                    // Each flagged tab is selected and shown immediately; if several are flagged,
                    // each is switched to in turn and the last one stays visible.
                    if (tabBean.isSelected) {
                        selectedTabParam = tabBean.param;
                        tab.select();
                        switchToTab(selectedTabParam, true, (LasDatasource) ds, presenter, pageModel);
                    }
                }
                // If no tab was flagged, currentFragmentTag is still empty from the reset, so the
                // first tab's param is shown; for example, tabs a and b with none flagged show
                // "a".
                if (TextUtils.isEmpty(currentFragmentTag)) {
                    switchToTab(selectedTabParam, true, (LasDatasource) ds, presenter, pageModel);
                }

                HashMap<String, String> exSearchParams = pageModel.getBizParams();
                StringBuilder allTabsBuilder = new StringBuilder();
                // Params are joined with "&", so tabs a, b and c give "a&b&c".
                for (int i = 0; i < tabs.size(); i++) {
                    TabBean item = tabs.get(i);
                    allTabsBuilder.append(item.param);
                    if (i < tabs.size() - 1) {
                        allTabsBuilder.append("&");
                    }
                }

                HashMap<String, String> utArgMap = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(
                        exSearchParams, presenter.getActivity());
                utArgMap.put("tab", allTabsBuilder.toString());
                utArgMap.put("spm", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmPath("tab", "", exSearchParams));
                String pageSPM = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(
                        searchResult.getMainInfo().pageType, exSearchParams);
                // The exposure event id is the page SPM with "_button-tabbar" appended;
                // trackTabClick builds click events from the same pieces.
                AiosTracker.trackExposure(pageSPM, pageSPM + "_button-tabbar", utArgMap);

                // The listener receives this view, the data source, the page model and the result,
                // so a later user tab change can switch fragments and track the click.
                tabLayout.addOnTabSelectedListener(new SimilarResultTabListener(this, ds, pageModel, searchResult));
            } else {
                tabLayout.setVisibility(View.GONE);

                // Without a tab strip, the single fragment is added under the no-tab tag and
                // searches with SIMILAR_NO_TAB_PARAM.
                switchToTab(SIMILAR_NO_TAB_FRAGMENT_TAG, true, (LasDatasource) ds, presenter, pageModel);
            }
        }

        long endTime = System.currentTimeMillis();
        // endTime minus startTime gives the duration of the whole bind in milliseconds.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SimilarBackgroundView",
                com.ali.ha.fulltrace.a_2.a("resultView bindData time -> ").append(endTime - startTime).toString());
    }

    /**
     * Ignored while no fragment is shown or its data source task is running, so a tap during a
     * load does not start an overlapping search. The crop arguments shadow the fields of the same
     * names, and bindDetectView below receives the tapped zone's values.
     */
    public final void onZoneClick(int position, String zone,
                                  int cropWidth, int cropHeight, int offsetX, int offsetY, int cropShiftX, int cropShiftY) {
        SimilarChildFragment childFragment = getCurrentShowChildFragment();
        if (childFragment == null || childFragment.isDataSourceTaskRunning()) {
            return;
        }
        // dismiss popupWindow
        dismissFilterPopView();

        HashMap<String, String> trackUtArgs = new HashMap<>();
        String searchParams = com.cyrarex.feimagesearch.model.FeiSearchParams.defaultString;
        JSONObject searchParamsObject = new JSONObject();
        // Params come from the static FeiSearchParams.defaultString; an empty string, a parse
        // failure or a parse to null all leave an empty object, and from and pre_from are always
        // added afterwards.
        if (TextUtils.isEmpty(searchParams)) {
            searchParamsObject = new JSONObject();
        } else {
            try {
                searchParamsObject = JSON.parseObject(com.cyrarex.feimagesearch.model.FeiSearchParams.defaultString);
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                        com.ali.ha.fulltrace.a_2.a("common params parse failed:").append(e.getMessage()).toString());
            }
        }
        if (searchParamsObject == null) {
            searchParamsObject = new JSONObject();
        }
        searchParamsObject.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
        searchParamsObject.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
        try {
            // If encoding throws, "params" is left out of the tracking args.
            trackUtArgs.put("params", URLEncoder.encode(searchParamsObject.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        String pageSPM = pageModel.getSpmB();
        // For example, spmB "similar" and position 2 give "a2a4p.similar.zone.2", used for both
        // spm and spm-cnt.
        trackUtArgs.put("spm", "a2a4p."+pageSPM+".zone."+position);
        trackUtArgs.put("spm-cnt", "a2a4p."+pageSPM+".zone."+position);
        if (presenter != null
                && presenter.getDataSource() != null
                && presenter.getDataSource().getLastSearchResult() != null) {
            // Unlike bindData, the pvid here comes from getMainInfo rather than getMainInfoExt.
            trackUtArgs.put("pvid", presenter.getDataSource().getLastSearchResult().getMainInfo().rn);
        }
        String pageName = pageModel.getPageName();
        TrackUtil.sendCustomHit(2101, pageName, pageName + "_zonelist_click", trackUtArgs);

        // true asks for the thumbnail strip to be updated, since a thumbnail was tapped; the
        // detect view is then redrawn from the presenter's source bitmap with the new crop.
        updateDataByZone(position, zone, true);
        presenter.bindDetectView(presenter.getSourceImageBitmap(), cropWidth, cropHeight, offsetX, offsetY, cropShiftX, cropShiftY);
    }

    /**
     * Reads the "imageProps" module. For a ThumbnailBean it stores zones, crop size and image key,
     * may load the remote picture, and then takes the crop origin from the first multi-zone, else
     * from the single zone, else uses none. Without a bitmap, only the presenter's crop region is
     * stored and the strip is reset.
     */
    private void bindProductThumbnail(AbsSearchDatasource ds, LasSearchResult result) {
        if (presenter == null) {
            AiosLog.logError(TAG, "bindProductThumbnail: mSimilarPresenter is null");
            return;
        }
        BaseTypedBean imageProps = result.getMod("imageProps");
        Bitmap sourceImageBitmap = presenter.getSourceImageBitmap();
        if (imageProps instanceof ThumbnailBean) {
            ThumbnailBean thumbnailBean = (ThumbnailBean) imageProps;
            multiZones = thumbnailBean.getMultiZone();
            zone = thumbnailBean.getZone();

            int width = ((ThumbnailBean) imageProps).getWidth();
            int height = ((ThumbnailBean) imageProps).getHeight();
            Bitmap bitmap = presenter.getScaleBitmap();
            // A width of zero or less falls back to the scaled bitmap; if that is also null,
            // cropWidth keeps its previous value. For example, bean width 0 with a 720px-wide
            // bitmap gives 720.
            if (width <= 0) {
                if (bitmap != null) {
                    cropWidth = bitmap.getWidth();
                }
            } else {
                cropWidth = width;
            }
            presenter.mCropWidth = cropWidth;
            if (height > 0) {
                cropHeight = height;
            } else {
                if (bitmap != null) {
                    cropHeight = bitmap.getHeight();
                }
            }
            presenter.mCropHeight = cropHeight;
            imageKey = thumbnailBean.getImageKey();
            // The image key is also written to the static FeiSearchParams.defaultValue, which is
            // shared outside this view.
            com.cyrarex.feimagesearch.model.FeiSearchParams.defaultValue = imageKey;
            String imageUrl = ((ThumbnailBean) imageProps).getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                presenter.loadRemotePicture(imageUrl);
                // The source bitmap is read again after loadRemotePicture; if it is still null,
                // the branches below only store the crop region.
                sourceImageBitmap = presenter.getSourceImageBitmap();
            }

            if (!multiZones.isEmpty()) {
                String defaultZone = multiZones.get(0);
                if (defaultZone != null) {
                    // The zone is split on commas, and its first four parts go through g_2.q into
                    // x, y, shiftX and shiftY, so the string must have at least four parts.
                    String[] zones = defaultZone.split(",");
                    int cropX = android.taobao.windvane.cache.g_2.q(zones[0]);
                    int cropY = android.taobao.windvane.cache.g_2.q(zones[1]);
                    int cropShiftX = android.taobao.windvane.cache.g_2.q(zones[2]);
                    int cropShiftY = android.taobao.windvane.cache.g_2.q(zones[3]);
                    //set initial data
                    if (sourceImageBitmap != null) {
                        presenter.bindDetectView(sourceImageBitmap, cropWidth, cropHeight, cropX, cropY, cropShiftX, cropShiftY);
                        bindProductThumbnail(sourceImageBitmap, presenter);
                    } else {
                        presenter.setCropRegion(cropWidth, cropHeight, cropX, cropY, cropShiftX, cropShiftY);
                        productThumbnail.reset();
                    }
                }
                // The presenter's zone is set to the first entry, even when that entry is null.
                presenter.setZone(defaultZone);
            } else if (!TextUtils.isEmpty(zone)) {
                String[] zones = zone.split(",");
                int cropX = android.taobao.windvane.cache.g_2.q(zones[0]);
                int cropY = android.taobao.windvane.cache.g_2.q(zones[1]);
                int cropShiftX = android.taobao.windvane.cache.g_2.q(zones[2]);
                int cropShiftY = android.taobao.windvane.cache.g_2.q(zones[3]);
                //set initial data
                if (sourceImageBitmap != null) {
                    presenter.bindDetectView(sourceImageBitmap, cropWidth, cropHeight, cropX, cropY, cropShiftX, cropShiftY);
                    bindProductThumbnail(sourceImageBitmap, presenter);
                } else {
                    presenter.setCropRegion(cropWidth, cropHeight, cropX, cropY, cropShiftX, cropShiftY);
                    productThumbnail.reset();
                }
                presenter.setZone(zone);
            } else {
                if (sourceImageBitmap != null) {
                    bindProductThumbnail(sourceImageBitmap, presenter);
                } else {
                    // Without zones and without a bitmap, the crop region falls back to a 1x1
                    // region at the origin with no shift.
                    presenter.setCropRegion(1, 1, 0, 0, 0, 0);
                    productThumbnail.reset();
                }
            }
        } else {
            if (sourceImageBitmap != null) {
                bindProductThumbnail(sourceImageBitmap, presenter);
            } else {
                presenter.setCropRegion(1, 1, 0, 0, 0, 0);
                productThumbnail.reset();
            }
        }
    }

    /**
     * The strip is hidden in titleBar style or in searches that are not TPP image searches.
     * Otherwise it shows every multi-zone, or one item at index 0 for the single zone, or a
     * placeholder built from the whole bitmap. The TPP check reads the presenter field, while the
     * view receives the similarPresenter argument.
     */
    public final void bindProductThumbnail(Bitmap bitmap, SimilarPresenter similarPresenter) {
        if (TextUtils.equals("titleBar", pageModel.getParamValueFromBizParams("navbarStyle"))
                || !presenter.isTppImageSearch()) {
            productThumbnail.setVisibility(GONE);
            return;
        }
        productThumbnail.setVisibility(VISIBLE);
        productThumbnail.setSimilarPresenter(similarPresenter);
        pageModel.getParamValueFromBizParams("from");
        if (!multiZones.isEmpty()) {
            productThumbnail.setThumbnails(bitmap, multiZones, imageKey, cropWidth, cropHeight, thumbnailClickListener);
        } else if (!TextUtils.isEmpty(zone)) {
            productThumbnail.reset();
            productThumbnail.addThumbnailItem(bitmap, zone, imageKey, cropWidth, cropHeight, 0, zone, thumbnailClickListener);
            productThumbnail.refresh();
        } else {
            productThumbnail.showPlaceholderItem(bitmap);
        }
    }

    /**
     * The current fragment's sticky header is reset and its loading view shown before the
     * presenter is told, so the list shows loading while the new zone is searched. A position of
     * -1 comes from crop drags.
     */
    private void updateDataByZone(int position, String zone, boolean updateThumbnail) {
        if (presenter == null) {
            AiosLog.logWarn(TAG, "updateDataByZone: mSimilarPresenter is null.");
            return;
        }
        SimilarChildFragment childFragment = getCurrentShowChildFragment();
        if (childFragment != null) {
            childFragment.resetStickyHeader();
            childFragment.showLoadingView();
        }
        presenter.onThumbnailItemClicked(zone, updateThumbnail);
        productThumbnail.selectThumbnail(position);
    }

    /**
     * Ignored while no fragment is shown or a load is running. The normalised rect is scaled to
     * pixels in left,right,top,bottom order: cropWidth 800, cropHeight 600 and RectF(0.1, 0.2,
     * 0.5, 0.9) give "80,400,120,540". false leaves the thumbnail strip unchanged.
     */
    public final void onCropRectChanged(RectF rect) {
        SimilarChildFragment childFragment = getCurrentShowChildFragment();
        if (childFragment == null || childFragment.isDataSourceTaskRunning()) {
            return;
        }

        String zone = Math.round(rect.left * (float) cropWidth) + "," +
                Math.round(rect.right * (float) cropWidth) + "," +
                Math.round(rect.top * (float) cropHeight) + "," +
                Math.round(rect.bottom * (float) cropHeight);
        updateDataByZone(-1, zone, false);
    }

    /**
     * The stored listener is later passed to every thumbnail item by bindProductThumbnail; the
     * close and cancel buttons get click listeners that hold this view.
     */
    public void setListener(OnProductThumbnailItemClickListener listener) {
        thumbnailClickListener = listener;
        closeButton.setOnClickListener(new SimilarResultFirstClickListener(this));
        cancelButton.setOnClickListener(new SimilarResultSecondClickListener(this));
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stores the page model, then lays out the header for the navigation style. titleBar shows the
     * cancel button and title with a 44dp offset. Otherwise it shows the close button, and the
     * offsets depend on the TPP flag: 72dp for TPP, or status bar plus 44dp with the "find
     * similar" title. The presenter is read here, so setSimilarPresenter must come first.
     */
    public void setPageModelAndAdjustView(SimilarPageModel pageModel) {
        setPageModel(pageModel);
        boolean isTitleBar = TextUtils.equals("titleBar",
                pageModel.getParamValueFromBizParams("navbarStyle"));
        int coordinateTopMargin = 0;
        int childFragmentContainerViewTopMargin = 0;
        if (isTitleBar) {
            // The thumbnail is hidden in both styles; bindProductThumbnail decides later whether
            // to show it.
            productThumbnail.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            cancelButton.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            coordinateTopMargin = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_44dp);
        } else {
            productThumbnail.setVisibility(GONE);
            closeButton.setVisibility(VISIBLE);
            cancelButton.setVisibility(GONE);
            titleView.setVisibility(GONE);
            if (presenter.isTppImageSearch()) {
                coordinateTopMargin = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_72dp);
                childFragmentContainerViewTopMargin = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_21dp);
                newTitleView.setVisibility(View.GONE);
            } else {
                coordinateTopMargin = UiUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_44dp);
                childFragmentContainerViewTopMargin = UiUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_10dp);
                newTitleView.setVisibility(View.VISIBLE);
                newTitleView.setText(LazGlobal.application.getResources().getString(R.string.las_similar_header_tip_text_find_similar));
            }
        }
        //子view都依赖于顶部坐标
        setViewTopMargin(coordinateTopMargin, coordinatorLayout);
        setViewTopMargin(coordinateTopMargin, hintStub);
        setViewTopMargin(coordinateTopMargin, loadingStub);
        setViewTopMargin(childFragmentContainerViewTopMargin, closeButton);
        // The close button's final top margin depends on the TPP flag: 21dp, or status bar height
        // plus 10dp.
        int closeButtonTopMargin = presenter.isTppImageSearch()
                ? getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_21dp)
                : UiUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_10dp);
        setViewTopMargin(closeButtonTopMargin, closeButton);
    }

    /**
     * Returns null, after logging, when no fragment has the current tag or the fragment is of
     * another type; callers treat null as "nothing shown" and return early.
     */
    private SimilarChildFragment getCurrentShowChildFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        if (!(fragment instanceof SimilarChildFragment)) {
            AiosLog.logError(TAG, "getCurrentShowChildFragment: current fragment instanceof SimilarChildFragment is fail:" + fragment);
            return null;
        }
        return (SimilarChildFragment) fragment;
    }

    private static void setViewTopMargin(int topMargin, View child) {
        // The cast requires every view passed here to sit directly in a ConstraintLayout; left,
        // right and bottom margins are kept and only the top margin changes.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        child.setLayoutParams(layoutParams);
    }

    /**
     * Sets the current tag first, then reuses the fragment with this tag or creates one.
     * formDataReLoad decides whether the new fragment gets the data source or null. The no-tab tag
     * maps to the "same" param; any other tag is used as the param itself.
     */
    final void switchToTab(String tag, boolean formDataReLoad, LasDatasource ds, SimilarPresenter mSimilarPresenter,
                           SimilarPageModel pageModel) {
        currentFragmentTag = tag;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment =
                fragmentManager.findFragmentByTag(tag);
        if (null == fragment) {
            fragment = SimilarChildFragment.newInstance(formDataReLoad ? ds : null, pageModel, mSimilarPresenter,
                    SIMILAR_NO_TAB_FRAGMENT_TAG.equals(tag) ? SIMILAR_NO_TAB_PARAM : tag);
            if (fragment instanceof SimilarChildFragment) {
                ((SimilarChildFragment) fragment).setOnResultFailedOrEmptyListener(this);
            }
            transaction.add(R.id.similar_child_fragment_container, fragment, tag);
        }
        // hide others
        List<Fragment> fragments = fragmentManager.getFragments();
        // Every other fragment known to the manager is hidden, so only the requested one is
        // visible.
        for (Fragment currentFragment : fragments) {
            if (currentFragment != fragment) {
                transaction.hide(currentFragment);
            }
        }
        transaction.show(fragment);
        // commit runs asynchronously, unlike the commitNow used by bindData when it clears
        // fragments.
        transaction.commit();
    }

    /**
     * Selected tab labels are bold white; unselected ones are normal weight in #C6CAD2.
     */
    final void setTabSelectedState(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    final void setTabUnSelectedState(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(Color.parseColor("#C6CAD2"));
    }

    /** getters and setters **/
    public String getImageKey() {
        return imageKey;
    }

    private void setPageModel(SimilarPageModel pageModel) {
        this.pageModel = pageModel;
    }

    /**
     * Runs once, after the image view's next layout; the listener removes itself at once, so later
     * layouts do not blur again. The drawing cache is copied into a bitmap the size of the blur
     * view, scaled down, blurred with RenderScript, and set as the blur view's background. Nothing
     * happens if the cache or the blur view is missing, or if the blur view has no size yet.
     */
    public void setPreView(final ImageView imageView) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imageView.buildDrawingCache();
                final Bitmap bitmap = imageView.getDrawingCache();
                final Context context = getContext();
                final View blurView = findViewById(R.id.similar_blur);
                if (bitmap == null || blurView == null){
                    return;
                }
                int measuredHeight = blurView.getMeasuredHeight();
                int measuredWidth = blurView.getMeasuredWidth();
                if (measuredHeight > 0 && measuredWidth > 0) {
                    Bitmap rootViewBitmap = Bitmap.createBitmap(blurView.getMeasuredWidth(), blurView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cacheCanvas = new Canvas(rootViewBitmap);
                    // Shifting by the blur view's position aligns the image with it; for example,
                    // with the blur view at top 200, image row 200 lands on bitmap row 0.
                    cacheCanvas.translate(-blurView.getLeft(), -blurView.getTop());
                    cacheCanvas.drawBitmap(bitmap, 0, 0, null);
                    //高斯虚化
                    if (rootViewBitmap != null) {
                        float width = rootViewBitmap.getWidth();
                        float height = rootViewBitmap.getHeight();
                        float scale = 0.8f;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // The matrix scales the copy to 0.8, so a 1000x500 capture becomes 800x400
                        // before blurring.
                        Bitmap scaleCropBitmap = Bitmap.createBitmap(rootViewBitmap,0,0,(int)width,(int)height,matrix,true);
                        if (scaleCropBitmap != null) {
                            RenderScript rs = RenderScript.create(context);
                            Allocation overlayAlloc = Allocation.createFromBitmap(rs, scaleCropBitmap);
                            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
                            blur.setInput(overlayAlloc);
                            // A radius of 10 falls within ScriptIntrinsicBlur's allowed range,
                            // which is above 0 and at most 25.
                            blur.setRadius(10f);
                            blur.forEach(overlayAlloc);
                            overlayAlloc.copyTo(scaleCropBitmap);
                            blurView.setBackground(new BitmapDrawable(context.getResources(), scaleCropBitmap));
                            // The drawing-cache bitmap is recycled and the RenderScript context
                            // destroyed only on this success path.
                            bitmap.recycle();
                            rs.destroy();
                        }
                    }
                } else {
                    MrvLogger.logInfo("BitmapUtil", "bitmap measuredHeight:" + measuredHeight + "  measuredWidth:" + measuredWidth);
                }
            }
        });
    }

    public SimilarChildFragment.OnResultFailedOrEmptyListener getListener() {
        return resultListener;
    }

    public ProductThumbnailView getProductThumbnail() {
        return productThumbnail;
    }

    /**
     * 判断list内容区是否滚动到顶部，条件包括：
     * 1、list内容已滚动到顶部；以条件(or) 2、header没有拉至临界状态。
     */
    public final boolean isListAtTop() {
        // The tab height counts only while the tabs are visible. For example, with 48px tabs and a
        // 48px app bar, the fragment decides; with a 200px app bar, only a scrollOffset of 0
        // counts as top. If no fragment is shown, the method logs and returns true.
        int tabHeight = 0;
        if (tabLayout.getVisibility() == VISIBLE) {
            tabHeight = tabLayout.getHeight();
        }
        if (appBarLayout.getHeight() == tabHeight) {
            SimilarChildFragment childFragment = getCurrentShowChildFragment();
            if (childFragment != null) {
                return childFragment.isContentReachTop();
            }
            AiosLog.logError(TAG, "contentReachTop: childFragment is null ");
        } else {
            return scrollOffset == 0;
        }
        return true;
    }

    /**
     * dismiss 筛选popupWindow
     */
    public final void dismissFilterPopView() {
        // Does nothing when no fragment is shown.
        SimilarChildFragment childFragment = getCurrentShowChildFragment();
        if (childFragment == null) {
            return;
        }
        childFragment.dismissTopFilterPopView();
    }

    /**
     * Forwards to the fragment currently shown; with none, the card is dropped and an error
     * logged.
     */
    public final void insertCardAt(JSONObject jsonObject, int position, JSONObject config) {
        SimilarChildFragment childFragment = getCurrentShowChildFragment();
        if (childFragment == null) {
            AiosLog.logError(TAG, "notifyInsertCard: childFragment is null ");
            return;
        }
        childFragment.notifyInsertCard(jsonObject, position, config);
    }

    @Override
    public final void onFailed() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SimilarBackgroundView", "onFailed");
        if (productThumbnail != null) {
            productThumbnail.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(SimilarChildFragment.OnResultFailedOrEmptyListener listener) {
        this.resultListener = listener;
    }

    public void setSimilarPresenter(SimilarPresenter mPresenter) {
        this.presenter = mPresenter;
    }

    /**
     * The filter popup is dismissed before the presenter is asked to close.
     */
    public final static void refreshAfterDismiss(SimilarResultView similarResult) {
        similarResult.dismissFilterPopView();
        similarResult.presenter.onClickClose();
    }

    public final static void refreshAfterDismissAlt(SimilarResultView similarResult) {
        similarResult.dismissFilterPopView();
        similarResult.presenter.onClickClose();
    }

    /**
     * Same arguments as the exposure in bindData, but the clicked tab's param goes into both "tab"
     * and the spm path, and the event id "_button-tabbar" is passed without the page prefix.
     */
    static void trackTabClick(SimilarResultView similarResult, String param, HashMap<String, String> exSearchParams, LasSearchResult searchResult) {
        HashMap<String, String> utArgMap = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(
                exSearchParams, similarResult.presenter.getActivity());
        utArgMap.put("tab", param);
        utArgMap.put("spm", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmPath("tab", param, exSearchParams));
        String pageSPM = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.resolvePageName(
                searchResult.getMainInfo().pageType, exSearchParams);
        AiosTracker.trackClick(pageSPM, "_button-tabbar", utArgMap);
    }
}
