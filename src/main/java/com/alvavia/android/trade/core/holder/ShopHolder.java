/*
 * Binds a shop header row in the cart: a selection checkbox, logo, shop name, link arrow and
 * voucher button. onBindData sets each part's visibility, click listeners and styling from the
 * ShopComponent. It sizes the logo from dimensions in its URL or, failing that, from the loaded
 * image via LogoSizeListener, and attaches ShopNameLayoutListener to keep the name clear of the
 * voucher button. onClick dispatches on the clicked view id: checkbox changes are written into the
 * component and posted on the event center, logo, name and arrow open the shop link, and the
 * voucher button opens a VoucherPanel whose callback posts the same event. Clicks are also
 * reported through trackEvent.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvavia.android.trade.core.component.ShopComponent;
import com.alvavia.android.trade.core.mode.entity.ActionButton;
import com.alvavia.android.trade.core.mode.entity.Checkbox;
import com.alvavia.android.trade.core.panel.voucher.VoucherPanel;
import com.alvavia.android.trade.core.panel.voucher.VoucherPanelListener;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;

import java.util.HashMap;

public final class ShopHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    public static final ViewHolderFactory<View, ShopComponent, ShopHolder> CREATOR = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new ShopHolder(context, engine, ShopComponent.class);
        }
    };
    private TUrlImageView logoView;
    /**
     * Name, arrow and voucher button are package-private so ShopNameLayoutListener can measure and
     * resize them.
     */
    FontTextView nameView;
    IconFontTextView arrowView;
    FontTextView voucherButton;
    private CheckBox selectBox;

    @Override
    public final void onClick(View view) {
        // Clicks arriving before any bind are ignored.
        if (this.data == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.laz_trade_shop_checkbox) {
            // A CheckBox has already toggled itself when its click listener runs, so isChecked is
            // the new state. That state is stored in the component and reported as select_item or
            // unselect_item.
            boolean isSelected = selectBox.isChecked();
            ((ShopComponent)data).getCheckbox().setSelected(isSelected); // update checkbox status
            eventCenter.postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context).setData(data).build()); // notify event
            this.trackEvent((ShopComponent)data, isSelected? "select_item": "unselect_item");
        } else if (R.id.laz_trade_shop_logo == id || R.id.laz_trade_shop_name == id || R.id.laz_trade_shop_arrow == id) {
            // These three views only get this listener when the link is non-empty at bind time.
            // The URL is opened through the engine's TradeRouter and then tracked as shop_page.
            String shopUrl = ((ShopComponent)data).getLink();
            if (!TextUtils.isEmpty(shopUrl)) {
                TradeRouter x = engine.getRouter(TradeRouter.class);
                String spm = String.format("spm=%s.cart.seller.shop_page", "");
                x.openUrl(context, null, !shopUrl.contains("")
                        ? android.support.v4.media.d_2.c(shopUrl, shopUrl.indexOf("?") != -1 ? "&" : "?", spm) : shopUrl);
                trackEvent((ShopComponent)data, "shop_page");
            }
        } else if (R.id.btn_laz_trade_shop_voucher_action == id) {
            // The click is tracked before the login and seller checks, so it is recorded even when
            // no panel opens. Any exception while building or showing the panel is dropped, and
            // the click then does nothing further.
            this.trackEvent((ShopComponent)data, "get_voucher");
            String sellerId = ((ShopComponent)data).getSellerId();
            if (LazAccountProvider.getInstance().isLoggedIn() && !TextUtils.isEmpty(sellerId)) {
                try {
                    VoucherPanel panel = new VoucherPanel(this.context);
                    panel.init(engine, sellerId, new VoucherPanelCallback());
                    panel.show();
                } catch (Exception e) {}
            }
        }
    }

    @Override
    protected final void onBindData(Object data) {
        ShopComponent component = (ShopComponent)data;
        // Without checkbox data the box is hidden and loses its listener. A disabled box also gets
        // no listener and shows its state only through one of two disabled backgrounds; setChecked
        // is not called in that branch.
        Checkbox checkboxEntity = component.getCheckbox();
        if (checkboxEntity == null) {
            selectBox.setVisibility(View.GONE);
            selectBox.setOnClickListener(null);
        } else {
            selectBox.setVisibility(View.VISIBLE);
            boolean enable = checkboxEntity.enable();
            boolean selected = checkboxEntity.selected();
            if (enable) {
                selectBox.setBackgroundResource(R.drawable.laz_trade_checkbox_button);
                selectBox.setChecked(selected);
                selectBox.setOnClickListener(this);
            } else {
                selectBox.setOnClickListener(null);
                if (selected)
                    selectBox.setBackground(ContextCompat.getDrawable(context, R.drawable.laz_trade_cbx_selected_disable));
                else
                    selectBox.setBackground(ContextCompat.getDrawable(context, R.drawable.laz_trade_cbx_unselected_disable));
            }
        }

        // A round logo URL takes priority and is drawn with a rounded-corners processor; otherwise
        // the plain logo URL is used with a different bitmap processor.
        String shopLogo = component.getRoundLogo();
        if (!TextUtils.isEmpty(shopLogo)) {
            PhenixOptions imageOptions = new PhenixOptions();
            imageOptions.bitmapProcessors = new BitmapProcessor[]{new RoundedCornersBitmapProcessor(0)};
            logoView.setPhenixOptions(imageOptions);
        } else {
            shopLogo = component.getLogo();
            PhenixOptions imageOptions = new PhenixOptions();
            imageOptions.bitmapProcessors = new BitmapProcessor[]{new com.taobao.phenix.compat.effects.b_2(0)};
            logoView.setPhenixOptions(imageOptions);
        }
        if (TextUtils.isEmpty(shopLogo)) {
            logoView.setVisibility(View.GONE);
        } else {
            // The target height is a fixed dimension resource; only the width is derived.
            int logoHeight = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_18dp);
            TUrlImageView logoImgView = logoView;

            // the logo URL ends with "-<width>-<height>.<ext>"; otherwise the image is loaded to measure it
            try {
                // Worked example: for .../logo-120-60.png the last dot and last dash bracket 60,
                // used as the height, and the previous dash and last dash bracket 120, the width.
                // With a logoHeight of 54 the view gets 54 * 120 / 60 = 108 by 54.
                int iconSuffixPos = shopLogo.lastIndexOf(".");
                int iconSplitPos = shopLogo.lastIndexOf("-");
                String iconSizeKey = shopLogo.substring(iconSplitPos + 1, iconSuffixPos);
                int size = Integer.parseInt(iconSizeKey);
                int iconRealWidth = Integer.parseInt(shopLogo.substring(
                                shopLogo.substring(0, iconSplitPos).lastIndexOf("-") + 1, iconSplitPos));
                int imgWidth = logoHeight * iconRealWidth / size;
                ViewGroup.LayoutParams p = logoImgView.getLayoutParams();
                p.width = imgWidth;
                p.height = logoHeight;
                logoImgView.setVisibility(View.VISIBLE);
                logoImgView.setImageUrl(shopLogo);
            } catch (Exception ex) {
                if (TextUtils.isEmpty(shopLogo)) {
                    logoImgView.setVisibility(View.GONE);
                } else {
                    // Reached when parsing fails, for instance with no dash, a dot before the last
                    // dash, a non-numeric part or a zero height. The image is then loaded through
                    // Phenix with a LogoSizeListener, which sizes and shows the view once the
                    // drawable arrives.
                    e_2 request = Phenix.instance().load(shopLogo);
                    request.I(new LogoSizeListener(logoImgView, logoHeight, shopLogo));
                    request.fetch();
                }
            }

        }

        // The voucher button appears only when there is action button data. Its text color falls
        // back to a theme black when the server color cannot be parsed. An exposure event is sent
        // on every bind that shows the button, with tracking errors swallowed.
        ActionButton actionEntity = component.getActionButton();
        if (actionEntity == null) {
            voucherButton.setVisibility(View.GONE);
        } else {
            voucherButton.setVisibility(View.VISIBLE);
            String voucherLabelText = TextUtils.isEmpty(actionEntity.getText())? "" : actionEntity.getText();
            int defaultTextColor = ContextCompat.getColor(context, R.color.arise_trade_text_black);
            int vbtnTextColor = HexColorParser.parseColorOrDefault(actionEntity.getTextColor(), defaultTextColor);
            voucherButton.setText(voucherLabelText);
            voucherButton.setTextColor(vbtnTextColor);
            voucherButton.setOnClickListener(this);
            try {
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(component.getSellerId())) {
                    params.put("sellerid", component.getSellerId());
                }
                params.put("content", "get_voucher");
                CartTracker.trackVoucherExposure(engine, params);
            } catch (Throwable e) {}
        }

        String shopName = TextUtils.isEmpty(component.getShopName()) ? "" : component.getShopName();
        nameView.setText(shopName);

        // This must follow the voucher button's visibility update above. The listener removes
        // itself after its first layout pass, so a new one is added on each bind that shows the
        // button.
        if (voucherButton.getVisibility() == View.VISIBLE) {
            nameView.getViewTreeObserver().addOnGlobalLayoutListener(new ShopNameLayoutListener(this));
        }

        // Without a link the arrow keeps its space but is invisible, and logo, name and arrow lose
        // both click handling and foreground. setForeground needs API 23, hence the version check.
        if (TextUtils.isEmpty(component.getLink())) {
            arrowView.setVisibility(View.INVISIBLE);
            logoView.setOnClickListener(null);
            nameView.setOnClickListener(null);
            arrowView.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               logoView.setForeground(null);
               nameView.setForeground(null);
               arrowView.setForeground(null);
            }
        } else {
            arrowView.setVisibility(View.VISIBLE);
            logoView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            arrowView.setOnClickListener(this);
            ViewUtils2.setNoRippleForeground(logoView, true);
            ViewUtils2.setNoRippleForeground(nameView, true);
            ViewUtils2.setNoRippleForeground(arrowView, true);
        }

        engine.getTradePage();
    }

    /**
     * Passed to each VoucherPanel; when the panel reports a change, it posts the current component
     * on the event center with the same event code as a checkbox change.
     */
    private final class VoucherPanelCallback implements VoucherPanelListener {
        VoucherPanelCallback() {}

        @Override
        public final void onChanged() {
            eventCenter.postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context).setData(data).build()); // notify event
        }
    }

    public ShopHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    /**
     * Maps each click name to its CartTracker call, always including widget_type and adding
     * sellerid when present. Names outside the four cases build the map but send nothing. Any
     * Throwable from tracking is swallowed, so a tracking failure does not reach the click
     * handler.
     */
    private void trackEvent(ShopComponent component, String buttonName) {
        if (component == null || TextUtils.isEmpty(buttonName)) {
            return;
        }
        try {
            HashMap<String, String> shopInfo = new HashMap<>();
            if (!TextUtils.isEmpty(component.getSellerId())) {
                shopInfo.put("sellerid", component.getSellerId());
            }
            shopInfo.put("widget_type", buttonName);
            switch(buttonName) {
                case "select_item":
                case "unselect_item":
                    CartTracker.trackSelectClick(engine, shopInfo);
                    break;
                case "get_voucher":
                    CartTracker.trackGetVoucherClick(engine, shopInfo);
                    break;
                case "shop_page":
                    CartTracker.trackShopPageClick(engine, shopInfo);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {}
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_shop, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        RelativeLayout shopBar = view.findViewById(R.id.layout_laz_trade_shop_bar); // shop bar
        selectBox = view.findViewById(R.id.laz_trade_shop_checkbox); // shop item selection
        voucherButton = view.findViewById(R.id.btn_laz_trade_shop_voucher_action); // voucher button
        logoView = view.findViewById(R.id.laz_trade_shop_logo); // shop logo
        nameView = view.findViewById(R.id.laz_trade_shop_name); // shop name
        arrowView = view.findViewById(R.id.laz_trade_shop_arrow); // shop arrow
    }
}
