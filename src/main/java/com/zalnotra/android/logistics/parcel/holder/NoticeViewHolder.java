/*
 * Shows a NoticeComponent as a colored banner with a title, a body text and an optional close
 * button, where the background, icon glyph and text colors are chosen from its status string.
 * onBindData reads the component, makes the container visible, and calls the three status helpers.
 * Each helper maps "INFO", "", "WARN" and "ERROR" to resource ids and falls back to a default for
 * any other value, null included. Tapping close hides the container and removes the component from
 * the engine's trade page.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.parcel.component.biz.NoticeComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class NoticeViewHolder extends AbsLazTradeViewHolder implements View.OnClickListener {

    public final static ViewHolderFactory<View, NoticeComponent, NoticeViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context paramContext, LazTradeEngine engine) {
            return new NoticeViewHolder(paramContext, engine, NoticeComponent.class);
        }
    };

    private ViewGroup container;
    private TextView iconView;
    private FontTextView titleView;
    private FontTextView textView;
    private IconFontTextView closeButton;

    public NoticeViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
        super(context, tradeEngine, componentClass);
    }

    @Override
    protected final void onBindData(Object o){
        NoticeComponent component = (NoticeComponent)o;
        String title = component.getTitle();
        String text = component.getText();
        String status = component.getStatus();
        String actionUrl = component.getActionUrl();

        // Re-showing the container is needed because a close tap sets it to GONE and the same
        // holder can be bound again.
        container.setVisibility(View.VISIBLE);

        container.setBackgroundColor(ContextCompat.getColor(context, getStatusBackgroundColor(status)));
        iconView.setText(getStatusIcon(status));
        int textColor;
        // Example: status "WARN" with title "Delayed" gives an orange background, the warn icon,
        // orange title and icon, and the half orange shade for the body. With no title, the body
        // takes the full orange like the icon.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            // icon use the same color as title
            textColor = getStatusTextColor(status, false);
            iconView.setTextColor(textColor);
        } else {
            titleView.setVisibility(View.VISIBLE);
            textColor = getStatusTextColor(status, false);
            titleView.setTextColor(textColor);
            titleView.setText(title);
            iconView.setTextColor(textColor);
            // text use the half color of title/icon
            textColor = getStatusTextColor(status, true);
        }
        // text/action color depends on whether a title is shown
        textView.setTextColor(textColor);
        // A null body becomes an empty string so setText never receives null.
        text = TextUtils.isEmpty(text) ? "" : text;
        // The body is only clickable when an action URL exists, and in that case the text is first
        // passed through a_2.a with an empty second argument.
        if (!TextUtils.isEmpty(actionUrl)) {
            text = android.taobao.windvane.embed.a_2.a(text, "");
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
        }
        textView.setText(text);

        // The close listener is set or cleared together with visibility, so a hidden close button
        // on a reused holder stays inert.
        if (component.closable()) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(null);
        }
    }

    /**
     * Maps status to a background color resource id. Null or unknown values keep the light blue
     * default, which is also what "" gives. Comparing with the literal on the left means a null
     * status doesn't throw.
     */
    private int getStatusBackgroundColor(String status) {
        int colorId = R.color.laz_logistics_bg_light_blue;;
        if ("INFO".equals(status)) {
            colorId = R.color.laz_logistics_bg_light_green;
        } else if ("".equals(status)) {
            colorId = R.color.laz_logistics_bg_light_blue;
        } else if ("WARN".equals(status)) {
            colorId = R.color.laz_logistics_bg_light_orange;
        } else if ("ERROR".equals(status)) {
            colorId = R.color.laz_logistics_bg_light_pink;
        }
        return colorId;
    }

    /**
     * Returns a string resource id used as the icon glyph. Unlike the color helpers, "" here gets
     * the tip icon while null and unknown statuses get the info icon.
     */
    private int getStatusIcon(String status) {
        int resId = R.string.laz_logistics_notice_icon_info;
        if ("INFO".equals(status)) {
            resId = R.string.laz_logistics_notice_icon_info;
        } else if ("".equals(status)) {
            resId = R.string.laz_logistics_notice_icon_tip;
        } else if ("WARN".equals(status)) {
            resId = R.string.laz_logistics_notice_icon_warn;
        } else if ("ERROR".equals(status)) {
            resId = R.string.laz_logistics_notice_icon_error;
        }
        return resId;
    }

    /**
     * Resolves the text color itself, not a resource id. half picks the lighter shade used for
     * body text under a title, and unknown or null statuses fall back to full blue.
     */
    private int getStatusTextColor(String status, boolean half) {
        int colorId = R.color.laz_logistics_txt_blue;;
        if ("INFO".equals(status)) {
            if (half) {
                colorId = R.color.laz_logistics_txt_green_half;
            } else {
                colorId = R.color.laz_logistics_txt_green;
            }
        } else if ("".equals(status)) {
            if (half) {
                colorId = R.color.laz_logistics_txt_blue_half;
            } else {
                colorId = R.color.laz_logistics_txt_blue;
            }
        } else if ("WARN".equals(status)) {
            if (half) {
                colorId = R.color.laz_logistics_txt_orange_half;
            } else {
                colorId = R.color.laz_logistics_txt_orange;
            }
        } else if ("ERROR".equals(status)) {
            if (half) {
                colorId = R.color.laz_logistics_txt_red_half;
            } else {
                colorId = R.color.laz_logistics_txt_red;
            }
        }
        return ContextCompat.getColor(context, colorId);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_laz_logistics_notice_text:
                break;
            case R.id.icf_laz_logistics_notice_close:
                // The container is hidden here directly, besides removing the component from the
                // trade page; onBindData makes it visible again if the holder is bound again.
                container.setVisibility(View.GONE);
                engine.getTradePage().removeComponent((Component) data);
                break;
            default:
                break;
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_notice, parent, false);
    }

    @Override
    protected final void initView(@NonNull View itemView) {
        container = (ViewGroup) itemView.findViewById(R.id.root_laz_logistics_notice);
        iconView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_notice_icon);
        titleView = (FontTextView) itemView.findViewById(R.id.tv_laz_logistics_notice_title);
        textView = (FontTextView) itemView.findViewById(R.id.tv_laz_logistics_notice_text);
        closeButton = (IconFontTextView) itemView.findViewById(R.id.icf_laz_logistics_notice_close);
        // initView starts the container visible as well, and onBindData repeats this on every
        // bind.
        container.setVisibility(View.VISIBLE);
    }
}
