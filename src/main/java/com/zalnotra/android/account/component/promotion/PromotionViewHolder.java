/*
 * Renders the promotion header row. initView caches the title, view-all label, arrow and container
 * views, and onBindData fills them from a PromotionComponent and reports an exposure. One click
 * listener is attached to the label, the arrow and the whole container, so a tap on any of them
 * opens the component's view-all link and reports a click. initView must run before onBindData,
 * because binding uses the cached views.
 */
package com.zalnotra.android.account.component.promotion;

import android.content.Context;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.account.component.base.AccountTrackHelper;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.delegate.AccountDelegateV3;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zaldelio.android.R;

public final class PromotionViewHolder extends AbsLazTradeViewHolder {
    /**
     * Shared factory instance handed to the engine.
     */
    public static final PromotionHolderFactory FACTORY = new PromotionHolderFactory();
    private View arrowView;
    private ViewGroup container;
    private TextView titleView;
    /**
     * Track info of the latest bound component; the click handler reads this field when the tap
     * happens.
     */
    private TrackInfo trackInfo;
    private TextView viewAllView;

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return d_2.b(viewGroup, R.layout.arise_account_recycler_item_promotion, viewGroup, false);
    }

    public PromotionViewHolder(@NonNull Context context, LazTradeEngine lazTradeEngine, Class cls) {
        super(context, lazTradeEngine, cls);
    }

    @Override
    protected final void initView(@NonNull View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_headline_title);
        this.viewAllView = (TextView) view.findViewById(R.id.tv_headline_viewmore);
        this.arrowView = view.findViewById(R.id.ig_arrow);
        this.container = (ViewGroup) view.findViewById(R.id.headline_container);
    }

    @Override
    protected final void onBindData(Object data) {
        PromotionComponent promotionComponent = (PromotionComponent) data;
        String title = promotionComponent.getTitle();
        String viewAllText = promotionComponent.getViewAllText();
        TrackInfo componentTrackInfo = promotionComponent.getTrackInfo();
        this.titleView.setText(title);
        // Empty or missing text hides the label with GONE so it takes no space; the arrow stays
        // visible either way.
        if (TextUtils.isEmpty(viewAllText)) {
            this.viewAllView.setVisibility(View.GONE);
        } else {
            this.viewAllView.setVisibility(View.VISIBLE);
            this.viewAllView.setText(viewAllText);
        }
        this.trackInfo = componentTrackInfo;
        // An exposure is reported on every bind, so binding the same component again reports
        // again.
        AccountTrackHelper.trackExposure(componentTrackInfo);
        String viewAllLinkUrl = promotionComponent.getViewAllLinkUrl();
        // A new listener is made on each bind and captures this bind's link, so a recycled holder
        // does not open the previous component's link.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With an empty link the tap does nothing and no click is reported.
                if (!TextUtils.isEmpty(viewAllLinkUrl)) {
                    com.huawei.secure.android.common.encrypt.aes.a_2.g(view.getContext(), viewAllLinkUrl);
                    AccountDelegateV3.setAutoOpenUrl(viewAllLinkUrl);
                    AccountTrackHelper.trackClick(PromotionViewHolder.this.trackInfo);
                }
            }
        };
        this.viewAllView.setOnClickListener(listener);
        this.arrowView.setOnClickListener(listener);
        this.container.setOnClickListener(listener);
    }
}
