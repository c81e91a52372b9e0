/*
 * Mini cart screen that owns the cart list, its sticky header, sticky bottom bar, top popovers,
 * retry view and title toolbar. bindContext must run first: it looks up the views, wires the
 * adapter, layout manager and MiniCartListener, and registers a keyboard layout listener and a
 * local broadcast receiver that onDestroy later removes. The presenter feeds data in through
 * refreshPageHeader, refreshPageBody or onComponentsLoaded, setStickBottomViews and setTopViews.
 * Pull-to-refresh, retry and the broadcast all reload through the engine with the presenter's
 * bizParams, and the presenter's stickTopTag and isPullRefresh flags are state this view both
 * reads and writes.
 */
package com.alvavia.android.trade.choice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.ShopComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.structure.LazCartTradeRecyclerAdapter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.LazTradeSwipeRefreshLayout;
import com.alvavia.android.trade.widget.SnackbarHelper;
import com.alvavia.android.trade.widget.dialog.WarningDialogBuilder;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.view.TradeSilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;

import java.util.HashMap;
import java.util.List;

import app.config.RomFeatures;

public final class MiniCartView extends TradeSilkRoadBasePageView<MiniCartPresenter> implements LazSwipeRefreshLayout.OnRefreshListener {
    private NestedRecyclerView recyclerView;
    private LazCartTradeRecyclerAdapter adapter;
    private LazTradeSwipeRefreshLayout swipeRefreshLayout;
    private RetryLayoutView retryLayout;
    private LinearLayout stickTopContainer;
    private ViewGroup stickBottomContainer;
    private ViewGroup topContainer;
    private ViewGroup bodyContainer;
    private NestedLinearLayoutManager layoutManager;
    /**
     * Height in pixels hidden by the soft keyboard, as last measured by the keyboard listener; 0
     * until a measurement happens.
     */
    private int keyboardHeight = 0;
    /**
     * Adapter position waiting to be lifted above the keyboard; -1 means none, which makes both
     * the keyboard listener and scrollToPendingPosition return at once.
     */
    private int pendingScrollPosition = -1;
    private FontTextView titleView;
    private TUrlImageView managementImg;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    /**
     * Kept so onDestroy can detach it from the window's decor view; set to null after that.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Reloads the page through onRefresh when the matching local broadcast arrives; it is
     * registered in bindContext and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LAChameleonLazWebDialogCloseNotification".equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.laz_fragment_mini_cart;
    }

    /**
     * Passing null shows the default toolbar title string until a root component arrives.
     */
    @Override
    public void onPageReady(){
        refreshPageHeader(null);
    }

    /**
     * The title from the answer's root ("Cart (2)" for title "Cart" and count 2), else the cart's
     * own title; the root's business unit code tags the title, which the next request sends as
     * currentBuCode.
     */
    public void refreshPageHeader(RootComponent root) {
        AppLogger.log("MiniCartView", "refreshPageHeader---tvTitle:" + titleView);
        String title = root == null ? null : root.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.shopping_cart_toolbar_title);
        } else {
            // A count of 0 or less leaves the bare title, so title "Cart" with count 0 shows just
            // "Cart".
            titleView.setText(root.getCount() > 0 ? title + " (" + root.getCount() + ")" : title);
        }
        // The tag is replaced only when a code is present, so a root without one keeps the earlier
        // tag.
        if (root != null && !TextUtils.isEmpty(root.getCurrentBuCode())) {
            titleView.setTag(root.getCurrentBuCode());
        }
    }

    public MiniCartPresenter getPresenter(){
        return presenter;
    }

    public ViewGroup getTopContainer() {
        return topContainer;
    }

    public ViewGroup getStickBottomContainer() {
        return stickBottomContainer;
    }

    public FontTextView getTitleView() {
        return titleView;
    }

    @Override
    public void bindContext(Context context, View view, SilkRoadEngine engine) {
        super.bindContext(context, view, engine);
        AppLogger.log("MiniCartView", "initView:" + view);
        registerKeyboardListener();
        titleView = view.findViewById(R.id.tv_laz_mini_cart_title);
        view.findViewById(R.id.iv_laz_mini_cart_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtLogBuilderUtils.trackCloseClick();  //购物车关闭 点击
                // Closing is delegated to the engine's lifecycle.
                getEngine2().getLifeCycle().close();
            }
        });
        AppLogger.log("MiniCartView", "initView---tvTitle:" + titleView);
        UtLogBuilderUtils.trackToolbarExposure();
        managementImg = view.findViewById(R.id.tv_laz_laz_cart_toolbar_management_image_view);
        String managementUrl = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01CChLbe1rGDwPbgrtB_!!6000000005603-2-tps-54-54.png";
        ImageLoaderUtil.loadImage(managementImg, managementUrl);

        retryLayout = view.findViewById(R.id.retry_layout_view);
        retryLayout.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads with the presenter's current bizParams and does nothing while the
                // engine or presenter is not available.
                if (getEngine2() != null && getPresenter() != null) {
                    getEngine2().loadData(getPresenter().bizParams);
                }
            }
        });
        stickTopContainer = (LinearLayout) view.findViewById(R.id.container_cart_stick_top);
        stickBottomContainer = view.findViewById(R.id.container_cart_stick_bottom);
        topContainer = view.findViewById(R.id.laz_trade_cart_top);
        bodyContainer = view.findViewById(R.id.layout_cart_body);
        swipeRefreshLayout = view.findViewById(R.id.swipe_laz_trade_cart);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colour_primary_outline));
        recyclerView = view.findViewById(R.id.recycler_laz_shopping_cart);
        ViewGroup base = view.findViewById(R.id.laz_trade_cart_base);
        // MiniCartAdapter gives the first row its one-pixel top margin.
        adapter = new MiniCartAdapter(getContext(), getEngine2());
        recyclerView.setAdapter(adapter);
        layoutManager = new NestedLinearLayoutManager();
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setNestedRecyclerView(recyclerView);
        // With no item animator, appends, removals and rebinds change rows at once, with no fade
        // or move animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当触摸到 recyclerview，那么 recyclerview 应该拿到焦点
                recyclerView.requestFocus();
                //清除焦点
                if(recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }
                //让父类处理
                return false;
            }
        });
        //空监听器
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new NoOpScrollListener());
        // MiniCartListener drives the sticky header and next-page loading from this list's scroll
        // events.
        recyclerView.addOnScrollListener(new MiniCartListener(this));

        // Paging comes from the list's bottom callback in MiniCartListener, so the swipe layout's
        // own load-more is off and it only serves pull-to-refresh.
        swipeRefreshLayout.enableLoadMore(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        RomFeatures.requestRefreshOnReturn(null, null);

        // 网页弹窗关闭时刷新页面
        if (getContext() != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            intentFilter = new IntentFilter();
            intentFilter.addAction("LAChameleonLazWebDialogCloseNotification");
            localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
        }
    }

    /**
     * Brings the row for itemId into view: an off-screen row is first smooth-scrolled into range,
     * then after 350 ms scrollToItemTop moves it to the list's top edge. An empty list or unknown
     * id does nothing; for example, row 12 while rows 3 to 8 are visible gets a smooth scroll,
     * then its top offset is scrolled away.
     */
    public void scrollToItem(final String itemId) {
        if (adapter.getItemCount() == 0) {
            return;
        }
        // 获取Component坐标
        final int position = adapter.getComponentIndex(itemId);
        // 找不到
        if (position == -1) {
            return;
        }

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (position < firstItem || position > lastItem) {
            recyclerView.smoothScrollToPosition(position);
        }
        // The delay lets the smooth scroll settle so the row has a laid-out view to measure; a row
        // still off screen when this fires is left where it is.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToItemTop(MiniCartView.this, position);
            }
        }, 350);
    }

    /**
     * Shows the body and fills the adapter: the first page replaces the list, and later pages
     * append when the engine context reports reload and replace otherwise. The components list and
     * the item components list are always updated together so the two stay in step.
     */
    @Override
    public void refreshPageBody(List<Component> components) {
        if (retryLayout != null && retryLayout.getVisibility() == View.VISIBLE) {
            retryLayout.hide();
        }
        bodyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        if(components != null){
            if (!presenter.isFirstPage()) {
                TradeAbsSilkRoadPresenter presenter = getPresenter();
                boolean appendComponents = true;
                // With no engine context, the default of true keeps the append path.
                if (presenter.getEngine().getUltronContext() != null) {
                    appendComponents = presenter.getEngine().getUltronContext().isReload();
                }
                if (appendComponents) {
                    adapter.appendComponents(components);
                    adapter.addItemComponents(components);
                } else {
                    adapter.setData(components);
                    //同步更新itemComponents
                    adapter.setItems(components);
                }
            } else { //第一页走 setData 方法
                adapter.setData(components);
                //同步更新itemComponents
                adapter.setItems(components);
            }
            // Rebuilds a header that is already showing from the fresh data: the component whose
            // id equals presenter.stickTopTag gets a new holder bound to it, and the loop stops at
            // that first match even when no view could be made.
            if (stickTopContainer.getChildCount() != 0 && components.size() != 0) {
                for (Component component : components) {
                    if (!TextUtils.equals(presenter.stickTopTag, component.getId())) {
                        continue;
                    }
                    AbsLazTradeViewHolder stickTrade = getEngine2().createViewHolder(component, null);
                    if (stickTrade != null) {
                        View itemView = stickTrade.obtainView(null);
                        if (itemView != null) {
                            stickTrade.setData(component);
                            setStickTop(itemView, component.getId());
                        }
                    }
                    break;
                }
            }

            // Skipped once presenter.rtbEventArgs is set. Each ItemComponent adds one entry to
            // five joined lists; a missing sku or price is written as an empty string, and a
            // missing quantity counts as 1.
            if(presenter.rtbEventArgs == null){
                StringBuilder itemSB = new StringBuilder();
                StringBuilder skuSB = new StringBuilder();
                StringBuilder numSB = new StringBuilder();
                StringBuilder priceSB = new StringBuilder();
                StringBuilder slrSB = new StringBuilder();

                for(Component component: components){
                    if (component instanceof ItemComponent) {
                        String itemId = ((ItemComponent) component).getItemId();
                        String skuId = ((ItemComponent) component).getItemSku() == null ? "" : ((ItemComponent) component).getItemSku().getSkuId();
                        int itemNum = ((ItemComponent) component).getItemQuantity() == null ? 1 : ((ItemComponent) component).getItemQuantity().getQuantity();
                        String price = ((ItemComponent) component).getItemPrice() == null ? "" : ((ItemComponent) component).getItemPrice().getPriceValue();
                        String sellerId = ((ItemComponent) component).getSellerId();

                        CpxUtHelper.appendWithSeparator(itemId, itemSB);
                        CpxUtHelper.appendWithSeparator(skuId, skuSB);
                        CpxUtHelper.appendWithSeparator(itemNum+"", numSB);
                        CpxUtHelper.appendWithSeparator(price, priceSB);
                        CpxUtHelper.appendWithSeparator(sellerId, slrSB);
                    }
                }

                CpxUtHelper.removeTrailingSeparator(itemSB);
                CpxUtHelper.removeTrailingSeparator(skuSB);
                CpxUtHelper.removeTrailingSeparator(numSB);
                CpxUtHelper.removeTrailingSeparator(priceSB);
                CpxUtHelper.removeTrailingSeparator(slrSB);

                JSONObject map = new JSONObject();
                map.put("item_id_list", itemSB.toString());

                // item_id_list and _p_prods carry the same joined id list.
                map.put("_p_prods", itemSB.toString());
                map.put("_p_skus", skuSB.toString());
                map.put("_p_quantities", numSB.toString());
                map.put("_p_prices", priceSB.toString());
                map.put("_p_slrs", slrSB.toString());
                presenter.rtbEventArgs = map;
                // The same map is kept on the presenter and tracked under the page name "cart".
                CpxUtHelper.getInstance().trackCpxEvent(map, "cart");
            }
        }
        // Ends a pull-to-refresh spinner once the new body is shown, even when components is null.
        if (presenter.isPullRefresh) {
            presenter.isPullRefresh = false;
            presenter.isPullRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Empties and hides the sticky bottom bar and drops the body's bottom padding before
     * refreshing, so bottom views set before this call are lost and setStickBottomViews has to
     * follow it.
     */
    public void onComponentsLoaded(List<Component> components) {
        if (presenter.isPullRefresh) {
            presenter.isPullRefresh = false;
            presenter.isPullRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        //cancel stick bottom
        stickBottomContainer.removeAllViews();
        stickBottomContainer.setVisibility(View.GONE);
        bodyContainer.setPadding(0, 0, 0, 0);
        refreshPageBody(components);
    }

    /**
     * Sets presenter.currentHadLoadEnd, stops any refresh spinner, and hides the body with
     * INVISIBLE so it keeps its layout space. It then resets the title to the default, shows the
     * error in the retry layout and logs the error page with code, message and messageCode as api.
     */
    @Override
    public void showError(String errorCode, String errorMsg, String messageCode, String warningTitle, String warningDetails) {
        presenter.currentHadLoadEnd = true;
        if (presenter.isPullRefresh) {
            presenter.isPullRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        bodyContainer.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.shopping_cart_toolbar_title);
        ErrorInfo errorInfo = new ErrorInfo(null, errorMsg, null, true, warningTitle, messageCode, warningDetails);
        retryLayout.showError(errorInfo);


        HashMap<String, String> errorArgs = new HashMap<>();
        errorArgs.put("errorCode", errorCode);
        errorArgs.put("errorMsg", errorMsg);
        errorArgs.put("api", messageCode);
        CartTracker.trackErrorPageExposure(engine, errorArgs);
    }

    /**
     * Shared by pull-to-refresh, the web dialog broadcast and scrollToTopAndRefresh. It sets
     * isPullRefresh so the next body refresh or error stops the spinner, clears MiniCartDataCache,
     * and reloads with bizParams; nothing happens without an engine and presenter.
     */
    @Override
    public void onRefresh() {
        if (getEngine2() != null && presenter != null) {
            presenter.isPullRefresh = true;
            MiniCartDataCache.clearAll();
            getEngine2().loadData(getPresenter().bizParams);
            CartTracker.trackPullRefresh(getEngine2());
        }
    }

    /**
     * Undoes both registrations made in bindContext; the listener is nulled so a second call skips
     * its removal.
     */
    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
        if (keyboardListener != null && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }

    /**
     * A null component, empty text or missing context shows nothing; otherwise a short black toast
     * appears centered on screen.
     */
    @Override
    public void showToast(final LazToastComponent component){
        if(component == null || TextUtils.isEmpty(component.getText()) || getContext() == null){
            return;
        }
        Toast toast = ToastHelper.createBlackToast(getContext(), component.getText());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The toolbar's management icon shows while the page has a batch management component; a tap
     * opens the mini cart's delete-confirm template dialog.
     */
    public void setBatchManagement(final ManagementComponent component) {
        if (managementImg == null) {
            return;
        }
        // A null component hides the icon and drops its click handler, so a later null after a
        // non-null component turns the feature off.
        if (component == null) {
            managementImg.setVisibility(View.GONE);
            managementImg.setOnClickListener(null);
            return;
        }
        managementImg.setVisibility(View.VISIBLE);
        managementImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs an Activity context and the engine's chameleon; without either,
                // the tap is ignored.
                if (getEngine2() != null && getEngine2().getChameleon() != null && getContext() instanceof Activity) {
                    getEngine2().getChameleon().showDialog((Activity) getContext(),
                            new DialogTemplateParams("arise_biz_mini_cart_delete_confirm_dialog"));
                }
            }
        });
    }

    /**
     * Removes the component from both adapter lists that refreshPageBody fills, keeping them in
     * step; a null component or adapter is ignored.
     */
    public void removeComponent(Component component){
        if (adapter != null && component != null) {
            adapter.removeComponent(component);
            adapter.removeItemComponent(component);
        }
    }

    /**
     * Same as removeComponent but looked up by id; an unknown id changes nothing.
     */
    public void removeItemById(String id) {
        if (adapter != null) {
            Component component = adapter.findComponentById(id);
            if (component != null) {
                adapter.removeComponent(component);
                adapter.removeItemComponent(component);
            }
        }
    }

    /**
     * Acts only while the header is visible. It also clears presenter.stickTopTag so the next
     * refreshStickTop rebuilds the header instead of treating it as already shown.
     */
    static void clearStickTop(MiniCartView miniCart) {
        if(miniCart.stickTopContainer != null && miniCart.stickTopContainer.getVisibility() == View.VISIBLE){
            miniCart.stickTopContainer.removeAllViews();
            miniCart.presenter.stickTopTag = null;
            miniCart.stickTopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the sticky header from the first visible row, with direction 1 for scroll up and 2
     * for down. At row 0 the header hides. A ShopComponent first row becomes the header unless its
     * id already equals stickTopTag. Any other row hides the header only for direction 1, so
     * scrolling down with an item row on top keeps the shop header above it.
     */
    static void refreshStickTop(MiniCartView miniCart, int direction) {
        int firstItem = miniCart.layoutManager.findFirstVisibleItemPosition();
        if (firstItem != 0) {
            Component component = miniCart.adapter.getComponent(firstItem);
            if (!(component instanceof ShopComponent)) {//目前只有店铺能悬停
                if (1 != direction) {//只有向上滚动曝光组件的时候才可以删除悬停
                    return;
                }
                miniCart.setStickTop(null, null);
                return;
            }

            // 判断为之前保存的不必通知
            if (miniCart.presenter.stickTopTag != null && miniCart.presenter.stickTopTag.equals(component.getId())) {
                return;
            }

            View itemView = null;
            // A fresh holder is created instead of reusing the list's row, so the header is a
            // separate view bound to the same component.
            AbsLazTradeViewHolder stickTrade = miniCart.getEngine2().createViewHolder(component, null);
            if (stickTrade != null) {
                itemView = stickTrade.obtainView(null);
                if (itemView != null) {
                    stickTrade.setData(component);
                }
            }
            if (itemView != null) {
                miniCart.setStickTop(itemView, component.getId());
            }

        } else {//第一条数据悬停肯定要隐藏
            miniCart.setStickTop(null, null);
        }
    }


    /**
     * 车顶部的popover
     */
    public void setTopViews(List<View> topViews) {
        // An empty list leaves the existing top views and visibility untouched; a non-empty one
        // replaces them.
        if (topViews.size() > 0) {
            if (topContainer != null) {
                topContainer.setVisibility(View.VISIBLE);
                topContainer.removeAllViews();
            }
            for (View v : topViews) {
                topContainer.addView(v);
            }
        }
    }

    /**
     * Unlike setTopViews, an empty list here clears and hides the bar.
     */
    public void setStickBottomViews(List<View> bottomViews) {
        if (bottomViews.size() > 0) {
            stickBottomContainer.removeAllViews();
            stickBottomContainer.setVisibility(View.VISIBLE);
            for (View v : bottomViews) {
                stickBottomContainer.addView(v);
            }
        } else {
            stickBottomContainer.removeAllViews();
            stickBottomContainer.setVisibility(View.GONE);
        }
        // After the next layout, the body's bottom padding is set to the bar's measured height so
        // the last rows can scroll clear of the bar.
        stickBottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //不需要再监听
                stickBottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //重新布局后会进这个方法，并返回正确值
                int height = stickBottomContainer.getHeight();
                if(height >= 0) {
                    bodyContainer.setPadding(0, 0, 0, height);
                }
            }
        });
    }

    /**
     * Watches layout changes on the window's decor view. When a position is pending and the
     * visible frame is under 80% of the value held in screenHeight, the hidden part is taken as
     * the keyboard height and scrollToPendingPosition runs. For example, a frame of 1400 against
     * 2000 gives 0.7 and keyboardHeight 600.
     */
    private void registerKeyboardListener() {
        final View decorView = ((Activity) getContext()).getWindow().getDecorView();
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //无等待滚动的位置，直接不做后续动作
                if (pendingScrollPosition == -1) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = com.huawei.secure.android.common.encrypt.aes.a_2.h(getContext());
                float radio = ((float) (rect.bottom - rect.top)) / screenHeight;
                if (radio < 0.8f) {
                    keyboardHeight = screenHeight - rect.bottom + rect.top;
                    scrollToPendingPosition(MiniCartView.this);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Lifts the pending row above the keyboard. Only a row strictly between the first and last
     * visible positions is measured. If keyboardHeight exceeds the gap from the row's bottom to
     * screenHeight, the list scrolls by the difference and the position is cleared: a 600 keyboard
     * with a row bottom at 1700 on 2000 leaves a gap of 300, so the list scrolls 300. Otherwise
     * the position stays pending for the next layout pass.
     */
    static void scrollToPendingPosition(MiniCartView miniCart) {
        if(miniCart.pendingScrollPosition == -1) {
            return;
        }
        //找出该位置的对应坐标
        int firstItem = miniCart.layoutManager.findFirstVisibleItemPosition();
        int lastItem = miniCart.layoutManager.findLastVisibleItemPosition();
        int position = miniCart.pendingScrollPosition;
        if (position > firstItem && position < lastItem) {
            View view = miniCart.layoutManager.findViewByPosition(position);
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标，绝对坐标包含状态栏和ActionBar的高度
            view.getLocationOnScreen(location);
            int y = location[1];
            int height = view.getHeight();
            int bottom = y + height;
            int screenHeight = com.huawei.secure.android.common.encrypt.aes.a_2.h(miniCart.getContext());
            int deltaY = screenHeight - bottom;
            if (miniCart.keyboardHeight > 0 && miniCart.keyboardHeight > deltaY) {
                miniCart.recyclerView.scrollBy(0, miniCart.keyboardHeight - deltaY);
                miniCart.pendingScrollPosition = -1;
            }
        }
    }

    /**
     * Scrolls by the row's top offset so the row lines up with the list's top; for example, a row
     * top at 240 scrolls the list 240 pixels. The first visible row and rows off screen are left
     * alone.
     */
    static void scrollToItemTop(MiniCartView miniCart, int position) {
        try {
            int firstItem = miniCart.layoutManager.findFirstVisibleItemPosition();
            int lastItem = miniCart.layoutManager.findLastVisibleItemPosition();
            if (position > firstItem && position <= lastItem) {
                View dataView = miniCart.layoutManager.findViewByPosition(position);
                if (dataView != null) {
                    int top = dataView.getTop();
                    miniCart.recyclerView.scrollBy(0, top);
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Synchronized. A view becomes the header with a thin divider added at its bottom, and its id
     * goes into both presenter.stickTopTag and the container tag. Null hides the header and clears
     * stickTopTag but leaves the container tag as it was.
     */
    public synchronized void setStickTop(View itemView, String componentId) {
        stickTopContainer.removeAllViews();
        if (itemView != null) {
            presenter.stickTopTag = componentId;
            stickTopContainer.setTag(componentId);
            stickTopContainer.addView(itemView);
            View line = new View(getContext());
            line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colour_slideline));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, com.huawei.secure.android.common.encrypt.aes.a_2.d(getContext(), 0.5f));
            params.gravity = Gravity.BOTTOM;
            line.setLayoutParams(params);
            stickTopContainer.addView(line);
            stickTopContainer.setVisibility(View.VISIBLE);
        } else {
            presenter.stickTopTag = null;
            stickTopContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the component's last tip. A tip with text goes to a snackbar over the body, with an
     * action button only when both button text and a dialog exist; the button opens the warning
     * dialog and logs the click, adding content stock_change_detail for StockChange tips. A tip
     * with no text opens its dialog directly.
     */
    public void showFloatTip(final FloatTipsComponent component) {
        try {
            final FloatTipsComponent.Tip tip = component.getLastTip();
            if (tip != null && getEngine2() != null && getContext() != null) {
                // 先置为已读，再展示
                component.setInvalid(true);
                if (!TextUtils.isEmpty(tip.msg)) {
                    SnackbarHelper.SnackbarAction localSnackbar = null;
                    if (!TextUtils.isEmpty(tip.buttonText) && tip.dialog != null) {
                        final FloatTipsComponent.WarningDialog dialog = tip.dialog;
                        final String bizType = component.getBizType();
                        localSnackbar = new SnackbarHelper.SnackbarAction(tip.buttonText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    new WarningDialogBuilder(getContext(), getEngine2().getService(TradeRouter.class), dialog).show();

                                    HashMap<String, String> args = new HashMap<>();
                                    if (!TextUtils.isEmpty(component.getBizEffScene())) {
                                        args.put("type", component.getBizEffScene());
                                    }
                                    if ("StockChange".equals(bizType)) {
                                        args.put("content", "stock_change_detail");
                                    }
                                    CartTracker.trackFloatTipsDetailClick(getEngine2(), args);
                                }
                            }
                        }, ContextCompat.getColor(getContext(), R.color.colour_promotion_info));
                    }
                    SnackbarHelper.showSnackbar(bodyContainer, tip.msg, localSnackbar);
                } else {
                    if (tip.dialog != null) {
                        new WarningDialogBuilder(getContext(), getEngine2().getService(TradeRouter.class), tip.dialog).show();
                    }
                }
            }
        } catch (Exception e) {
            //吞异常
        }
    }

    /**
     * Ignored while a pull refresh is already running. Otherwise it scrolls to the top, shows the
     * spinner by hand and calls onRefresh, whose isPullRefresh flag makes the spinner stop when
     * data or an error comes back.
     */
    public void scrollToTopAndRefresh() {
        try {
            if (getPresenter().isPullRefresh) {
                return;
            }
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        } catch (Exception e) {
            //忽略异常
        }
    }
}
