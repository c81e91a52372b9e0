/*
 * Hosts the delivery parcel page. onViewCreated binds the views, builds a DeliveryParcelEngine
 * over a DeliveryParcelUltronEngine and the parcel registries, starts it with the fragment
 * arguments and registers a local broadcast receiver. The engine then calls back through the
 * ParcelPage methods to fill the recycler, the sticky bottom bar, the error view or a toast. When
 * a delivery instruction broadcast carries a chosen slot, the matching UpcomingDeliveryComponent
 * is updated, saved by a task and announced as an event on the engine's event center. The receiver
 * is unregistered in onDestroyView, before onDestroy releases the engine.
 */
package com.zalnotra.android.logistics.parcel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.mapping.BoardListComponentMapping;
import com.zalnotra.android.logistics.LazBasicFragment;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.core.widget.LoadingWidgetFactory;
import com.zalnotra.android.logistics.parcel.component.ParcelComponentRegistry;
import com.zalnotra.android.logistics.parcel.component.ParcelInterceptRegistry;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.component.listener.SaveSlotPageInfoTask;
import com.zalnotra.android.logistics.parcel.engine.DeliveryParcelEngine;
import com.zalnotra.android.logistics.parcel.ultron.DeliveryParcelUltronEngine;
import com.zalnotra.android.logistics.widget.error.LazLogisticsErrorView;
import com.zalnotra.android.logistics.widget.toast.BlackToastFactory;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.msg.constants.MsgConstants;
import com.zaldelio.android.R;

import java.util.List;

public class LazDeliveryParcelFragment extends LazBasicFragment implements ParcelPage {
    private LazLogisticsErrorView mErrorView;
    private ViewGroup mBodyLayout;
    private RecyclerView mRecyclerView;
    private ViewGroup mStickBottomLayout;
    private LinearLayoutManager mLayoutManager;
    private DeliveryParcelEngine mEngine;
    private LazTradeRecyclerAdapter mComponentAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter filter;
    /**
     * Reacts only to the delivery instruction changed action and uses mEngine, which is safe to
     * reach here because the receiver is registered after the engine is built and unregistered
     * before the engine is released.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("laz_action_logistics_delivery_instruction_changed".equals(intent.getAction())) {
                boolean booleanExtra = intent.getBooleanExtra("laz_action_param_user_cancel", false);
                // A user cancel closes whatever the engine shows and skips the slot update
                // entirely.
                if (booleanExtra) {
                    mEngine.dismissAll();
                    return;
                }

                String deliveryId = intent.getStringExtra("laz_action_param_delivery_id");
                String selectedSlot = intent.getStringExtra("laz_action_param_selected_slot");
                // Both extras must be non-empty; if either is missing, the code goes straight to
                // the dismissAll below.
                if (!TextUtils.isEmpty(deliveryId) && !TextUtils.isEmpty(selectedSlot)) {
                    Component component = mEngine.getUltron(DeliveryParcelUltronEngine.class).findComponentById(deliveryId);
                    // The delivery id is looked up as a component id in the ultron engine, and
                    // only upcoming delivery components take slot info.
                    if (component != null && component instanceof UpcomingDeliveryComponent) {

                        // Any exception from parsing the slot JSON or from the update steps is
                        // swallowed, so the component may be left unchanged, but dismissAll still
                        // runs.
                        try {
                            JSONObject slotPageInfo = JSON.parseObject(selectedSlot);
                            UpcomingDeliveryComponent upcomingDeliveryComponent = (UpcomingDeliveryComponent) component;
                            upcomingDeliveryComponent.setSlotPageInfo(slotPageInfo);
                            // The save task gets a one-element array holding just this component.
                            new SaveSlotPageInfoTask().execute(new UpcomingDeliveryComponent[] {upcomingDeliveryComponent});
                            EventCenter eventCenter = mEngine.getEventCenter();
                            LazEvent.Builder builder = LazEvent.Builder.of(MsgConstants.SECOND_CODE, context);
                            builder.setData(upcomingDeliveryComponent);
                            // Queued on the event center with the updated component as data, so
                            // listeners receive the new slot info.
                            eventCenter.postQueued(builder.build());
                        } catch (Exception exception) {
                            // malformed slot info is ignored
                        }
                    }
                }

                // Runs whether or not a slot was applied, so every non-cancel broadcast of this
                // action closes the engine's open dialogs.
                mEngine.dismissAll();
            }
        }
    };

    /**
     * Must run after initViews, because it sets the adapter on mRecyclerView, and before
     * startEngineProcess, which needs mEngine.
     */
    private void initTradeEngine() {
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new DeliveryParcelUltronEngine());
        builder.setComponentListeners(new ParcelInterceptRegistry());
        builder.setComponentParsers(new ParcelComponentRegistry());
        builder.setComponentMapping(new BoardListComponentMapping(1));
        builder.setSegmentFilter(new TradeUtils());
        builder.setWidgetFactory(new LoadingWidgetFactory());
        builder.setRouter(new LogisticsRouter());
        // The fragment passes itself as the page, so the engine renders through the ParcelPage
        // callbacks below.
        mEngine = new DeliveryParcelEngine(this, new TradeEngineConfig(builder));
        // The adapter reads components from the engine that was just built, so the two share one
        // data source.
        mComponentAdapter = new CommonDxRecyclerAdapter(getContext(), mEngine);
        mRecyclerView.setAdapter(mComponentAdapter);
    }

    private void initViews(View view) {
        mErrorView = (LazLogisticsErrorView) view.findViewById(R.id.error_logistics_delivery_parcel);
        mBodyLayout = (ViewGroup) view.findViewById(R.id.layout_logistics_delivery_parcel_body);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_logistics_delivery_parcel);
        mStickBottomLayout = (ViewGroup) view.findViewById(R.id.container_logistics_delivery_parcel_stick_bottom);
        // The error view starts hidden; only showError makes it visible.
        mErrorView.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void close() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_fragment_logistics_delivery_parcel;
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public ViewGroup getStickBottomContainer() {
        return mStickBottomLayout;
    }

    @Override
    public String getTradeBizName() {
        return "LazDeliveryParcel";
    }

    /**
     * mEngine stays null if the view was never created, hence the check; it is set to null
     * afterwards so the released engine is not reused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mEngine) {
            mEngine.release();
        }
        mEngine = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerBroadcastReceiver in onViewCreated, so broadcasts stop once the view
        // is gone.
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: views first, then the engine, then the first request, and only then
        // the receiver, which dereferences mEngine.
        initViews(view);
        initTradeEngine();
        startEngineProcess();
        registerBroadcastReceiver();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        EventCenter eventCenter = mEngine.getEventCenter();
        // Queues a page-visible tracking event, with 55000 passed as given.
        eventCenter.postQueued(TrackEvent.Builder.create(RequestCodes.TRACK_PAGE_VISIBLE, 55000).build());
    }

    @Override
    public void refreshPageBody(List<Component> component) {
        mErrorView.setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.VISIBLE);
        // A null list leaves the adapter's current data as it is, although the body is still
        // shown.
        if (null != component) {
            mComponentAdapter.setData(component);
        }
    }

    @Override
    public void refreshStickyBottom(List<View> views) {
        // Only a non-empty list replaces the bar's contents; null or empty leaves the old views
        // and visibility untouched.
        if (null != views && views.size() > 0) {
            mStickBottomLayout.removeAllViews();
            mStickBottomLayout.setVisibility(View.VISIBLE);
            for (View view : views) {
                mStickBottomLayout.addView(view);
            }
        }
        // The listener is added on every call and removes itself on the first layout pass, so each
        // call adjusts the padding once.
        mStickBottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                mStickBottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = mStickBottomLayout.getHeight();
                // A bar 120 px tall gives the body a 120 px bottom padding so its end clears the
                // bar; a zero height leaves the padding unchanged.
                if (height > 0) {
                    mBodyLayout.setPadding(0, 0, 0, height);
                }
            }
        });
    }

    @Override
    public void removeComponent(Component component) {

    }

    public void removeComponentByComponentId(String componentId) {

    }

    /**
     * Hides both the body and the bar, and the retry button reruns startEngineProcess with the
     * same fragment arguments.
     */
    @Override
    public void showError(String errorCode, String errorMessage, String messageType, String showType, String title) {
        mBodyLayout.setVisibility(View.GONE);
        mStickBottomLayout.setVisibility(View.GONE);
        mErrorView.showError(errorCode, errorMessage, getString(R.string.laz_logistics_common_error_try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEngineProcess();
            }
        });
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTips(String reason, String message) {
        // An empty or null message shows nothing; otherwise a short black toast appears centered
        // on screen.
        if (!TextUtils.isEmpty(message)) {
            Toast tips = BlackToastFactory.create(getContext(), message);
            tips.setDuration(Toast.LENGTH_SHORT);
            tips.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER, 0, 0);
            tips.show();
        }
    }

    /**
     * Passes the fragment arguments, which may be null, to the engine; used both for the first
     * load and for retries.
     */
    private void startEngineProcess() {
        Bundle intentData = getArguments();
        mEngine.onCreate(intentData);
    }

    private void registerBroadcastReceiver() {
        // The manager is fetched lazily and kept for later unregistering.
        if (null == localBroadcastManager) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        }
        // A new filter is built on every registration, holding the single instruction changed
        // action.
        filter = new IntentFilter();
        filter.addAction("laz_action_logistics_delivery_instruction_changed");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        // Fetches the manager if registration never ran, so unregistering does not hit a null
        // field.
        if (null == localBroadcastManager) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        }
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
