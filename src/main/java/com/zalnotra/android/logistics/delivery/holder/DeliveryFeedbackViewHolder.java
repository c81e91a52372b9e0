/*
 * Binds the delivery-feedback component to a card with a title, a row of rating labels and a star
 * rating bar. Each bind rebuilds the labels from the component's rating list and posts an exposure
 * track event. It also keeps the rating list and feedback link in package-visible fields.
 * DeliveryRatingListener, installed fresh on each bind, reads those fields when the user picks a
 * star count.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.content.Context;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryFeedbackComponent;
import com.zalnotra.android.logistics.delivery.component.entity.RatingList;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.AriseRatingBarView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class DeliveryFeedbackViewHolder extends AbsLazTradeViewHolder<View, DeliveryFeedbackComponent> {
    /**
     * Factory the view holder indexer can use to make holders for DeliveryFeedbackComponent.
     */
    public static final ViewHolderFactory<View, DeliveryFeedbackComponent, DeliveryFeedbackViewHolder> FACTORY = new ViewHolderFactory<View, DeliveryFeedbackComponent, DeliveryFeedbackViewHolder>() {
        @Override
        public DeliveryFeedbackViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new DeliveryFeedbackViewHolder(context, engine, DeliveryFeedbackComponent.class);
        }
    };

    public DeliveryFeedbackViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DeliveryFeedbackComponent> clazz) {
        super(context, engine, clazz);
    }

    private TextView titleView;
    private AriseRatingBarView ratingBar;
    private LinearLayout tagContainer;
    /**
     * Package-visible so that DeliveryRatingListener can look up the rating for the chosen star
     * index.
     */
    List<RatingList> ratingList;
    /**
     * Package-visible so that DeliveryRatingListener can read the link it opens.
     */
    String feedbackLinks;

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_delivery_feedback, parent, false);
    }

    @Override
    protected void initView(@NonNull View convertView) {
        titleView  = convertView.findViewById(R.id.tv_laz_delivery_feedback_title);
        ratingBar = convertView.findViewById(R.id.rv_laz_delivery_feedback_star);
        tagContainer = convertView.findViewById(R.id.ll_tv_container);
    }


    @Override
    protected void onBindData(DeliveryFeedbackComponent feedbackComponent) {
        // With no component or no rating list, the method returns early, so the holder keeps the
        // views and listener from its previous bind.
        if (feedbackComponent == null || feedbackComponent.getRatingList() == null) {
            return;
        }
        // Posted on every bind, so rebinding the same component reports the exposure again.
        eventCenter.postEvent(DeliveryTrackBuilder.buildTrack(engine, getPageTrackKey(), 63001));

        // An empty title is shown as an empty string.
        String title = TextUtils.isEmpty(feedbackComponent.getTitle()) ? "": feedbackComponent.getTitle();
        titleView.setText(title);

        // Old labels are removed first, so a rebind does not stack a second row of labels.
        tagContainer.removeAllViews();
        ratingList = feedbackComponent.getRatingList();
        if (ratingList != null) {
            // One params object with width 0 and weight equal to the list size is shared by every
            // label. The weights are therefore all equal and the row is split evenly: with 5
            // ratings, each label gets weight 5 out of 25, which is one fifth of the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ratingList.size()
            );
            for (int i = 0; i < ratingList.size(); i++) {
                FontTextView view = new FontTextView(context);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(layoutParams);
                view.setText(TextUtils.isEmpty(ratingList.get(i).getDescription()) ? "": ratingList.get(i).getDescription());
                view.setTextColor(ContextCompat.getColor(context, R.color.colour_tertiary_info));
                // The 12 design unit is scaled to pixels by WvUtils.scaleByDesignWidth, which is
                // why the size unit is COMPLEX_UNIT_PX.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX,WvUtils.scaleByDesignWidth(context, 12));
                view.setTypeface(FontHelper2.loadTypeface(context, 7, null));
                tagContainer.addView(view);
            }
        }
        // Stored before the listener is set, so the listener reads the link of the current bind.
        feedbackLinks = feedbackComponent.getFeedbackLinks();
        LogisticsRouter router = engine.getRouter(LogisticsRouter.class);
        ratingBar.setVisibility(View.VISIBLE);
        // A new listener replaces the old one, and it captures this bind's router and component.
        ratingBar.setOnRatingChangedListener(new DeliveryRatingListener(this,router, feedbackComponent));
    }
}
