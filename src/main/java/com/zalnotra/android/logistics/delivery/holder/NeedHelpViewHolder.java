/*
 * Shows a tappable help row whose title, icon and target link come from a NeedHelpComponent, and
 * opens that link through the engine's LogisticsRouter when tapped. createView inflates the row,
 * initView caches its child views, onBindData fills them and stores the link as the row's tag, and
 * onClick reads that tag back. Binding and tapping each post a tracking event built by
 * DeliveryTrackBuilder, with key suffixes 68001 and 68002.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.R;
import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.component.biz.NeedHelpComponent;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;

public final class NeedHelpViewHolder extends AbsLazTradeViewHolder<View, NeedHelpComponent> implements View.OnClickListener {
    /**
     * Each call returns a new holder bound to the given context and engine, typed for
     * NeedHelpComponent.
     */
    public static final ViewHolderFactory<View, NeedHelpComponent, NeedHelpViewHolder> FACTORY = new ViewHolderFactory<View, NeedHelpComponent, NeedHelpViewHolder>() {
        @Override
        public final NeedHelpViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new NeedHelpViewHolder(context, engine, NeedHelpComponent.class);
        }
    };

    /**
     * Clickable row; its tag carries the link string from onBindData to onClick.
     */
    private View layoutNeedHelp;

    private TUrlImageView iconView;
    private FontTextView titleView;
    private View linkIcon;

    @Override
    protected final void onBindData(NeedHelpComponent data) {
        // 1. 字段解析
        NeedHelpComponent component = data;

        // Posted on every bind, so a row that is rebound posts the event again.
        eventCenter.post(DeliveryTrackBuilder.buildTrack(this.engine, getPageTrackKey(), 68001));

        // 2. 填写页面字段
        titleView.setText(component.getString("title"));
        iconView.setImageUrl(component.getString("icon"));
        // Keeping the link in the view tag lets onClick work without holding a reference to the
        // component.
        layoutNeedHelp.setTag(component.getString("url"));
        // The listener is set even when the link is empty; only the arrow below is hidden, e.g.
        // url "" sets linkIcon to GONE while the row stays clickable.
        layoutNeedHelp.setOnClickListener(this);

        // 没有跳转链接时隐藏箭头图标
        linkIcon.setVisibility(TextUtils.isEmpty(component.getString("url")) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected final void initView(@NonNull View view) {
        // These fields are used in onBindData, so binding relies on initView having run on the
        // inflated view first.
        titleView = (FontTextView)view.findViewById(R.id.title);
        iconView = (TUrlImageView)view.findViewById(R.id.icon);

        layoutNeedHelp = view.findViewById(com.zaldelio.android.R.id.layout_need_help);
        ViewUtils2.setNoRippleForeground(layoutNeedHelp, true);

        linkIcon = view.findViewById(com.zaldelio.android.R.id.link_icon);
    }

    public NeedHelpViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return inflater.inflate(com.zaldelio.android.R.layout.laz_logistics_component_need_help, viewGroup, false);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on onBindData having stored a String, or null, as the tag.
        String url = (String)v.getTag();
        // 路由框架
        engine.getRouter(LogisticsRouter.class).openUrl(context, null, url);
        eventCenter.post(DeliveryTrackBuilder.buildTrack(this.engine, getPageTrackKey(), 68002));
    }
}
