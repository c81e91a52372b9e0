/*
 * Runs an image similarity search page: a preview image with a detection overlay sits on top, and
 * a result panel inside a ScrollInterceptView sits below it. onCreate restores the page model, the
 * monitor and the bitmap binder from the arguments, and builds a SimilarPresenter when the host is
 * SimilarActivity. onFragmentViewCreated then wires the views, starts the scan-line loading
 * animation and asks the presenter to load the image. Public methods such as
 * setPreparedSourceImage, showThumbnail, bindData, updateDetectViewByRectF, hideLoading and
 * showError push image, detection and result data into the views. Pop dialog cards are cached by
 * display timing ("appear", "back"), and each is removed from the cache when it is shown.
 */
package com.zalnotra.android.search.similar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxHelper;
import com.zalnotra.aios.base.dinamic.DxPopDialog;
import com.zalnotra.aios.base.dinamic.SimpleDxContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.DxTemplateDataObject;
import com.zalnotra.aios.base.export.BitmapBinder;
import com.zalnotra.aios.base.pendant.PendantLayer;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.base.SearchFrameworkInitializer;
import com.zalnotra.android.search.dx.DxCardHelper;
import com.zalnotra.android.search.similar.detect.DetectResult;
import com.zalnotra.android.search.similar.detect.DetectResultEditHandler;
import com.zalnotra.android.search.similar.detect.DetectView;
import com.zalnotra.android.search.similar.model.IdentifyProductBean;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.similar.view.OnProductThumbnailItemClickListener;
import com.zalnotra.android.search.similar.view.ProductThumbnailView;
import com.zalnotra.android.search.similar.view.ScrollInterceptView;
import com.zalnotra.android.search.similar.view.SimilarBackgroundView;
import com.zalnotra.android.search.similar.view.SimilarResultView;
import com.zalnotra.android.search.similar.view.SimilarStartTextView;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.onesearch.OneSearchUtils;
import com.zalnotra.android.search.srp.pop.PopBean;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Gets detection-edit callbacks and thumbnail clicks directly, so crop edits and zone taps go
 * straight to the presenter and the result view.
 */
public class SimilarFragment extends BaseSimilarFragment implements DetectResultEditHandler.DetectResultEditCallback, OnProductThumbnailItemClickListener {

    private static final String TAG = "SimilarFragment";
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String PARAM_PAGE_MODEL = "pageModel";
    private static final String PARAM_TRACK_EVENT = "trackEvent";
    private static final String PARAM_BITMAP_BINDER = "bitmapBinder";
    /**
     * One-shot guard, so the setup in onScrollToTop runs only on the first scroll to the top.
     */
    private boolean isFirstScrollToTop = true;
    /**
     * Scratch rect reused by the layout and offset callbacks to compute the image display rect
     * without allocating.
     */
    private final Rect mTmpRect = new Rect();

    private ScrollInterceptView mInterceptView;
    private SimilarBackgroundView mSimilarBackgroundView;
    private ImageView mPreviewImageView;
    private View mMaskView;
    private PendantLayer mSimilarPendant;
    private DetectResultEditHandler mDetectResEditHandler;
    private SimilarResultView mSimilarResultView;
    private SimilarPresenter mPresenter;
    /**
     * Keyed by PopBean.displayTiming. Only the first bean for each timing is kept, and an entry is
     * removed when its dialog is shown, so each timing shows at most once.
     */
    private final Map<String, DxCardItem> mPopDialogDxItemMap = new HashMap<>();
    /**
     * Insert-card ids already handled by pop dialog events; a repeated id is ignored.
     */
    private final List<String> mInsertCardIdList = new ArrayList<>();
    /**
     * Held so that a detection result set before initPreviewView builds the edit handler can still
     * be passed to it there.
     */
    private DetectResult mDetectResult;
    /**
     * Starts as a default instance, so it is non-null even when the fragment has no arguments.
     */
    private SimilarPageModel mPageModel = new SimilarPageModel();
    private SimilarMonitor mTrackEvent;
    private TUrlImageView imageScanLine;
    private ObjectAnimator animation;

    /**
     * Per-gesture state for handleTouchEvent: it is reset on ACTION_DOWN, together with the y
     * recorded there.
     */
    private boolean isFirstEventMove = true;
    private float defaultActionY = 0f;
    /**
     * Caches one DxCardItem per distinct display timing from the result's pop beans. Nothing
     * happens for a null or empty list, or when the fragment has no context. Null beans are
     * skipped.
     */
    private void bindPops(@NonNull LasSearchResult result) {
        long startTime = System.currentTimeMillis();
        @Nullable List<PopBean> popBeans = result.getPopBeans();
        if (popBeans == null || popBeans.isEmpty() || getContext() == null) {
            return;
        }
        for (int i = 0; i < popBeans.size(); i++) {
            PopBean bean = popBeans.get(i);
            if (bean == null) {
                continue;
            }
            String displayTiming = bean.displayTiming;
            // A timing that is already cached keeps its first card, so later beans with the same
            // timing are dropped.
            boolean isExisted = mPopDialogDxItemMap.containsKey(displayTiming);
            if (!isExisted) {
                DxCardItem npsEvaluateCardItem = new DxCardItem();
                npsEvaluateCardItem.data = bean.data;
                DxTemplateDataObject popTemplateDataObject = bean.template;
                if (popTemplateDataObject != null) {
                    // An empty template name falls back to templateName before the template is
                    // attached.
                    if (TextUtils.isEmpty(popTemplateDataObject.name)) {
                        popTemplateDataObject.name = popTemplateDataObject.templateName;
                    }
                    npsEvaluateCardItem.template = popTemplateDataObject;
                    // Layout info is read only when a template is present; without one, the card
                    // keeps only its data.
                    npsEvaluateCardItem.extractLayoutInfoFromJson(popTemplateDataObject.layout);
                }
                // Binds the card at position -1 with the raw main info, so getMainInfoExt() must
                // be non-null here.
                DxCardHelper.bindMainInfo(npsEvaluateCardItem, -1, result.getMainInfoExt().rawMainInfo);
                mPresenter.getActivity();
                String pvid = "";
                if(mPresenter.getDataSource() != null && mPresenter.getDataSource().getTotalSearchResult() != null) {
                    pvid = mPresenter.getDataSource().getTotalSearchResult().getFirstPvid();
                }
                // Reports the new card through AppLogger.trackItemClick with the data source,
                // result and page model.
                AppLogger.trackItemClick( mPresenter.getDataSource(), npsEvaluateCardItem, result, mPageModel, -1);
                mPopDialogDxItemMap.put(displayTiming, npsEvaluateCardItem);
            }
        }
        long endTime = System.currentTimeMillis();
        a_2.c("SimilarBackgroundView", "bindPops time -> " + (endTime - startTime));
    }

    /**
     * Does two things for each touch. On the first vertical move of a gesture, it sends a
     * negative-feedback event if the session's data says the feedback card is shown. It then
     * removes the pendants tagged "userTap" when the touch lands outside every pendant child.
     */
    public void handleTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int actionMasked = ev.getActionMasked();
        // ACTION_DOWN re-arms the one-shot and records the starting y, which later moves are
        // compared against.
        if(actionMasked == MotionEvent.ACTION_DOWN){
            isFirstEventMove = true;
            defaultActionY = y;
        }else if(actionMasked == MotionEvent.ACTION_MOVE){
            // A move with exactly the same y as the down event does not count as the first
            // movement.
            if(isFirstEventMove && y != defaultActionY){
                boolean isFeedbackShow = false;
                FragmentActivity fragmentActivity = getActivity();
                if(fragmentActivity instanceof SearchBaseActivity) {
                    SearchBaseActivity activity = (SearchBaseActivity)fragmentActivity;
                    JSONObject data= DxHelper.getChameleon("search").getMutableData();
                    // The session entry is stored under "las_" plus the session id; for example,
                    // session "abc" reads key "las_abc".
                    String sessionSearchKey = "las_"+activity.getSessionIdManager().getSessionId();
                    JSONObject searchSessionInfo = null;
                    if(data!= null && !TextUtils.isEmpty(sessionSearchKey)) {
                        Object searchSessionInfoObj = data.get(sessionSearchKey);
                        if (searchSessionInfoObj instanceof JSONObject) {
                            searchSessionInfo = (JSONObject)searchSessionInfoObj;
                        }
                    }
                    if(searchSessionInfo != null) {
                        JSONObject fullDxDataObj = null;
                        String fullDxName = "showFeedbackCardUI";
                        if (!TextUtils.isEmpty(fullDxName)) {
                            Object obj = searchSessionInfo.get("showFeedbackCardUI");
                            if (obj instanceof JSONObject) {
                                fullDxDataObj = (JSONObject)obj;
                            }
                        }
                        if(fullDxDataObj != null){
                            // Only the literal string "true" in isShow counts as shown; a missing
                            // value or any other value leaves it false.
                            isFeedbackShow = TextUtils.equals("true",fullDxDataObj.getString("isShow"));;
                        }
                    }
                }
                if(isFeedbackShow){
                    DxHelper.getChameleon("search")
                            .sendEvent("las.commonTile.negativeFeedback", new Object[0]);
                    // The flag is cleared only after the event is sent, so while the card is not
                    // shown, later moves in the same gesture keep checking.
                    isFirstEventMove = false;
                }
            }
        }
        // Without a pendant layer, or with an empty one, there is nothing to hit-test or remove.
        if(mSimilarPendant == null || mSimilarPendant.getChildCount() <= 0){
             return;
        }
        // a touch outside every pendant removes the pendants shown on user tap
        boolean isHitPendant = false;
        for (int i = 0; i < mSimilarPendant.getChildCount(); i++) {
            View child = mSimilarPendant.getChildAt(i);
            boolean isHit = false ;
            if(child != null){
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int viewX = location[0];
                int viewY = location[1];
                int width = child.getWidth();
                int height = child.getHeight();
                // Edges are inclusive. For example, a child at (100, 200) with size 50x40 is hit
                // for x in [100, 150] and y in [200, 240].
                if (x >= viewX && x <= viewX + width && y >= viewY && y <= viewY + height) {
                    isHit = true;
                }
            }
            if(isHit){
                isHitPendant = true;
                break;
            }
        }
        // Only SimpleDxContainer children whose tag equals "userTap" are removed; other pendants
        // stay when the touch misses.
        if(!isHitPendant){
            for (int i = 0; i < mSimilarPendant.getChildCount(); i++) {
                View view = mSimilarPendant.getChildAt(i);
                if (view instanceof SimpleDxContainer) {
                    SimpleDxContainer dxView = (SimpleDxContainer) view;
                    Object tag = dxView.getTag();
                    if(TextUtils.equals("userTap",(String) tag)){
                        mSimilarPendant.removeView(dxView);
                    }
                }
            }
        }
    }

    /**
     * Reads the page model, the monitor and the bitmap binder from the arguments, using a fresh
     * default for each one that is absent. An exception is logged, and any field already assigned
     * before it keeps its value.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                mPageModel = getArguments().getSerializable(PARAM_PAGE_MODEL) != null ? (SimilarPageModel) getArguments().getSerializable(PARAM_PAGE_MODEL) : new SimilarPageModel();
                mTrackEvent = getArguments().getSerializable(PARAM_TRACK_EVENT) != null ? (SimilarMonitor) getArguments().getSerializable(PARAM_TRACK_EVENT) : new SimilarMonitor();
                // When no binder was passed, a BitmapBinder(null) is created, so whenever
                // arguments exist the picture model always gets a binder.
                BitmapBinder bitmapBinder = getArguments().getBinder(PARAM_BITMAP_BINDER) != null ? (BitmapBinder) getArguments().getBinder(PARAM_BITMAP_BINDER) : new BitmapBinder(null);
                if (bitmapBinder != null) {
                    mPageModel.getSimilarPictureModel().setDefaultBitmapBinder(bitmapBinder);
                }
            } catch (Exception e) {
                SearchLogger.logError(TAG, "onCreate: get arguments error."+ "pageModel:" + mPageModel + ", mTrackEvent" + mTrackEvent);
            }
        }
        // When this static value is null, the similar type and the framework's init status are
        // tracked, and then SearchFrameworkInitializer.initialize runs for this activity.
        if (com.ali.ha.fulltrace.d_2.a == null) {
            HashMap params = android.taobao.windvane.jsbridge.k_2.b("problem", "similar crash");
            params.put("type", mPageModel.getBizParams().get("similarType"));
            params.put("score", com.ali.ha.fulltrace.d_2.a == null ? "null" : "LasCore.CORE");
            params.put("initStatus", SearchFrameworkInitializer.isInitialized());
            SearchLogger.logTrack(TAG + ".onCreate", params);
            SearchFrameworkInitializer.initialize(getActivity());
        }
        // The presenter exists only under SimilarActivity. onResume, onPause, onDestroy and
        // onFragmentViewCreated call it directly, so this host is required for them.
        if (getActivity() instanceof SimilarActivity) {
            mPresenter = new SimilarPresenter(this, ((SimilarActivity)getActivity()), mPageModel, mTrackEvent);
            mPresenter.onFragmentViewCreated();
        }
    }

    /**
     * After a region change, the presenter gets the new rect, every product marker is made visible
     * again, and the result panel is scrolled to the top.
     */
    @Override
    public void onRegionChanged(RectF rectF, DetectResult.DetectPartBean detectPartBean) {
        mPresenter.onRegionChanged(rectF);
        // show every product marker again
        if (TextUtils.equals("c", SearchConstants.getStarStyle())) {
            for (Map.Entry<String, SimilarStartTextView> entry : mSimilarBackgroundView.gettViewMap().entrySet()) {
                View starView = entry.getValue();
                if (starView != null) {
                    starView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (Map.Entry<String, TUrlImageView> entry : mSimilarBackgroundView.gettUrlImageViewMap().entrySet()) {
                View starView = entry.getValue();
                if (starView != null) {
                    starView.setVisibility(View.VISIBLE);
                }
            }
        }
        showResultWithAnim(true);
    }

    /**
     * Binds the result's pendant beans to the pendant layer. It does nothing when there are no
     * beans or no layer.
     */
    private void bindPendants(@NonNull LasSearchResult result) {
        long startTime = System.currentTimeMillis();
        List pendantBeans = result.getPendantBeans();
        if (pendantBeans == null || pendantBeans.isEmpty() || mSimilarPendant == null) {
            return;
        }
        // Posted to the layer, so the binding and its callback run on a later pass of the layer's
        // message queue, not inline.
        mSimilarPendant.post(() -> {
            mSimilarPendant.setPendantLayerCallback(new SimilarPendantListener(SimilarFragment.this, result));
            // Atom pendants are enabled only when the config value is not "true". The default is
            // "true", so when the key is missing, enablePendantAtom is false.
            boolean enablePendantAtom = !TextUtils.equals("true", OrangeConfig.getInstance().getConfig("search", "isDisableSimilarAnimation", "true"));
            mSimilarPendant.bindPendantBeans(pendantBeans, enablePendantAtom);
            long endTime = System.currentTimeMillis();
            a_2.c("SimilarBackgroundView", "bindPendants time -> " + (endTime - startTime));
        });

    }

    /**
     * Shows markers for the products identified in the thumbnail view on the background view. It
     * does nothing without a thumbnail or when its list is empty.
     */
    private void clickProductStart(){
        ProductThumbnailView productThumbnail = mSimilarResultView.getProductThumbnail() ;
        if(productThumbnail == null){
            return;
        }
        LinkedList<IdentifyProductBean> identifyProductBeanLinkedList = productThumbnail.getIdentifyProductBeanLinkedList();
        if(!identifyProductBeanLinkedList.isEmpty()){
            mSimilarBackgroundView.showIdentifiedProducts(identifyProductBeanLinkedList, new SimilarBackgroundListener(SimilarFragment.this));
        }
    }

    /**
     * Shows the scan line and cancels any running animator first, so only one animator drives it.
     */
    private void doScanAnimation() {
        imageScanLine.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        float screenHeight = ScreenUtils2.getScreenHeight(getActivity());
        // Moves the line from 0 to the screen height over 1500 ms, reversing at each end and
        // repeating until stopScanAnimation or onDestroy cancels it.
        animation = ObjectAnimator.ofFloat(imageScanLine, "translationY", new float[]{0.0f, screenHeight});
        animation.setDuration(1500);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.start();
    }

    /**
     * Wires the scroll container and the result view. It runs after initPreviewView, and its
     * callbacks read mSimilarBackgroundView and mSimilarPendant, which that method sets.
     */
    private void initInterceptView(View fragmentView) {
        mInterceptView = fragmentView.findViewById(R.id.touch_container);
        mInterceptView.setScrollerFinishCallback(new ScrollFinishCallback());
        setInterceptViewTopMargin(mInterceptView);
        // The container's down state uses THUMBNAIL_SIZE as its content height.
        mInterceptView.setDownContentHeight(SimilarPresenter.THUMBNAIL_SIZE);
        mInterceptView.setStateProvider(new ScrollInterceptView.ChildScrollStateProvider() {
            @Override
            public boolean isChildAtTop() {
                // The provider reads mSimilarResultView lazily, so the fact that the view is found
                // a few lines below is fine.
                return mSimilarResultView.isListAtTop();
            }
        });
        mInterceptView.setOffsetCallback(new ScrollInterceptView.OffsetCallback() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollToTop() {
                // Runs once. It releases the background's keep flag, re-lays it out, marks page
                // success when the result already succeeded, reveals pendants when allowed, and
                // shows the "appear" pop a single time.
                if (isFirstScrollToTop) {
                    mSimilarBackgroundView.setKeep(false);
                    adjustSimilarBackgroundViewLayout();
                    if (TextUtils.equals(mTrackEvent.getDimensionValue("resultStatus"), "pageSuccess")) {
                        mTrackEvent.setDimensionValue("pageStatus", "pageSuccess");
                        // Stores an elapsedRealtime timestamp, not a duration.
                        mTrackEvent.setMeasureValue("pageFullyDisplayTime", SystemClock.elapsedRealtime());
                    }
                    isFirstScrollToTop = false;
                    boolean enablePendantAtom = !TextUtils.equals("true", OrangeConfig.getInstance().getConfig("search", "isDisableSimilarAnimation", "true"));
                    // Pendants become visible only with atom pendants enabled by config and at
                    // least one child in the layer.
                    if(enablePendantAtom && mSimilarPendant != null && mSimilarPendant.getChildCount() > 0){
                        mSimilarPendant.setVisibility(View.VISIBLE);
                    }
                    DxCardItem popDialogInfo = mPopDialogDxItemMap.get("appear");
                    if (popDialogInfo != null) {
                        showPopDialogContainer(popDialogInfo, "appear");
                        mPopDialogDxItemMap.remove("appear");
                    }
                }
            }

            @Override
            public void onScrollEnd() {
            }

            @Override
            public void onScrollDismissFilter() {
                if(mSimilarResultView != null){
                    mSimilarResultView.dismissFilterPopView();
                }
            }
        });
        mInterceptView.addOnLayoutChangeListener(mInterceptLayoutChangeListener);
        mSimilarResultView = fragmentView.findViewById(R.id.similar_result);
        mSimilarResultView.setFragmentManager(getChildFragmentManager());
        mSimilarResultView.setSimilarPresenter(mPresenter);
        mSimilarResultView.setPageModelAndAdjustView(mPageModel);
        mSimilarResultView.setListener(this);
        // The touch consumer is attached only outside the Tpp image search mode.
        if (!mPresenter.isTppImageSearch()) {
            mInterceptView.setOnTouchListener(new TouchConsumer());
        }
    }

    /**
     * Finds the preview views and builds the detect edit handler. The handler gets any detection
     * result stored earlier, and this fragment as its callback.
     */
    private void initPreviewView(final View fragmentView) {
        mSimilarBackgroundView = fragmentView.findViewById(R.id.preview_container);
        mPreviewImageView = fragmentView.findViewById(R.id.preview_image);
        imageScanLine = fragmentView.findViewById(R.id.imageScanLine);
        mMaskView = mSimilarBackgroundView.findViewById(R.id.mask);
        mDetectResEditHandler = new DetectResultEditHandler(fragmentView);
        mDetectResEditHandler.setDetectResult(mDetectResult);
        mDetectResEditHandler.setCallback(this);
        mSimilarBackgroundView.setSimilarFragment(this);
        mSimilarBackgroundView.addOnLayoutChangeListener(mSimilarBackgroundLayoutChangeListener);
        mSimilarPendant = fragmentView.findViewById(R.id.similar_pendent);
        // Pushes the pendant layer below the status bar.
        setViewTopMargin(mSimilarPendant);
    }

    /**
     * Preview first, since initInterceptView and its listeners depend on the background view and
     * the pendant layer.
     */
    private void initView(View fragmentView) {
        initPreviewView(fragmentView);
        initInterceptView(fragmentView);
    }

    /**
     * Reports a pop card through AppLogger.trackItemClick with the data source, result and page
     * model.
     */
    private void trackPopCard(LasSearchResult result, DxCardItem container, int position){
        mPresenter.getActivity();
        String pvid = "";
        if(mPresenter.getDataSource() != null && mPresenter.getDataSource().getTotalSearchResult() != null) {
            pvid = mPresenter.getDataSource().getTotalSearchResult().getFirstPvid();
        }
        AppLogger.trackItemClick( mPresenter.getDataSource(), container, result, mPageModel, -1);
    }

    private void clickStarAt(int index,IdentifyProductBean identifyProductBean){
        clickStar(identifyProductBean);
    }

    /**
     * Reacts only to height changes; width-only changes return early.
     */
    private final View.OnLayoutChangeListener mInterceptLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            if (oldHeight == newHeight) {
                return;
            }
            // In child state 0, the container re-scrolls to the down-state offset recomputed for
            // the new height.
            if (mInterceptView.getChildState() == 0) {
                int newOffset = mInterceptView.getDownStateOffset();
                mInterceptView.scrollToOffset(newOffset, true);
            }
        }
    };

    /**
     * On every layout of the background, recomputes the image display rect and gives it to the
     * detect view, so the overlay stays aligned with the image.
     */
    private final View.OnLayoutChangeListener mSimilarBackgroundLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            getImageDisplayRect(mTmpRect);
            mDetectResEditHandler.getDetectView().setImageViewRect(mTmpRect);
        }
    };

    /**
     * Handles actions from the pop dialog. "close" records the close and dismisses the dialog,
     * "returnToPreviousPage" records the close type and goes back, and the two card events are
     * deduplicated by insertCardId.
     */
    private void handlePopDialogCallback(DxPopDialog popDialog, String eventType, JSONObject properties) {
        if (TextUtils.equals(eventType, "close")) {
            mTrackEvent.setDimensionValue("retention_dialog_close", "1");
            popDialog.dismiss();
        } else if (TextUtils.equals(eventType, "returnToPreviousPage")) {
            mTrackEvent.setDimensionValue("close_type", "returnToPreviousPage");
            mPresenter.goBack();
        } else if (TextUtils.equals(eventType, "insertCard")) {
            if (properties == null) {
                return;
            }
            // A missing id is null. ArrayList.contains accepts null, so the first null id is
            // recorded and blocks any later null ids.
            String insertCardId = properties.getString("insertCardId");
            if (mInsertCardIdList.contains(insertCardId)) {
                return;
            } else {
                // getIntValue yields 0 when position is absent, so such a card is inserted at the
                // head.
                int position = properties.getIntValue("position");
                notifyInsertCard(properties.getJSONObject("data"), position, properties.getJSONObject("template"));
            }
            // The id is recorded even when notifyInsertCard skipped the insert because results
            // were not ready, so the same card is not retried.
            mInsertCardIdList.add(insertCardId);
        } else if (TextUtils.equals(eventType, "collectCardSuccess")) {
            if (properties == null) {
                return;
            }
            String insertCardId = properties.getString("insertCardId");
            if (mInsertCardIdList.contains(insertCardId)) {
                return;
            } else {
                // Only records the id, so a later insertCard event with the same id is ignored.
                mInsertCardIdList.add(insertCardId);
            }
        }
    }

    /**
     * The bitmap binder travels as an IBinder under its own key; onCreate puts it back into the
     * restored page model's picture model.
     */
    public static SimilarFragment newInstance(SimilarPageModel pageModel, SimilarMonitor trackEvent) {
        SimilarFragment fragment = new SimilarFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PAGE_MODEL, pageModel);
        args.putBinder(PARAM_BITMAP_BINDER,pageModel.getSimilarPictureModel().getDefaultBitmapBinder());
        args.putSerializable(PARAM_TRACK_EVENT, trackEvent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends an exposure named after the page; for example, page name "P" gives event
     * "P_Button-Cancel", with the spm path for "cancel_button".
     */
    private void recordCancelButtonExpose() {
        Map<String, String> args = AppLogger.buildSpmParams(mPageModel.getBizParams(), getActivity());
        args.put("spm", AppLogger.buildSpmPath("cancel_button", "0", mPageModel.getBizParams()));
        String pageName = AppLogger.getDefaultPageName(mPageModel.getBizParams());
        AiosTracker.trackEvent(pageName, pageName + "_Button-Cancel", args);
    }

    /**
     * A status-bar top margin is used only in Tpp image search; otherwise the top margin is 0. The
     * cast requires a FrameLayout parent.
     */
    private void setInterceptViewTopMargin(View interceptView) {
        if (interceptView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) interceptView.getLayoutParams();
        if (mPresenter.isTppImageSearch()) {
            params.setMargins(params.leftMargin, UiUtils.getStatusBarHeight(getContext()), params.rightMargin, params.bottomMargin);
        } else {
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        }
        interceptView.setLayoutParams(params);
    }

    private void setViewTopMargin(View view) {
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, UiUtils.getStatusBarHeight(getContext()), params.rightMargin, params.bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Cancels the infinite animator and hides the scan line with GONE, so it takes no layout
     * space.
     */
    private void stopScanAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        imageScanLine.setVisibility(View.GONE);
    }

    /**
     * The background is centered only when the preview height fits within the presenter's maximum
     * photo display height, and THUMBNAIL_SIZE is reserved as its bottom margin.
     */
    public void adjustSimilarBackgroundViewLayout() {
        mSimilarBackgroundView.setCenter(getPreviewImageViewHeight() <= mPresenter.getMaxPhotoDisplayHeight());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSimilarBackgroundView.getLayoutParams();
        marginLayoutParams.bottomMargin = SimilarPresenter.THUMBNAIL_SIZE;
        mSimilarBackgroundView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Binds the results, then redraws the product markers from the thumbnail's identified list.
     */
    public void bindData(AbsSearchDatasource dataSource, @NonNull LasSearchResult result) {
      mSimilarResultView.bindData(dataSource, result, mPageModel);
      clickProductStart();
    }

    /**
     * Selects a zone from a marker tap. The four rect strings are parsed before any guard, so a
     * non-numeric value throws NumberFormatException even for an already selected bean.
     */
    public void clickStar(IdentifyProductBean identifyProductBean) {
        int cropWidth = identifyProductBean.getCropWidth();
        int cropHeight = identifyProductBean.getCropHeight();
        int left = Integer.parseInt(identifyProductBean.getRect()[0]);
        int top = Integer.parseInt(identifyProductBean.getRect()[1]);
        int right = Integer.parseInt(identifyProductBean.getRect()[2]);
        int bottom = Integer.parseInt(identifyProductBean.getRect()[3]);
        String imageKey = identifyProductBean.getImageKey();
        boolean isClick = identifyProductBean.isSelected();
        String zone = identifyProductBean.getZone();
        int index = identifyProductBean.getIndex();
        // Ignored when the bean is already selected, when there is no presenter, or while the data
        // source has a task running.
        if (isClick) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        if (mPresenter.getDataSource().isTaskRunning()) {
            return;
        }
        // setClick(true) and setClick(false) bracket onZoneClick, so the background sees the click
        // flag only during that call.
        mSimilarBackgroundView.setKeep(true);
        mSimilarBackgroundView.setClick(true);
        mSimilarBackgroundView.hideSelectedStar(identifyProductBean.getMultiZone());
        mPageModel.getBizParams();
        mSimilarResultView.onZoneClick(index, zone, cropWidth, cropHeight, left, top, right, bottom);
        mSimilarBackgroundView.setClick(false);
    }

    public void destroy() {
    }

    /**
     * Reads from the edit handler, so it must not be called before initPreviewView.
     */
    public DetectResult getDetectResult() {
        return mDetectResEditHandler.getDetectResult();
    }

    /**
     * Fills rect from the background's offset and the measured size of its first child. For
     * example, offset -120 and a 1080x1600 child give (0, -120, 1080, 1480). With no background,
     * rect is left unchanged.
     */
    public void getImageDisplayRect(Rect rect) {
        if (mSimilarBackgroundView == null) {
            SearchLogger.logDebug(TAG, "getImageDisplayRect: mSimilarBackgroundView is null");
            return;
        }
        int top = mSimilarBackgroundView.getOffset();
        View imageChild = mSimilarBackgroundView.getChildAt(0);
        int height = imageChild.getMeasuredHeight();
        int width = imageChild.getMeasuredWidth();
        rect.top = top;
        rect.bottom = top + height;
        rect.left = 0;
        rect.right = width;
    }

    /**
     * Like getImageDisplayRect, but the top is always 0, and a missing first child leaves rect
     * unchanged.
     */
    public void getImageDisplayRectNew(Rect rect) {
        if (mSimilarBackgroundView == null) {
            SearchLogger.logDebug(TAG,"getImageDisplayRectNew mSimilarBackgroundView is null");
            return;
        }
        View imageChild = mSimilarBackgroundView.getChildAt(0);
        if(imageChild == null){
            SearchLogger.logDebug(TAG,"getImageDisplayRectNew imageChild is null");
            return;
        }
        int height = imageChild.getMeasuredHeight();
        int width = imageChild.getMeasuredWidth();
        int top = 0;
        rect.top = top;
        rect.bottom = top + height;
        rect.left = 0;
        rect.right = width;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.las_fragment_image_search_page;
    }

    public String getPageName() {
        return AppLogger.resolvePageName("", mPageModel.getBizParams());
    }

    /**
     * Returns 0 before the preview view is found.
     */
    public int getPreviewImageViewHeight() {
        if (mPreviewImageView == null) {
            return 0;
        }
        return mPreviewImageView.getHeight();
    }

    public SimilarBackgroundView getSimilarBackgroundView() {
        return mSimilarBackgroundView;
    }

    public SimilarResultView getSimilarResultView() {
        return mSimilarResultView;
    }

    /**
     * Returns true when the back press was used to show the "back" pop. Since the entry is removed
     * first, a second back press returns false.
     */
    public boolean handleBackPressed() {
        DxCardItem popDialogContainer = mPopDialogDxItemMap.get("back");
        if (popDialogContainer == null) {
            return false;
        }
        mPopDialogDxItemMap.remove("back");
        showPopDialogContainer(popDialogContainer, "back");
        return true;
    }

    /**
     * Stops the scan line and re-enables crop editing, undoing showLoading.
     */
    public void hideLoading() {
        stopScanAnimation();
        mDetectResEditHandler.setEditEnable(true);
    }

    /**
     * Posted to the UI thread, so callers on other threads can use it.
     */
    public void hideMask() {
        TaskExecutor.postUi(() -> mMaskView.setVisibility(View.GONE));
    }

    /**
     * Silently skipped when there is no card data, no presenter, no data source, or no search
     * result yet.
     */
    public void notifyInsertCard(JSONObject jsonObject, int pos, JSONObject template) {
        if (jsonObject == null || mPresenter == null || mPresenter.getDataSource() == null
                || mPresenter.getDataSource().getTotalSearchResult() == null) {
            return;
        }
        mSimilarResultView.insertCardAt(jsonObject, pos, template);
    }

    /**
     * Scrolls the panel to the top and shifts the background's child by the background's delta.
     */
    @Override
    public void onAnimationEnd() {
        showResultWithAnim(true);
        mSimilarBackgroundView.moveChildBy(mSimilarBackgroundView.getDelat());
    }

    /**
     * Removes both layout listeners and cancels the infinite animator before the presenter is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimilarBackgroundView.removeOnLayoutChangeListener(mSimilarBackgroundLayoutChangeListener);
        mInterceptView.removeOnLayoutChangeListener(mInterceptLayoutChangeListener);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        mPresenter.onDestroy();
    }

    /**
     * The order matters: initView sets imageScanLine and the edit handler, which showLoading uses,
     * and only then is the image load started.
     */
    @Override
    protected void onFragmentViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);
        if (SearchLogger.debugEnabled) {
            SearchLogger.logDebug(TAG, "onFragmentViewCreated: savedInstanceState = " + savedInstanceState + ", this = " + this);
        }
        initView(fragmentView);
        showLoading();
        mPresenter.startImageLoad();
    }

    @Override
    public void onMainPartChanged(RectF cropRect, DetectResult.DetectPartBean detectPartBean) {
        mPresenter.onRegionEdited(cropRect);
    }

    /**
     * Moves the image only when it is taller than the background; otherwise there is nothing to
     * scroll. The detect view's rect is then recomputed to match.
     */
    @Override
    public void onOffsetChanged(int yOffset) {
        if (mPreviewImageView.getHeight() <= mSimilarBackgroundView.getHeight()) {
            return;
        }
        mSimilarBackgroundView.moveChildBy(yOffset);
        getImageDisplayRect(mTmpRect);
        mDetectResEditHandler.getDetectView().setImageViewRect(mTmpRect);
    }

    @Override
    public void onPause() {
        super.onPause();
        SearchLogger.logTrack(TAG + ".onPause", null);
        mPresenter.onPageHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onPageShow();
    }

    @Override
    protected void onRetryClicked() {
        mPresenter.showLoadingAndSearch();
    }

    /**
     * Same guards as clickStar. The position is bounds-checked before its marker is hidden, and
     * the zone click proceeds even when the list is shorter.
     */
    @Override
    public void onThumbnailItemClicked(int crop_width, int crop_height, int left, int top, int right, int bottom, int position, String zone, String imageKey, boolean isClick) {
        if (isClick) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        if (mPresenter.getDataSource().isTaskRunning()) {
            return;
        }
        mSimilarBackgroundView.setKeep(true);
        ProductThumbnailView productThumbnail = mSimilarResultView.getProductThumbnail();
        LinkedList<IdentifyProductBean> identifyProductBeanLinkedList =  productThumbnail.getIdentifyProductBeanLinkedList();
        if(!identifyProductBeanLinkedList.isEmpty() && identifyProductBeanLinkedList.size() > position){
            IdentifyProductBean identifyProductBean = identifyProductBeanLinkedList.get(position);
            mSimilarBackgroundView.hideSelectedStar(identifyProductBean.getMultiZone());
        }
        mPageModel.getBizParams();
        mSimilarResultView.onZoneClick(position, zone, crop_width, crop_height, left, top, right, bottom);
    }

    /**
     * Can be called before the view exists; the stored value is then applied in initPreviewView.
     */
    public void setDetectResult(DetectResult detectRes) {
        mDetectResult = detectRes;
        if (mDetectResEditHandler != null) {
            mDetectResEditHandler.setDetectResult(detectRes);
        }
    }

    /**
     * Scales the preview to the content width while keeping the aspect ratio. For example, content
     * width 1080 and a 720x960 bitmap give ratio 1.5 and height 1440; the int cast truncates
     * fractions.
     */
    public void setPreparedSourceImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mPreviewImageView.setImageBitmap(bitmap);
        final float imageRatio = 1.0f * OneSearchUtils.getContentWidth() / bitmap.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPreviewImageView.getLayoutParams();
        params.width = OneSearchUtils.getContentWidth();
        params.height = (int) (bitmap.getHeight() * imageRatio);
        mPreviewImageView.setLayoutParams(params);
        mSimilarBackgroundView.setCenter(true);
        mSimilarResultView.setPreView(mPreviewImageView);
    }

    /**
     * Stops loading, scrolls the panel up, shows the base error view, and then notifies the result
     * view's listener when there is one.
     */
    public void showError() {
        hideLoading();
        showResultWithAnim(true);
        super.showErrorView();
        if (mSimilarResultView.getListener() != null) {
            mSimilarResultView.getListener().onFailed();
        }
    }

    /**
     * Starts the scan line and blocks crop edits until hideLoading.
     */
    public void showLoading() {
        doScanAnimation();
        mDetectResEditHandler.setEditEnable(false);
    }

    /**
     * Shows a DxPopDialog for the card under the "search" business name. Show and dismiss mark
     * monitor dimensions, and actions go to a SimilarFragmentCallback for this fragment and
     * dialog.
     */
    public void showPopDialogContainer(@NonNull DxCardItem container, String position) {
        if (getContext() == null) {
            SearchLogger.logWarn(TAG, "getPopDialogContainer: getContext is null");
            return;
        }

        DxPopDialog dialog = new DxPopDialog(getContext(),
                new DxPopDialog.Listener() {
                    @Override
                    public void onShow(){
                        mTrackEvent.setDimensionValue("retention_dialog_show", "1");
                    }
                    @Override
                    public void onDismiss(){
                        mTrackEvent.setDimensionValue("retention_dialog_dismiss", "1");
                    }
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public Activity getHostActivity() {
                        return getActivity();
                    }
                });
        dialog.setData(container, "search");
        dialog.setActionListener(new SimilarFragmentCallback(this,dialog));
        dialog.show();
    }

    /**
     * Asks the scroll container to scroll the result panel to its top.
     */
    public void showResultWithAnim(boolean makeVisible) {
        mInterceptView.scrollToTop();
    }

    public void showThumbnail(Bitmap bitmap) {
        if (mPresenter == null) {
            return;
        }
        mSimilarResultView.bindProductThumbnail(bitmap, mPresenter);
    }

    public void updateDataByRectF(RectF rectF){
        mSimilarResultView.onCropRectChanged(rectF);
    }

    /**
     * Hides the mask, sets both source rects to the full image size, and animates the crop rect:
     * mode 1 when the detect view already has a current rect, and mode 2 otherwise.
     */
    public void updateDetectViewByRectF(RectF cropRectF,int imageWidth,int imageHeight){
        if(mDetectResEditHandler == null || mDetectResEditHandler.getDetectView() == null){
            SearchLogger.logDebug(TAG, "updateDetectViewByRectF: mDetectResEditHandler is null");
            return;
        }
        hideMask();
        a_2.c("SimilarBackgroundView", "updateDetectViewByRectF rectF -> "+ cropRectF.toString());
        DetectView detectView = mDetectResEditHandler.getDetectView();
        detectView.setVisibility(View.VISIBLE);
        detectView.setImageSourceDetectRect(new Rect(0, 0,imageWidth, imageHeight));
        detectView.setImageSourceRect(new Rect(0, 0, imageWidth, imageHeight));
        if(detectView.getCurrentRect() != null){
            detectView.animateToRect(cropRectF, 1);
        }else {
            detectView.animateToRect(cropRectF, 2);
        }
        detectView.invalidate();
    }

    /**
     * Static bridges that let other classes reach this fragment's private handlers.
     */
    public static void onPopDialogCallback(SimilarFragment fragment, DxPopDialog popDialog, String eventType, JSONObject properties) {
        fragment.handlePopDialogCallback(popDialog,eventType,properties);
    }

    public static void bindPopCardAction(SimilarFragment fragment, LasSearchResult searchResult, DxCardItem container, int position){
         fragment.trackPopCard(searchResult, container, position);
    }

    public static void onProductClickStar(SimilarFragment fragment, int index, IdentifyProductBean identifyProductBean) {
        fragment.clickStarAt(index,identifyProductBean);
    }
}
