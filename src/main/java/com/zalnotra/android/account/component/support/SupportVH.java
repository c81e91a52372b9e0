/*
 * Renders the support section: a header title above a nested RecyclerView with one row per
 * SupportItem. initView hides the header's view-more label and arrow and installs a vertical list
 * with a private adapter. onBindData sets the title, reports the section exposure and hands the
 * section TrackInfo and the items to the adapter. Each row reports its own exposure when bound;
 * when tapped, it reports a click and then follows one of two paths, chosen by the item's login
 * requirement and the current login state.
 */
package com.zalnotra.android.account.component.support;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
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
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.component.support.bean.SupportItem;
import com.zalnotra.android.account.delegate.AccountDelegateV3;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class SupportVH extends AbsLazTradeViewHolder {
    public static final SupportHolderFactory FACTORY = new SupportHolderFactory();
    private SupportAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TrackInfo trackInfo;

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return d_2.b(viewGroup, R.layout.arise_account_recycler_item_support, viewGroup, false);
    }

    public SupportVH(@NonNull Context context, LazTradeEngine lazTradeEngine, Class cls) {
        super(context, lazTradeEngine, cls);
    }

    @Override
    protected final void initView(@NonNull View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_headline_title);
        ((TextView) view.findViewById(R.id.tv_headline_viewmore)).setVisibility(View.GONE);
        view.findViewById(R.id.ig_arrow).setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_support);
        Application application = LazGlobal.application;
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the order unreversed; the
        // application context is used, not the view's context.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(application, 1, false));
        this.adapter = new SupportAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected final void onBindData(Object data) {
        SupportComponent supportComponent = (SupportComponent) data;
        String title = supportComponent.getTitle();
        TrackInfo componentTrackInfo = supportComponent.getTrackInfo();
        this.titleView.setText(title);
        this.trackInfo = componentTrackInfo;
        AccountTrackHelper.trackExposure(componentTrackInfo);
        // The section trackInfo is passed along with the items, so row events stay tied to the
        // section that was just bound.
        this.adapter.setItems(this.trackInfo, supportComponent.getItemList());
    }

    private static class SupportAdapter extends RecyclerView.Adapter {
        /**
         * Never null: both the constructor and setItems store a list.
         */
        private List<SupportItem> items;
        /**
         * Section-level tracking data sent with every row exposure and click.
         */
        private TrackInfo trackInfo;

        class SupportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ViewGroup container;
            public TextView title;
            public TextView bubbleView;

            public SupportViewHolder(@NonNull View view) {
                super(view);
                this.container = (ViewGroup) view.findViewById(R.id.ll_container);
                this.title = (TextView) view.findViewById(R.id.tv_title);
                this.bubbleView = (TextView) view.findViewById(R.id.tv_bubble);
                // Only the container is clickable, and onClick checks its id as well.
                this.container.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ll_container) {
                    // The position is read at click time, so it can be NO_POSITION (-1) during a
                    // layout change, in which case the click is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SupportItem supportItem = SupportAdapter.this.items.get(adapterPosition);
                    // The click is reported before the link check, so taps on rows without a link
                    // are still tracked.
                    AccountTrackHelper.trackItemClick(SupportAdapter.this.trackInfo, supportItem.getTrackInfo());
                    String linkUrl = supportItem.getLinkUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        boolean isNeedLogin = supportItem.isNeedLogin();
                        Context context = view.getContext();
                        // The first branch runs when the item needs no login or the user is logged
                        // in; a logged-out user tapping a login-only item takes the second branch,
                        // which receives only the context and not the link.
                        if (!isNeedLogin || LazAccountProvider.getInstance().isLoggedIn()) {
                            com.huawei.secure.android.common.encrypt.aes.a_2.j(context, linkUrl);
                        } else {
                            com.huawei.secure.android.common.encrypt.aes.a_2.k(context);
                        }
                        // Runs for every login-only item whether or not the user was logged in, so
                        // setAutoOpenUrl records the link after either branch above.
                        if (isNeedLogin) {
                            AccountDelegateV3.setAutoOpenUrl(linkUrl);
                        }
                    }
                }
            }
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // A single row layout is used, so the view-type argument is ignored.
            View view = d_2.b(viewGroup, R.layout.arise_account_recycler_item_sub_support, viewGroup, false);
            return new SupportViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            SupportViewHolder supportViewHolder = (SupportViewHolder) viewHolder;
            SupportItem supportItem = this.items.get(i);
            supportViewHolder.title.setText(supportItem.getTitle());
            TextView textView = supportViewHolder.bubbleView;
            // The bubble appears only when value is non-empty; otherwise GONE removes it from the
            // row layout.
            if (!TextUtils.isEmpty(supportItem.getValue())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(supportItem.getValue());
            } else {
                textView.setVisibility(View.GONE);
            }
            // Reported on every bind, so a row scrolled back into view is reported again.
            AccountTrackHelper.trackItemExposure(this.trackInfo, supportItem.getTrackInfo());
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * These defaults let getItemCount return 0, and give the tracking calls a non-null
         * TrackInfo, before the first setItems.
         */
        public SupportAdapter() {
            this.items = new ArrayList();
            this.trackInfo = new TrackInfo();
        }

        @SuppressLint({"NotifyDataSetChanged"})
        public void setItems(TrackInfo trackInfo, List<SupportItem> list) {
            this.trackInfo = trackInfo;
            this.items = list != null ? list : new ArrayList<>();
            notifyDataSetChanged();
        }
    }
}
