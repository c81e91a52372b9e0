/*
 * Builds its row as a single TextView in createView, keeps it in initView, and fills it in
 * onBindData. Binding relies on initView having stored titleView first; otherwise setText would
 * fail on a null view.
 */
package com.alvavia.android.payment.paymentresult.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.paymentquery.component.biz.FeedbackComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;

/**
 * Native row of the payment result feedback component, used when no template renders it: shows
 * the component's title and hides itself when there is none.
 */
public final class ResultFeedbackVH extends AbsCommonDxViewHolder<View, FeedbackComponent> {

    /**
     * Each holder the factory makes is tied to FeedbackComponent.class, the type passed to the
     * base holder.
     */
    public static final ViewHolderFactory<View, FeedbackComponent, ResultFeedbackVH> HOLDER_FACTORY =
            new ViewHolderFactory<View, FeedbackComponent, ResultFeedbackVH>() {
                @Override
                public ResultFeedbackVH createViewHolder(Context context, LazTradeEngine engine) {
                    return new ResultFeedbackVH(context, engine, FeedbackComponent.class);
                }
            };

    private TextView titleView;

    public ResultFeedbackVH(@NonNull Context context, LazTradeEngine engine, Class<? extends FeedbackComponent> cls) {
        super(context, engine, cls);
    }

    @Override
    protected void onBindData(FeedbackComponent component) {
        // A component with no fields, or fields without "title", gives null here.
        String title = component.getFields() != null ? component.getFields().getString("title") : null;
        titleView.setText(title);
        // A null or "" title hides the whole holder, so an empty feedback row takes no space.
        setHolderVisible(!TextUtils.isEmpty(title));
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Turns 12dp into pixels by screen density: density 2.75 gives 33, density 1.5 gives 18.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The cast holds because createView returns a bare TextView as the holder's root view.
        titleView = (TextView) view;
    }
}
