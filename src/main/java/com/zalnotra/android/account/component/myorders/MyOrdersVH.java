/*
 * Renders the My Orders card: a headline with a view-all link, a vertical list of order rows, and
 * a banner of logistics updates. initView finds the views and sets up the order list once. Each
 * onBindData copies a MyOrdersComponent into them, giving orders to OrderAdapter and logistics to
 * a LogisticsAdapter created on first need. Rows and banner pages report exposure and click
 * tracking, and a click with a non-empty link hands it, with the context, to a_2.
 */
package com.zalnotra.android.account.component.myorders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.account.component.base.AccountTrackHelper;
import com.huawei.secure.android.common.encrypt.aes.a_2;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.component.myorders.bean.Logistics;
import com.zalnotra.android.account.component.myorders.bean.LogisticsItem;
import com.zalnotra.android.account.component.myorders.bean.OrderItem;
import com.zalnotra.android.account.delegate.AccountDelegateV3;
import com.zalnotra.android.account.widgets.indicator.AutoBannerView;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class MyOrdersVH extends AbsLazTradeViewHolder {
    /**
     * A single shared factory; it creates holders that declare MyOrdersComponent as their bean
     * class.
     */
    public static final MyOrdersVHFactory FACTORY = new MyOrdersVHFactory();
    private RecyclerView orderRecyclerView;
    private OrderAdapter orderAdapter;
    private TextView headlineTitle;
    private TextView viewMore;
    private View arrowIcon, dividerLine;
    private ViewGroup headlineContainer;
    private AutoBannerView bannerView;
    private LogisticsAdapter logisticsAdapter;
    /**
     * Set on each bind. The headline listener reads this field when tapped, so it tracks with the
     * TrackInfo of the latest bind.
     */
    private TrackInfo trackInfo;

    @Override
    protected void onBindData(Object data) {
        MyOrdersComponent component = (MyOrdersComponent) data;
        String title = component.getTitle();
        String viewAllText = component.getViewAllText();
        String viewAllLinkUrl = component.getViewAllLinkUrl();
        trackInfo = component.getTrackInfo();
        // The divider shows only when the account provider reports a logged-in user.
        dividerLine.setVisibility(LazAccountProvider.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        headlineTitle.setText(title);
        viewMore.setText(viewAllText);
        // One listener serves the text, the arrow and the container, so a tap anywhere on the
        // headline behaves the same. It tracks the click and, only for a non-empty link, passes
        // the link to a_2 and to AccountDelegateV3.setAutoOpenUrl.
        View.OnClickListener onClickListener = v -> {
            AccountTrackHelper.trackClick(trackInfo);
            if (!TextUtils.isEmpty(viewAllLinkUrl)) {
                a_2.g(v.getContext(), viewAllLinkUrl);
                AccountDelegateV3.setAutoOpenUrl(viewAllLinkUrl);
            }
        };
        viewMore.setOnClickListener(onClickListener);
        arrowIcon.setOnClickListener(onClickListener);
        headlineContainer.setOnClickListener(onClickListener);
        // Card exposure is reported on every bind, not only the first.
        AccountTrackHelper.trackExposure(trackInfo);
        List<OrderItem> orderItems = component.getOrderItems();
        // A null list is accepted here; the adapter then reports zero rows.
        orderAdapter.setItems(trackInfo, orderItems);
        Logistics logistics = component.getLogistics();
        // With no Logistics object the banner keeps whatever visibility and indicator state an
        // earlier bind left.
        if (logistics != null) {
            List<LogisticsItem> logisticsItems = logistics.getLogisticsItems();
            if (logisticsItems == null || logisticsItems.isEmpty()) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                // The adapter is created and attached once per holder; later binds only replace
                // its data.
                if (logisticsAdapter == null) {
                    logisticsAdapter = new LogisticsAdapter();
                    bannerView.setAdapter(logisticsAdapter);
                }
                logisticsAdapter.updateLogistics(logistics, logisticsItems);
                int size = logisticsItems.size();
                // Only more than one item needs a page count. Returning here skips hideIndicator:
                // two items set a count of 2 and keep the indicator, while one item falls through
                // and hides it.
                if (size > 1) {
                    bannerView.setBannerCount(logisticsItems.size());
                    return;
                }
            }
            // Reached for an empty or missing item list as well as for a single item.
            bannerView.hideIndicator();
        }
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return d_2.b(parent, R.layout.arise_account_recycler_item_order, parent, false);
    }

    public MyOrdersVH(@NonNull Context context, LazTradeEngine tradeEngine, Class bean) {
        super(context, tradeEngine, bean);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        headlineTitle = itemView.findViewById(R.id.tv_headline_title);
        viewMore = itemView.findViewById(R.id.tv_headline_viewmore);
        headlineContainer = itemView.findViewById(R.id.headline_container);
        arrowIcon = itemView.findViewById(R.id.ig_arrow);
        dividerLine = itemView.findViewById(R.id.view_line);
        orderRecyclerView = itemView.findViewById(R.id.rv_order);
        // The layout manager gets the application context rather than the item view's context.
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(LazGlobal.application, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderAdapter();
        orderRecyclerView.setAdapter(orderAdapter);
        bannerView = itemView.findViewById(R.id.banner_view);
    }

    /**
     * Adapter for the order rows. It holds the list and the card TrackInfo set by setItems, and
     * passes that TrackInfo with each row's own TrackInfo to exposure and click tracking.
     */
    private static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

        private List<OrderItem> orderItems;
        private TrackInfo trackInfo;

        public OrderAdapter() {
            orderItems = new ArrayList<>();
            // Empty defaults let counting and tracking work before the first setItems; setItems
            // may later store a null list.
            trackInfo = new TrackInfo();
        }

        class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView title;
            public TextView bubbleView;
            public ViewGroup container;

            public OrderViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_container);
                title = itemView.findViewById(R.id.tv_title);
                bubbleView = itemView.findViewById(R.id.tv_bubble);
                container.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only the container registers this listener, so clicks arrive from that view.
                if (v.getId() == R.id.ll_container) {
                    // Position comes from the adapter. It can be NO_POSITION (-1) during a layout
                    // change; such clicks are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The adapter position indexes orderItems directly, one row per item.
                    OrderItem item = orderItems.get(position);
                    AccountTrackHelper.trackItemClick(trackInfo, item.getTrackInfo());
                    String linkUrl = item.getLinkUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        a_2.g(v.getContext(), linkUrl);
                        AccountDelegateV3.setAutoOpenUrl(linkUrl);
                    }
                }
            }
        }

        @NonNull
        @Override
        public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = d_2.b(parent, R.layout.arise_account_recycler_item_sub_support, parent, false);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
            OrderItem orderItem = orderItems.get(position);
            holder.title.setText(orderItem.getTitle());
            TextView bubbleView = holder.bubbleView;
            String bubbleText = orderItem.getValue();
            // The else branch matters because a recycled row may still show a previous row's
            // bubble.
            if (!TextUtils.isEmpty(bubbleText)) {
                bubbleView.setVisibility(View.VISIBLE);
                bubbleView.setText(bubbleText);
            } else {
                bubbleView.setVisibility(View.GONE);
            }
            // Exposure is reported on every bind, so a row scrolled out and back in reports again.
            AccountTrackHelper.trackItemExposure(trackInfo, orderItem.getTrackInfo());
        }

        @Override
        public int getItemCount() {
            // A My Orders answer without an item list binds null: no order rows.
            return orderItems == null ? 0 : orderItems.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setItems(TrackInfo trackInfo, List<OrderItem> orderItems) {
            this.trackInfo = trackInfo;
            this.orderItems = orderItems;
            // Stores the caller's list reference without copying, so later changes to that list
            // show up here; notifyDataSetChanged redraws every row.
            notifyDataSetChanged();
        }
    }


    /**
     * Feeds the logistics banner. It copies the given items into its own list and keeps the
     * Logistics object for the parent TrackInfo. With two or more items, positions wrap around the
     * real list by modulo.
     */
    public static final class LogisticsAdapter extends RecyclerView.Adapter {
        private ArrayList<LogisticsItem> items = new ArrayList<>();
        private Logistics logistics;

        public final class LogisticsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TUrlImageView backgroundImage, iconImage;
            private FontTextView title, subTitle, eventTime;

            public LogisticsViewHolder(@NonNull View itemView) {
                super(itemView);
                backgroundImage = itemView.findViewById(R.id.iv_logistics_bg);
                iconImage = itemView.findViewById(R.id.iv_logistics_icon);
                title = itemView.findViewById(R.id.tv_logistics_title);
                subTitle = itemView.findViewById(R.id.tv_logistics_desc);
                eventTime = itemView.findViewById(R.id.tv_logistics_date);
                itemView.setOnClickListener(this);
            }


            /**
             * Views are recycled, so each branch resets state a previous item may have left.
             */
            public void bindItem(LogisticsItem logisticsItem) {
                backgroundImage.setImageUrl(logisticsItem.getBackgroundImage());
                String backgroundColor = logisticsItem.getBackgroundColor();
                // A non-empty color goes through Color.parseColor, which throws
                // IllegalArgumentException on text it cannot parse. An empty one leaves the view's
                // previous background color in place.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    backgroundImage.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                iconImage.setImageUrl(logisticsItem.getIconUrl());
                String strSubTitle = logisticsItem.getSubTitle();
                // With no subtitle the title may use two lines; with one, the title is held to a
                // single line.
                if (TextUtils.isEmpty(strSubTitle)) {
                    subTitle.setVisibility(View.GONE);
                    title.setMaxLines(2);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(strSubTitle);
                    title.setMaxLines(1);
                }
                title.setText(logisticsItem.getTitle());
                eventTime.setText(logisticsItem.getEventTime());
            }

            @Override
            public void onClick(View v) {
                // The endless item count lets the layout position exceed the list size, and the
                // modulo maps it back: with 3 items, position 7 picks item 7 % 3 = 1.
                int position = getLayoutPosition();
                if (position >= 0 && (items != null) && !items.isEmpty()) {
                    LogisticsItem logisticsItem = items.get(position % items.size());
                    AccountTrackHelper.trackItemClick(logistics.getTrackInfo(), logisticsItem.getTrackInfo());
                    String linkUrl = logisticsItem.getLinkUrl();
                    if (TextUtils.isEmpty(linkUrl)) {
                        return;
                    }
                    // This click path uses a_2.j, while the headline and order rows use a_2.g, and
                    // it does not call AccountDelegateV3.setAutoOpenUrl.
                    a_2.j(v.getContext(), linkUrl);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = d_2.b(parent, R.layout.arise_account_recycler_item_sub_logistics, parent, false);
            // Each banner page is made to match its parent in both width and height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new LogisticsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            int size = items.size();
            // more than one item: report an endless count so the banner can loop
            if (size > 1) {
                return Integer.MAX_VALUE;
            } else {
                // Zero or one item gives the real count, so an empty list produces no binds and no
                // modulo by zero.
                return size;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Wraps the possibly huge position back into the real list; the divisor is non-zero
            // because an empty list yields a count of 0 and so no binds.
            LogisticsItem item = items.get(position % items.size());
            ((LogisticsViewHolder) holder).bindItem(item);
            AccountTrackHelper.trackItemExposure(logistics.getTrackInfo(), item.getTrackInfo());
        }

        @SuppressLint("NotifyDataSetChanged")
        public void updateLogistics(Logistics logistics, List<LogisticsItem> logisticsItems) {
            if (items == null) {
                items = new ArrayList<>();
            }
            this.logistics = logistics;
            // onBindData calls this only with a non-empty list, so logistics-level exposure is
            // sent on every such bind.
            if (logisticsItems.size() > 0) {
                AccountTrackHelper.trackExposure(logistics.getTrackInfo());
            }
            // The adapter clears its own list and copies the items into it rather than keeping the
            // caller's list, so later changes to that list do not reach the banner until the next
            // update.
            items.clear();
            items.addAll(logisticsItems);
            notifyDataSetChanged();
        }

    }
}
