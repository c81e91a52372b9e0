/*
 * Hosts a swipe-to-refresh RecyclerView and turns its item clicks, long clicks and refresh
 * gestures into events for a single EventListener. Three listener classes do this by reading this
 * widget's package-private eventListener and items fields. initData chooses what the list shows:
 * the shimmer placeholder while items is empty, the caller's adapter otherwise. adapterAttached
 * records whether the caller's adapter is already set. restoreAdapter later replaces the
 * placeholder once data exists, and stopRefreshing or showRecyclerView end the indicator that a
 * refresh turned on.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.component.list.ListComponent;
import com.taobao.message.opensdk.widget.WrapContentLinearLayoutManager;
import com.taobao.message.opensdk.widget.shimmer.ShimmerLoadingAdapter;
import com.taobao.message.uicommon.listener.EventListener;

/**
 * 基础列表组件类
 * 
 * 该类提供了一个通用的列表视图组件，包含以下主要功能：
 * 1. 通过实现了ListComponent接口，提供了列表视图的通用操作
 * 2. 使用了SwipyRefreshLayout实现下拉刷新功能
 * 3. 包含了一个RecyclerView用于展示列表数据
 * 4. 使用WrapContentLinearLayoutManager作为RecyclerView的布局管理器
 * 5. 通过MessageRecyclerView的接口处理点击事件
 * 6. 提供了骨架屏加载的功能
 * 7. 提供了初始化数据和数据更新的接口，能在骨架屏适配器和主适配器之间切换
 * 8. 提供了停止刷新和显示列表的接口
 */
public class BaseListWidget<T> extends FrameLayout implements ListComponent<T> {

    // 事件监听器，用于处理各种列表事件
    EventListener eventListener;
    // 用于展示列表的RecyclerView
    protected RecyclerView recyclerView;
    // 下拉刷新布局
    protected SwipyRefreshLayout refreshLayout;
    // 线性布局管理器，用于管理RecyclerView的布局
    protected WrapContentLinearLayoutManager layoutManager;
    // 实际的列表适配器
    protected RecyclerView.Adapter adapter;
    // 可被观察的列表项
    protected ObservableList<T> items;
    // 骨架屏适配器
    protected ShimmerLoadingAdapter shimmerAdapter = new ShimmerLoadingAdapter();
    // 控制适配器是否已附加到RecyclerView
    private boolean adapterAttached;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     */
    public BaseListWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 加载布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_widget_base_list, null);
        this.removeAllViews();
        // Inflating with a null parent drops the layout root's own layout params, so the child is
        // sized here as full width and wrapped height; removeAllViews first keeps this as the
        // frame's only child.
        this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // 初始化 SwipyRefreshLayout
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.conversation_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.action_dot_num_bg_color, R.color.A_orange);
        refreshLayout.setOnRefreshListener(new BaseListRefreshListener(this)); // 设置刷新监听器

        // 初始化 RecyclerView 和布局管理器
        recyclerView = (RecyclerView) findViewById(R.id.conversation_main_list);
        getContext();
        layoutManager = new WrapContentLinearLayoutManager();

        // 设置 RecyclerView 的基本配置
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relaying out itself when adapter contents change. With
        // animations off, data changes redraw without item animation.
        recyclerView.setHasFixedSize(true);
        // A zero view cache sends off-screen rows straight to the recycled pool to be rebound
        // later. The casts that follow require the list view from the layout to implement
        // MessageRecyclerViewInterface, or construction throws ClassCastException.
        recyclerView.setItemViewCacheSize(0);
        // 设置条目点击和长按事件监听器
        ((MessageRecyclerViewInterface)this.recyclerView).setOnItemClickListener(new BaseListItemClickListener(this));
        ((MessageRecyclerViewInterface)this.recyclerView).setOnItemLongClickListener(new BaseListItemLongClickListener(this));
    }

    /**
     * 初始化数据方法
     * 
     * @param adapter 列表适配器
     * @param items 可被观察的列表项
     */
    public final void initData(RecyclerView.Adapter adapter, ObservableList<T> items) {
        // The field is assigned before the null check, so a null adapter clears the previous one
        // but leaves items and the currently shown adapter unchanged.
        this.adapter = adapter;
        if (this.adapter == null) {
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                android.taobao.windvane.util.d_2.l(2, "BaseListWidget", "initData: list adapter is null");
            }
            return;
        }

        // Reset so that each call decides afresh which adapter to show; the !adapterAttached tests
        // below therefore always pass on this path.
        this.adapterAttached = false;
        this.items = items;
        // items must not be null here. Example: an empty list while the caller's adapter is shown
        // switches the list to the shimmer; a second empty call while the shimmer is already set
        // leaves it untouched.
        if (items.size() == 0) {
            if (((MessageRecyclerViewInterface)this.recyclerView).getRawAdapter() == null ||
                    !(((MessageRecyclerViewInterface)this.recyclerView).getRawAdapter() instanceof ShimmerLoadingAdapter) && !adapterAttached) {

                adapterAttached = false;
                recyclerView.setAdapter(shimmerAdapter); // 数据为空时显示骨架屏
            }
        } else {
            // Example: initData(adapter, a list of 3) sets the caller's adapter and marks it
            // attached, so a later restoreAdapter does nothing.
            if (adapter != null && !adapterAttached) {
                adapterAttached = true;
                recyclerView.setAdapter(adapter);  // 数据不为空时显示主适配器
            }
        }
    }

    /**
     * 停止刷新方法
     */
    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 显示RecyclerView方法
     */
    public final void showRecyclerView() {
        // Unlike stopRefreshing, this also makes the list visible. The refresh listener does that
        // only when an event listener is set.
        recyclerView.setVisibility(View.VISIBLE); // 显示列表
        refreshLayout.setRefreshing(false); // 停止刷新
    }

    /**
     * Only the caller's adapter is notified, even while the list is showing the shimmer; the log
     * line is written whether or not an adapter exists.
     */
    public final void notifyAdapterDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged(); // 通知适配器数据已更改
        }
        android.taobao.windvane.util.d_2.l(2, "BaseListWidget", "session notifyDataSetChanged");
    }

    /**
     * 恢复适配器方法
     */
    public final void restoreAdapter() {
        // Acts only while the list has no adapter or shows the shimmer, and the caller's adapter
        // is not yet attached. Example: initData with an empty list shows the shimmer; data
        // arrives and the caller calls restoreAdapter, which attaches the real adapter. Later
        // calls do nothing until initData resets the flag.
        if (((MessageRecyclerViewInterface)this.recyclerView).getRawAdapter() == null || ((MessageRecyclerViewInterface)this.recyclerView).getRawAdapter() instanceof ShimmerLoadingAdapter) {
            if (adapter != null && !adapterAttached) {
                adapterAttached = true;
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * 设置骨架屏的布局引用方法
     * 
     * @param layoutReference 布局资源ID
     */
    public void setShimmeLayoutReference(int layoutReference) {
        if (shimmerAdapter != null) {
            shimmerAdapter.setLayoutReference(layoutReference);
        }
    }

    /**
     * 设置下拉刷新方向方法
     * 
     * @param refreshDrection 刷新方向
     */
    public void setPullRefreshDrection(SwipyRefreshLayoutDirection refreshDrection) {
        refreshLayout.setDirection(refreshDrection);
    }

    /**
     * 设置空视图方法
     * 
     * @param emptyView 空视图
     */
    public void setEmptyView(View emptyView) {
    }

    /**
     * 获取会话列表RecyclerView方法
     * 
     * @return RecyclerView对象
     */
    public RecyclerView getConversationRecycleView() {
        return recyclerView;
    }

    /**
     * 设置事件监听器方法
     * 
     * @param eventListener 事件监听器
     */
    public void setEventListener(EventListener eventListener) {
        // Until a listener is set, clicks, long clicks and refreshes produce no events, though a
        // refresh still turns the indicator on.
        this.eventListener = eventListener;
    }
}
