/*
 * Renders the payment block of a parcel order. It shows an optional help icon and title that open
 * a URL, and a row of action buttons built from the component's operation list. The factory
 * creates the holder, createView and initView inflate the layout and look up its three views, and
 * onBindData fills them each time the holder is bound. Because one holder can be bound to
 * different data, each bind clears the actions row and sets the help views' visibility, and their
 * listeners where the data calls for it, before adding new content. Help clicks go through
 * onClick, which reads the URL back from the clicked view's tag. Each action button gets its own
 * listener that opens its operation's URL through the router and posts a tracking event.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.OrderPayComponent;
import com.zalnotra.android.logistics.parcel.component.entity.OrderOperation;
import com.zalnotra.android.logistics.parcel.component.entity.PayHelp;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class OrderPayHolder extends AbsLazTradeViewHolder implements View.OnClickListener {

    /**
     * Builds a holder tied to OrderPayComponent, so onBindData can cast its data to that class.
     */
    public static final ViewHolderFactory<View, OrderPayComponent, OrderPayHolder> orderPayFactory = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderPayHolder(context, engine, OrderPayComponent.class);
        }
    };

    /**
     * Help views, filled from PayHelp. When a non-empty action URL is bound, their tags hold that
     * URL.
     */
    private TUrlImageView helpIcon;
    private TextView helpTitle;
    /**
     * Parent of the generated action buttons. It is emptied and refilled on every bind.
     */
    private ViewGroup actionsContainer;

    public OrderPayHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_order_pay, parent, false);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        helpIcon = itemView.findViewById(R.id.iv_laz_logistics_parcel_order_help_icon);
        helpTitle = itemView.findViewById(R.id.tv_laz_logistics_parcel_order_help_title);
        actionsContainer = itemView.findViewById(R.id.layout_laz_logistics_parcel_order_actions);
    }

    @Override
    protected void onBindData(Object data) {
        // The cast throws ClassCastException if the engine binds any other component type to this
        // holder.
        OrderPayComponent component = (OrderPayComponent) data;

        // bind help info
        PayHelp help = component.getPayHelp();
        // Without help data, both help views are hidden and made non-clickable. Their tags keep
        // whatever the last bind set, but onClick cannot run while no listener is attached.
        if (help == null) {
            helpIcon.setOnClickListener(null);
            helpTitle.setOnClickListener(null);
            helpIcon.setVisibility(View.GONE);
            helpTitle.setVisibility(View.GONE);
        } else {
            String actionUrl = help.getActionUrl();
            // A missing icon hides only the icon. The title still shows, so a help entry with text
            // but no icon stays visible.
            if (TextUtils.isEmpty(help.getIcon())) {
                helpIcon.setVisibility(View.GONE);
            } else {
                helpIcon.setImageUrl(help.getIcon());
                helpIcon.setVisibility(View.VISIBLE);
            }

            // A null or empty help text becomes "", so the title is shown but blank rather than
            // keeping text from an earlier bind.
            helpTitle.setText(TextUtils.isEmpty(help.getText()) ? "" : help.getText());
            helpTitle.setVisibility(View.VISIBLE);

            // With an empty URL, any tag and listener from an earlier bind of this reused view are
            // cleared, so a click cannot open an older URL.
            if (!TextUtils.isEmpty(actionUrl)) {
                helpIcon.setTag(actionUrl);
                helpTitle.setTag(actionUrl);
                helpIcon.setOnClickListener(this);
                helpTitle.setOnClickListener(this);
            } else {
                helpIcon.setTag(null);
                helpTitle.setTag(null);
                helpIcon.setOnClickListener(null);
                helpTitle.setOnClickListener(null);
            }
        }

        // bind order actions
        actionsContainer.removeAllViews();
        List<OrderOperation> operations = component.getOperations();
        // A null or empty operation list hides the row entirely. A list whose entries are all
        // skipped by createActionButton leaves the row visible but empty.
        if (operations != null && operations.size() > 0) {
            actionsContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One params object, with a left margin from a_2.d called with 16.0F, is shared by
            // every button added in this loop. It is created fresh on each bind.
            lp.leftMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 16.0F);
            for (OrderOperation operation : operations) {
                FontTextView operationButton = createActionButton(operation);
                // createActionButton returns null for a null operation or one without text, so
                // such entries add no button.
                if (operationButton != null) {
                    actionsContainer.addView(operationButton, lp);
                }
            }
        } else {
            actionsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the help icon and title, told apart by view id. Action buttons use
        // their own listeners, so they never reach this method.
        int vId = v.getId();
        if (R.id.iv_laz_logistics_parcel_order_help_icon == vId
                || R.id.tv_laz_logistics_parcel_order_help_title == vId) {
            Object urlObj = v.getTag();
            // The tag is set whenever these listeners are attached, so a null tag here only guards
            // against a view bound without a URL.
            if (urlObj != null) {
                String actionUrl = String.valueOf(urlObj);
                engine.getRouter(LogisticsRouter.class).openUrl(context, null, actionUrl);
                // Tracking code 55005 is posted only after the URL has been handed to the router.
                eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55005).build());
            }
        }
    }

    private FontTextView createActionButton(OrderOperation operation) {
        // Returning null here is the signal onBindData uses to skip the operation.
        if (operation == null || TextUtils.isEmpty(operation.text)) {
            return null;
        }

        FontTextView result = new FontTextView(context);
        result.setText(operation.text);
        result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // Horizontal padding comes from a_2.d called with 16.0F and vertical padding from the same
        // call with 8.0F.
        result.setPadding(com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 16.0F),
                com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 8.0F),
                com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 16.0F),
                com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 8.0F));
        result.setBackgroundResource(R.drawable.laz_bg_logistics_action_button);
        // The literal comes first, so a null action falls into the else branch and gets the
        // default white-text style.
        if ("CANCEL".equals(operation.action)) {
            result.setTextColor(ContextCompat.getColor(context, R.color.laz_logistics_txt_secondary_black));
            result.setBackgroundResource(R.drawable.laz_bg_logistics_cancel_button);
            // This event, code 55006, is posted while the button is built, so it fires once per
            // CANCEL operation on every bind, whether or not the user taps it.
            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55006).build());
        }else{
            result.setTextColor(ContextCompat.getColor(context, R.color.laz_logistics_white));
            result.setBackgroundResource(R.drawable.laz_bg_logistics_action_button);
        }
        // The anonymous listener captures this operation, so each button opens its own actionUrl
        // regardless of later binds.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.getRouter(LogisticsRouter.class).openUrl(context, null, operation.actionUrl);
                // After opening the URL, the click posts code 55007 for a CANCEL action and code
                // 55008 for any other action.
                if ("CANCEL".equals(operation.action)){
                    eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55007).build());
                }else{
                    eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55008).build());
                }
            }
        });
        return result;
    }
}
