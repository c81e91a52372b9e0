/*
 * Shows the empty state of the order list: an image, title, message and button, each shown only
 * when its value is non-empty and gone otherwise. Each bind posts an exposure track event (95001)
 * that carries the current tab id when the page is an order list page with tab info. Tapping the
 * button opens the home tab link and posts a click event (95002). Both events use the base
 * holder's page name and are queued only when an event center is present.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.design.button.LazStateButton;
import com.zalnotra.android.order_manager.core.component.basic.EmptyComponent;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;

/**
 * Empty placeholder component
 */
public final class LazOrderEmptyHolder extends LazOrderBaseHolder<View, EmptyComponent>
        implements View.OnClickListener {

    public static final ViewHolderFactory<View, EmptyComponent, LazOrderEmptyHolder> FACTORY =
            new ViewHolderFactory<View, EmptyComponent, LazOrderEmptyHolder>() {
                @Override
                public LazOrderEmptyHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new LazOrderEmptyHolder(context, engine, EmptyComponent.class);
                }
            };

    private TUrlImageView imageView;

    private FontTextView titleView;

    private FontTextView messageView;

    private LazStateButton retryButton;

    public LazOrderEmptyHolder(@NonNull Context context, LazTradeEngine engine, Class dataClz) {
        super(context, engine, dataClz);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_om_component_empty, parent, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        imageView = view.findViewById(R.id.view_center);
        titleView = view.findViewById(R.id.title_view);
        messageView = view.findViewById(R.id.message_view);
        retryButton = view.findViewById(R.id.retry_view);
        // The holder is its own click listener; onClick filters on the retry_view id.
        retryButton.setOnClickListener(this);
        ViewUtils2.setNoRippleForeground(retryButton, true);
    }

    @Override
    protected void onBindData(EmptyComponent component) {
        // A null component hides the whole holder rather than showing any of its views.
        if (component == null) {
            setHolderVisible(false);
            return;
        }
        EmptyComponent emptyComponent = component;
        // Each of the four views is set to VISIBLE or GONE on every bind, so a recycled holder
        // never keeps a view from a previous component.
        if (!TextUtils.isEmpty(emptyComponent.getImage())) {
            imageView.setImageUrl(emptyComponent.getImage());
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(emptyComponent.getTitle())) {
            titleView.setText(emptyComponent.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(emptyComponent.getMessage())) {
            messageView.setText(emptyComponent.getMessage());
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(emptyComponent.getButtonText())) {
            retryButton.setText(emptyComponent.getButtonText());
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }

        // Exposure is posted on every bind, so rebinding the same component posts the event again.
        if (eventCenter != null) {
            HashMap<String, String> map = new HashMap<>();
            // The tab param is added only when the trade page is an ILazOMListPage with tab info;
            // otherwise the event is sent with an empty map.
            if (engine != null && engine.getTradePage() != null
                    && engine.getTradePage() instanceof ILazOMListPage
                    && ((ILazOMListPage) engine.getTradePage()).getTabInfo() != null
            ) {
                map.put("tab", ((ILazOMListPage) engine.getTradePage()).getTabInfo().id);
            }
            // The event is keyed by the page track key with code 95001; the click path below uses
            // 95002.
            TrackEvent.Builder builder = TrackEvent.Builder.create(getPageTrackKey(), 95001);
            builder.setPageName(getTrackInfo());
            builder.addParams(map);
            eventCenter.postQueued(builder.build());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the retry button are ignored.
        if (R.id.retry_view == v.getId()) {
            LazOMRouter router = engine.getRouter(LazOMRouter.class);
            // The spm value is built with String.format, giving spm=a2a4p.order_list.empty_list.1
            // appended after tab=HOME.
            router.openUrl(context,
                    null,
                    "shopapp://native.m.shop.example/maintab?tab=HOME&" +
                            String.format("spm=%s.%s.empty_list.1", "a2a4p", "order_list"));
            if (this.eventCenter != null) {
                TrackEvent.Builder builder = TrackEvent.Builder.create(getPageTrackKey(), 95002);
                builder.setPageName(getTrackInfo());
                this.eventCenter.postQueued(builder.build());
            }
        }
    }
}
