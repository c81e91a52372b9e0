/*
 * Binds a content row of the address form: a title, a required marker and an optional action made
 * of an icon and a title. On bind, margins are adapted for one role type, text and visibility come
 * from the ContentComponent, and when the button info carries a link, a ContentButtonClickListener
 * is attached to both the icon and the action title. A tap then reaches openLocationPicker, which
 * builds parameters from the link and the hosting activity and hands them to TradeLocationManager.
 */
package com.alvavia.android.address.form.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.form.component.ContentComponent;
import com.alvavia.android.address.form.component.entity.TextInfo;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;

public final class ContentViewHolder extends AddressViewHolder {
    /**
     * Factory that creates this holder with ContentComponent as its data class.
     */
    public static final ViewHolderFactory<View, ContentComponent, ContentViewHolder> factory = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new ContentViewHolder(context, lazTradeEngine, ContentComponent.class);
        }
    };


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI Widgets
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private LinearLayout contentLayout;

    private FontTextView titleView;

    private FontTextView requiredView;

    private LinearLayout actionLayout;

    private TUrlImageView actionIcon;

    private FontTextView actionTitle;


    public ContentViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataClass) {
        super(context, engine, dataClass);
    }

    @Override
    protected final void onBindData(@SuppressWarnings("unused") Object fields) {
        ContentComponent component = (ContentComponent) fields;
        // The role type is read from the engine's stash on every bind, and margins are only
        // adjusted when it equals "ADDRESS_PAGE_ES_V5".
        String roleType = engine.getStashedObject(String.class, "role_type");
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            // Margins can only be set on MarginLayoutParams; other layout params leave the row as
            // it is.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                Float topMargin = component.getTopMarginFloat();
                Float bottomMargin = component.getBottomMarginFloat();
                // A null margin leaves the current value in place, which on a reused view may come
                // from an earlier bind.
                if (topMargin != null) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, topMargin);
                }
                if (bottomMargin != null) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, bottomMargin);
                }
            }
        }
        titleView.setText(component.getValue());
        // GONE rather than INVISIBLE, so a non-required field reserves no space for the marker.
        requiredView.setVisibility(component.isRequired() ? View.VISIBLE : View.GONE);

        TextInfo buttonInfo = component.getButtonTextInfo();
        if (buttonInfo == null) {
            actionLayout.setVisibility(View.GONE);
        } else {
            // With button info but an empty link, the action is hidden as well.
            if (!TextUtils.isEmpty(buttonInfo.link)) {
                actionLayout.setVisibility(View.VISIBLE);
                String icon = component.getIcon();
                // An empty icon URL skips setImageUrl, so the icon view keeps the image it already
                // shows.
                if (!TextUtils.isEmpty(icon)) {
                    actionIcon.setImageUrl(icon);
                }
                buttonInfo.setTextInfo(actionTitle);

                // One listener instance serves both the icon and the title, so either tap opens
                // the same picker with this bind's info and component.
                ContentButtonClickListener clickListener = new ContentButtonClickListener(this, buttonInfo, component);
                actionIcon.setOnClickListener(clickListener);
                actionTitle.setOnClickListener(clickListener);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the parent only supplies layout params and the view
        // is not added to it here.
        return inflater.inflate(R.layout.arise_address_recycler_item_content, viewGroup, false);
    }

    @Override
    protected final void initView(@NonNull View rootView) {
        contentLayout = rootView.findViewById(R.id.ll_content);
        titleView = rootView.findViewById(R.id.tv_content_title);
        requiredView = rootView.findViewById(R.id.tv_required);
        actionLayout = rootView.findViewById(R.id.ll_action);
        actionIcon = rootView.findViewById(R.id.iv_action_icon);
        actionTitle = rootView.findViewById(R.id.tv_action_title);
    }


    /**
     * Requires that.context to be an Activity and that.engine to be a DinamicTradeEngine, since
     * both are cast without a check. The activity is passed on only through a WeakReference.
     */
    public static void openLocationPicker(ContentViewHolder that, TextInfo buttonInfo, ContentComponent component) {
        WeakReference<Activity> context = new WeakReference<>((Activity) that.context);
        Chameleon chameleon = ((DinamicTradeEngine) that.engine).getChameleon();
        JSONObject params = new JSONObject();
        // The button link goes under "to_url", and "from" is added only when the context can name
        // its page.
        params.put("to_url", buttonInfo.link);
        if (that.context instanceof PageNameProvider) {
            params.put("from", ((PageNameProvider) that.context).getPageName());
        }
        // skipExtend stays false unless the context is an AbsActivity that reports isMiniCheckout.
        boolean skipExtend = false;
        if (that.context instanceof AbsActivity) {
            skipExtend = ((AbsActivity) that.context).isMiniCheckout();
        }

        // The picker gets the dialog center from the engine's Chameleon instance, the fixed key
        // "address_single_location" and the component's own data.
        TradeLocationManager.requestLocationForPudo(context, chameleon.getDialogCenter(), params, "address_single_location", component.getComponentData(), skipExtend);
    }
}
