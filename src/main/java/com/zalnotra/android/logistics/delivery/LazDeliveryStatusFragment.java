/*
 * Hosts the delivery status page. On view creation it binds its views, builds a
 * DeliveryStatusTradePage from a config of logistics parts, subscribes two extra events and starts
 * the engine with the fragment arguments. The engine calls back through the DeliveryStatusView
 * methods to fill the recycler list (with a recommendation component appended), the sticky bottom
 * bar, the toolbar title and the host's tracking args. Errors swap the body for an error view
 * whose retry restarts the engine. Loading is shown at each start and cleared on body refresh,
 * tips and errors.
 */
package com.zalnotra.android.logistics.delivery;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.logistics.LazBasicFragment;
import com.zalnotra.android.logistics.LazDeliveryDetailActivity;
import com.zalnotra.android.logistics.LazLogisticsActivity;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.component.BaseLogisticsComponent;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.logistics.delivery.engine.DeliveryStatusTradePage;
import com.zalnotra.android.logistics.delivery.mapping.DeliveryComponentMapping;
import com.zalnotra.android.logistics.delivery.structure.DeliveryStatusFilter;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.logistics.delivery.ultron.LogisticsDeliveryUltronEngine;
import com.zalnotra.android.logistics.core.widget.LoadingWidgetFactory;
import com.zalnotra.android.logistics.widget.LazLogisticsRecyclerView;
import com.zalnotra.android.logistics.widget.error.LazLogisticsErrorView;
import com.zalnotra.android.logistics.widget.toast.BlackToastFactory;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.msg.constants.MsgConstants;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Map;

/**
 * Delivery status page
 */
public class LazDeliveryStatusFragment extends LazBasicFragment implements DeliveryStatusView {
    private static final String TAG = "LogisticsDeliveryInfo";
    private static final String ERROR_TRACKING_NOT_FOUND = "TRACKING_NOT_FOUND";

    /**
     * Created in initTradeEngine, then released and set to null in onDestroy; refresh, showError
     * and the event subscriptions use it without a null check.
     */
    private DeliveryStatusTradePage mEngine;
    private NestedLinearLayoutManager mLayoutManager;
    private LazLogisticsRecyclerView mRecyclerView;
    private ViewGroup mBodyLayout;
    private LazLogisticsErrorView mErrorView;
    private LazTradeRecyclerAdapter mComponentAdapter;
    /**
     * Set only when the attached context implements ToolbarRefreshListener; otherwise toolbar
     * titles are dropped.
     */
    private ToolbarRefreshListener mToolbarRefreshListener;

    private ViewGroup mStickBottomLayout;
    /**
     * Wrapper that controls whether the sticky bar is visible; its measured height becomes the
     * body's bottom padding.
     */
    private View mStickBottomLayoutWrap;


    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before the adapter is attached in
        // initTradeEngine, and the engine must exist before events are subscribed and processing
        // starts.
        initViews();
        initTradeEngine();
        registerExtraActionEvents();
        startEngineProcess();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_fragment_logistics_delivery_status;
    }

    public void dismissLoading() {
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
    }

    public void showLoading() {
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolbarRefreshListener) {
            mToolbarRefreshListener = (ToolbarRefreshListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            mEngine.release();
        }
        mEngine = null;
    }


    @Override
    public void showTips(String code, String errorMessage) {
        dismissLoading();
        // With an empty message the tip only clears the loading state and shows nothing.
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast toast = BlackToastFactory.create(getContext(), errorMessage);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void showError(String code, String title, String description, String btnTxt, String subBtnTxt) {
        dismissLoading();
        mBodyLayout.setVisibility(View.GONE);
        mStickBottomLayoutWrap.setVisibility(View.GONE);
        // description, btnTxt and subBtnTxt are not used; the button always shows the fixed
        // try-again text, and retry reruns startEngineProcess with the same fragment arguments,
        // which shows loading again.
        mErrorView.showError(code, title, getString(R.string.laz_logistics_common_error_try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEngineProcess();
            }
        });
        mErrorView.setVisibility(View.VISIBLE);
        // Only TRACKING_NOT_FOUND also queues a track event built for FOURTH_REQUEST_CODE, the
        // delivery status page's track key.
        if (ERROR_TRACKING_NOT_FOUND.equals(code)) {
            EventCenter eventCenter = mEngine.getEventCenter();
            eventCenter.postQueued(DeliveryTrackBuilder.buildTrack(mEngine, RequestCodes.FOURTH_REQUEST_CODE, 60001));

        }
    }

    /*
        Appends a JFY recommendation component carrying the root component's jfyArgs.
     */
    private void handleJFYComponent(List<Component> components) {
        // An empty list gets no recommendation component.
        if (CollectionUtils2.isEmpty(components)) {
            return;
        }
        JSONObject container = new JSONObject();
        Component rootComp = components.get(0);
        // Walks up from the first component until a component tagged root or one with no parent;
        // for example, item, then body, then root stops at the third.
        while (!TextUtils.equals(rootComp.getTag(), "root") && rootComp.getParent() != null) {
            rootComp = rootComp.getParent();
        }
        // When no root is found, the recommendation component is still appended, with an empty
        // jfyArgs container.
        if (TextUtils.equals(rootComp.getTag(), "root")) {
            String jfyArgs = rootComp.getFields().getString("jfyArgs");
            if (!TextUtils.isEmpty(jfyArgs)) {
                container.put("jfyArgs", jfyArgs);
            }
        }
        JFYComponent jfyComponent = new JFYComponent(Scene.BIZ_LOGISTIC_DETAIL);
        jfyComponent.putExtraParam("jfyArgs", container);
        // Adds to the caller's list, so the list must be mutable, and each call appends one more
        // component.
        components.add(jfyComponent);
    }

    @Override
    public void refreshPageBody(List<Component> components) {
        mErrorView.setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.VISIBLE);
        // A null list leaves the adapter's old data in place, yet the error view is still hidden
        // and loading is still cleared.
        if (components != null) {
            handleJFYComponent(components);
            mComponentAdapter.setData(components);
        }
        dismissLoading();
    }

    @Override
    public void refreshStickyBottom(List<View> globalViews) {
        // A null or empty list keeps the previous bar views and the wrapper's visibility
        // unchanged.
        if (globalViews != null && globalViews.size() > 0) {
            mStickBottomLayout.removeAllViews();
            mStickBottomLayoutWrap.setVisibility(View.VISIBLE);
            for (View globalView : globalViews) {
                mStickBottomLayout.addView(globalView);
            }
        }
        // Waits for the next layout pass so the wrapper has a measured height; the listener
        // removes itself after one call. A 120-pixel bar gives the body 120 pixels of bottom
        // padding, so the last rows can scroll clear of the bar. A zero height leaves any earlier
        // padding in place.
        mStickBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStickBottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 计算 RecyclerView 底部需要增加的 padding 值
                int bottomHeight = mStickBottomLayoutWrap.getHeight();
                if (bottomHeight > 0) {
                    mBodyLayout.setPadding(0, 0, 0, bottomHeight);
                }
            }
        });
    }

    @Override
    public void removeComponent(Component component) {

    }

    @Override
    public ViewGroup getStickBottomContainer() {
        return mStickBottomLayout;
    }

    @Override
    public void refreshToolbar(ToolbarComponent component) {
        if (mToolbarRefreshListener != null) {
            // A null component sends a null title to the listener.
            String title = component != null ? component.getTitle() : null;
            mToolbarRefreshListener.onToolbarRefresh(title);
        }
    }

    @Override
    public void refreshTrackArgs(@NonNull Map<String, String> trackInfo) {
        // Only these two host activity types receive tracking args; any other host ignores them.
        if (getActivity() instanceof LazDeliveryDetailActivity) {
            ((LazDeliveryDetailActivity) getActivity()).updatePageArgs(trackInfo);
        } else if (getActivity() instanceof LazLogisticsActivity) {
            ((LazLogisticsActivity) getActivity()).updatePageArgs(trackInfo);
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public String getTradeBizName() {
        return "LazDeliveryStatus";
    }

    @Override
    public void close() {

    }

    public void refresh() {
        // drop the component the router stashed under key 1101, if any
        LogisticsRouter router = mEngine.getRouter(LogisticsRouter.class);
        if (router.STASH.containsKey(1101)) {
            Component stashedComponent = router.getStashedComponent(1101);
            mComponentAdapter.removeComponent(stashedComponent);
            mComponentAdapter.notifyDataSetChanged();
            router.STASH.remove(1101);
        }
    }

    private void initViews() {
        mBodyLayout = getView().findViewById(R.id.layout_logistics_delivery_info_body);
        mStickBottomLayout = getView().findViewById(R.id.container_logistics_delivery_info_stick_bottom);
        mStickBottomLayoutWrap = getView().findViewById(R.id.layout_logistics_delivery_info_stick_bottom_wrap);
        mRecyclerView = getView().findViewById(R.id.recycler_logistics_delivery_info);
        mErrorView = getView().findViewById(R.id.error_logistics_delivery_info);
        mErrorView.setVisibility(View.GONE);
        getContext();
        mLayoutManager = new NestedLinearLayoutManager();
        // The nested layout manager is linked to this recycler view before it is set as the view's
        // layout manager.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setNestedRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void startEngineProcess() {
        showLoading();
        // Every start, whether the first one or a retry, hands the same fragment arguments to the
        // engine.
        mEngine.onCreate(getArguments());
    }

    private void registerExtraActionEvents() {
        mEngine.getEventCenter().subscribe(MsgConstants.SECOND_CODE, new AbsNetworkEventHandler(mEngine) {
            @Override
            protected EventResult doHandle(LazEvent event) {
                BaseBundle bundle = event.getBundle();
                if (bundle != null) {
                    // The bundle's MAP_P_TAG names a view tag under this fragment's root; the
                    // matching view becomes the recycler's mark view. The event counts as handled
                    // even when no view matches or the bundle is null.
                    String mapTag = bundle.getString("MAP_P_TAG");
                    View markView = getView().findViewWithTag(mapTag);
                    if (markView != null) {
                        mRecyclerView.setMarkView(markView);
                    }
                }
                return EventResult.HANDLED;
            }
        });

        mEngine.getEventCenter().subscribe(MsgConstants.THIRD_CODE, new AbsNetworkEventHandler(mEngine) {
            @Override
            protected EventResult doHandle(LazEvent event) {
                // Re-binds every row; DeliveryDxEventHandler posts this code for the
                // RefreshNativeLayout template event.
                mComponentAdapter.notifyDataSetChanged();
                return EventResult.HANDLED;
            }
        });
    }

    public void removeComponentByComponentId(String componentId) {
    }

    public void initTradeEngine() {
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new LogisticsDeliveryUltronEngine());
        builder.setComponentListeners(new BaseLogisticsComponent());
        builder.setComponentMapping(new DeliveryComponentMapping());
        builder.setSegmentFilter(new DeliveryStatusFilter());
        builder.setWidgetFactory(new LoadingWidgetFactory());
        builder.setRouter(new LogisticsRouter());
        // The fragment passes itself as the page view, so the engine's results come back through
        // the DeliveryStatusView methods above.
        mEngine = new DeliveryStatusTradePage(this, new TradeEngineConfig(builder));
        // The adapter is built from the engine, so it must come after the engine, and it needs
        // mRecyclerView from initViews.
        mComponentAdapter = new CommonDxRecyclerAdapter(getContext(), mEngine);
        mRecyclerView.setAdapter(mComponentAdapter);
    }
}
