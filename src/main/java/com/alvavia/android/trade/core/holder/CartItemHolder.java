/*
 * Binds one cart item onto a reusable row: selection checkbox, image, title, SKU line, prices,
 * badges, bottom tip, quantity stepper and a swipe menu with wishlist and delete buttons.
 * onBindData stores the item in both component and model, and the click, swipe and quantity
 * handlers all read those fields, so a row must be bound before it can react to input. User
 * actions don't change the cart here. They post queued LazEvents (select, quantity check, add to
 * wishlist, delete) to the engine's event center and send tracking data through CartTracker. Any
 * Throwable from tracking is caught, so a tracking failure never interrupts binding or a click.
 * The swipe menu's open state is saved on the model, so a recycled row reopens or closes to match
 * the item it now shows.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.entity.BaseTip;
import com.alvavia.android.trade.core.mode.entity.Checkbox;
import com.alvavia.android.trade.core.mode.entity.ItemOperate;
import com.alvavia.android.trade.core.mode.entity.ItemPrice;
import com.alvavia.android.trade.core.mode.entity.ItemSku;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.AriseTradeItemBadgeView;
import com.alvavia.android.trade.widget.quantity.ItemQuantityView;
import com.alvavia.android.trade.widget.quantity.QuantityActionListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.trade.kit.widget.swipe.HorizontalSwipeScrollView;
import com.zalnotra.android.trade.kit.widget.swipe.SwipeListener;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the checkbox, image, title, more icon and swipe buttons. It is
 * also registered as the quantity view's action listener in onBindData, so steps in that view come
 * back to increaseQuantity and decreaseQuantity.
 */
public final class CartItemHolder extends AbsCommonDxViewHolder<View, ItemComponent> implements View.OnClickListener,QuantityActionListener {

    /**
     * Builds each holder with ItemComponent as the data class handed to the superclass
     * constructor.
     */
    public static final ViewHolderFactory<View, ItemComponent, CartItemHolder>FACTORY =
            new ViewHolderFactory<View, ItemComponent, CartItemHolder>() {
                @Override
                public final CartItemHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new CartItemHolder(context, engine, ItemComponent.class);
                }
            };
    /**
     * Holds the same object as model once onBindData has run. The checkbox, quantity and swipe
     * menu handlers post their events with this reference.
     */
    protected ItemComponent component;
    /** The item bound last; read by the click and swipe listeners. */
    protected ItemComponent model;
    protected HorizontalSwipeScrollView swipeContainer;
    protected View contentContainer;
    protected View rightSpace;
    protected ViewGroup selectableBlock;
    protected CheckBox checkbox;
    protected TUrlImageView unavailableIcon;
    protected View invalidImageFilter;
    protected TUrlImageView itemImage;
    protected TextView titleText;
    protected TextView skuText;
    protected IconFontTextView skuArrow;
    protected TextView currentPriceText;
    protected TextView originalPriceText;
    protected ViewGroup discountPercentLayout;
    protected TextView discountPercentText;
    protected ItemQuantityView quantityView;
    protected View swipeMenuView;
    protected TUrlImageView wishlistButton;
    protected TUrlImageView deleteButton;
    protected TUrlImageView moreIcon;
    protected ViewGroup discountPriceLayout;
    protected TextView discountPriceText;
    protected TextView discountText;
    private AriseTradeItemBadgeView badgeLayout;
    protected TextView bottomTipText;
    public CartItemHolder(@NonNull Context context, LazTradeEngine engine, Class dataClass) {
        super(context, engine, dataClass);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the list
        // itself adds the row.
        return inflater.inflate(R.layout.laz_trade_component_item,parent,false);
    }

    @Override
    protected final void initView(@NonNull View root) {
        // Views are looked up once per holder here; each onBindData call only updates their
        // content and visibility.
        swipeContainer = root.findViewById(R.id.laz_trade_item_swipe_container);
        contentContainer = root.findViewById(R.id.container_laz_trade_item_content);
        root.findViewById(R.id.v_trade_item_left_space);
        rightSpace = root.findViewById(R.id.v_trade_item_right_space);
        selectableBlock = root.findViewById(R.id.v_trade_item_selectable_block);
        checkbox = root.findViewById(R.id.ckb_laz_trade_item_checkbox);
        unavailableIcon = root.findViewById(R.id.icon_laz_trade_item_unavailable);
        // This icon doesn't depend on the item, so it is loaded once per holder rather than on
        // every bind.
        ImageLoaderUtil.loadImage(unavailableIcon,"https://img.mrvcdn.com/g/tps/imgextra/i3/O1CN01g1prmD1tCg4nQdNG8_!!6000000005866-2-tps-36-36.png");
        invalidImageFilter  = root.findViewById(R.id.laz_trade_invalid_image_filter);
        itemImage = root.findViewById(R.id.iv_laz_trade_item_image);
        titleText = root.findViewById(R.id.tv_laz_trade_item_title);
        skuText = root.findViewById(R.id.tv_laz_trade_item_sku);
        skuArrow = root.findViewById(R.id.laz_trade_item_sku_arrow);
        currentPriceText = root.findViewById(R.id.tv_laz_trade_item_current_price);
        originalPriceText = root.findViewById(R.id.tv_laz_trade_item_original_price);
        // The strike-through flag is OR'd into the existing paint flags so that other flags are
        // kept; it stays set because the same view is reused for every bound item.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountPercentLayout = root.findViewById(R.id.laz_trade_discount_percent_layout);
        discountPercentText = root.findViewById(R.id.laz_trade_discount_percent_text_view);
        quantityView = root.findViewById(R.id.wgt_laz_trade_item_quantity);
        swipeMenuView = root.findViewById(R.id.container_laz_trade_item_swipe_menu);
        wishlistButton = root.findViewById(R.id.iv_laz_trade_item_action_wishlist);
        deleteButton = root.findViewById(R.id.iv_laz_trade_item_action_delete);
        // The delete and wishlist icons are fixed images for every item, so they are also loaded
        // only once.
        ImageLoaderUtil.loadImage(deleteButton,"https://img.mrvcdn.com/g/tps/imgextra/i1/O1CN01soLzDn1R5WevaYVpz_!!6000000002060-2-tps-48-48.png");
        ImageLoaderUtil.loadImage(wishlistButton,"https://img.mrvcdn.com/g/tps/imgextra/i4/O1CN01jDc7nV1Vzde4pMrz1_!!6000000002724-2-tps-48-48.png");
        discountPriceLayout = root.findViewById(R.id.container_laz_trade_item_discount_price);
        discountPriceText = root.findViewById(R.id.tv_laz_trade_item_discount_price);
        discountText = root.findViewById(R.id.tv_laz_trade_item_discount_text);
        badgeLayout = root.findViewById(R.id.laz_trade_badge_layout);
        moreIcon = root.findViewById(R.id.laz_trade_item_more_icon);
        bottomTipText = root.findViewById(R.id.tv_laz_trade_item_bottom_tip);
        // Only the bottom tip gets this typeface; other text views keep the layout's font.
        bottomTipText.setTypeface(FontHelper2.loadTypeface(context, 0, null));
    }

    @Override
    protected final void onBindData(ItemComponent data) {
        // Both fields point to the same item; later listeners read one or the other.
        component = data;
        model = component;
        Checkbox checkboxState = component.getCheckbox();
       // Without checkbox data the whole selection block is hidden and the listener is removed, so
       // a recycled row cannot post a select event for an item that has no checkbox.
       if (checkboxState == null) {
           selectableBlock.setVisibility(View.GONE);
           checkbox.setVisibility(View.GONE);
           checkbox.setOnClickListener(null);
       } else {
           selectableBlock.setVisibility(View.VISIBLE);
           checkbox.setVisibility(View.VISIBLE);
           boolean enable = checkboxState.enable();
           boolean checked = checkboxState.selected();
           // An enabled box uses the selector drawable plus setChecked and takes clicks. A
           // disabled box loses its listener and shows its state only through a fixed drawable:
           // selected-disabled when checked, unselected-disabled otherwise.
           if (enable) {
               checkbox.setBackgroundResource(R.drawable.laz_trade_checkbox_button);
               checkbox.setChecked(checked);
               checkbox.setOnClickListener(this);
           } else {
               checkbox.setOnClickListener(null);
               checkbox.setBackground(ContextCompat.getDrawable(context,checked ?R.drawable.laz_trade_cbx_selected_disable : R.drawable.laz_trade_cbx_unselected_disable));
           }
       }
        // An invalid-group item hides the checkbox even when checkbox data was present and
        // enabled, and shows the unavailable icon in its place; selectableBlock keeps the
        // visibility set above.
        if (this.component.isInvalidGroup()) {
            checkbox.setVisibility(View.GONE);
            unavailableIcon.setVisibility(View.VISIBLE);
        }else {
            unavailableIcon.setVisibility(View.GONE);
        }
        int titleLine = component.getTitleLine();
        // A missing or non-positive line count falls back to two lines; for example 0 gives 2,
        // while 3 stays 3.
        if (titleLine <= 0) {
            titleLine = 2;
        }
        titleText.setMaxLines(titleLine);
        titleText.setText(component.getTitle());
        itemImage.setImageUrl(component.getImg());
        itemImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        ItemSku itemSku = component.getItemSku();
        // The SKU row is hidden, and its click is removed, when there is no SKU or its text is
        // empty. For that reason the SKU click handler only ever runs for an item that has a SKU.
        if (itemSku == null || TextUtils.isEmpty(itemSku.getSkuText())) {
            skuText.setVisibility(View.GONE);
            skuText.setOnClickListener(null);
            skuArrow.setVisibility(View.GONE);
        }else {
            skuText.setVisibility(View.VISIBLE);
            skuText.setText(this.component.getItemSku().getSkuText());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skuText.getLayoutParams();
            skuText.setMaxLines(this.component.getItemSku().getSkuLines());
            // When SKU updates are allowed, the arrow is shown, an exposure is tracked with code
            // 2201 on each bind, and tapping the SKU text goes through HolderClickListener.
            // Otherwise the arrow is hidden and the text takes no clicks.
            if (this.component.isEnableUpdateSku()) {
                skuArrow.setVisibility(View.VISIBLE);
                trackSkuChange(model, 2201);
                skuText.setOnClickListener(new HolderClickListener(this));
            }else {
                skuArrow.setVisibility(View.GONE);
                skuText.setOnClickListener(null);
            }
            skuText.setLayoutParams(params);
        }

        // Each price part is shown only when its value is present. The current price starts grey
        // for an invalid group and black otherwise; a valid item's own colour may replace this
        // further down.
        ItemPrice itemPrice = component.getItemPrice();
        if (itemPrice != null) {
            if (itemPrice.getCurrentPrice() != null) {
                currentPriceText.setText(itemPrice.getCurrentPrice());
                currentPriceText.setVisibility(View.VISIBLE);
                if (model.isInvalidGroup()) {
                    currentPriceText.setTextColor(context.getResources().getColor(R.color.colour_tertiary_info));
                } else {
                    currentPriceText.setTextColor(context.getResources().getColor(R.color.arise_trade_text_black));
                }
            }else {
                currentPriceText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemPrice.getOriginPrice())) {
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.setText(itemPrice.getOriginPrice());
            }else {
                originalPriceText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemPrice.getPromotionRatio())) {
                discountPercentLayout.setVisibility(View.VISIBLE);
                discountPercentText.setText(itemPrice.getPromotionRatio());
            }else {
                discountPercentLayout.setVisibility(View.GONE);
            }
        }else {
            currentPriceText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            discountPercentLayout.setVisibility(View.GONE);
        }
        // The discount block appears only when the item carries a discount price, and it shows
        // that price together with its label.
        if (this.component.getDiscountPrice() != null) {
            discountPriceLayout.setVisibility(View.VISIBLE);
            discountPriceText.setText(this.component.getDiscountPrice().getPrice());
            discountText.setText(this.component.getDiscountPrice().getText());
        }else {
            discountPriceLayout.setVisibility(View.GONE);
        }
        try {
            // Builds the exposure payload: item, SKU and seller ids are added only when non-empty,
            // and status is always present, "normal" for a valid item and "invalid" otherwise.
            HashMap<String,String>args = new HashMap<>();
            if (!TextUtils.isEmpty(this.component.getItemId())) {
                args.put("itemid", this.component.getItemId());
            }
            ItemSku sku = this.component.getItemSku();
            if (sku != null && !TextUtils.isEmpty(sku.getSkuId())) {
                args.put("skuid", sku.getSkuId());
            }
            if (!TextUtils.isEmpty(this.component.getSellerId())) {
                args.put("sellerid", this.component.getSellerId());
            }
            args.put("status", this.component.isValid() ? "normal" : "invalid");
            // Exposure is reported only when the engine's page is a CartPage.
            if (engine.getTradePage() instanceof CartPage){
                CartTracker.trackExposeItem(engine, args);
            }
            engine.getTradePage();
        }catch (Throwable throwable) {
        }
        ItemOperate operate = this.component.getItemOperate();
        // Each swipe button is shown only when the item's operate data allows it; a missing
        // operate hides both buttons. Both listeners are set regardless of visibility.
        wishlistButton.setVisibility(operate != null && operate.supportWishlist() ?  View.VISIBLE : View.GONE);
        deleteButton.setVisibility(operate != null && operate.supportDelete() ?  View.VISIBLE : View.GONE);
        wishlistButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The more icon is shown only when the item's fields hold a non-empty "operations" array
        // and the page track key equals 13000; otherwise it is hidden.
        if (model.getFields().getJSONArray("operations") != null && model.getFields().getJSONArray("operations").size() > 0 && getPageTrackKey() == 13000){
            moreIcon.setOnClickListener(this);
            moreIcon.setVisibility(View.VISIBLE);
        }else {
            moreIcon.setVisibility(View.GONE);
        }
        // The listener is attached before the quantity is bound, so any callback during binding
        // already reaches this holder.
        quantityView.setActionListener(this);
        quantityView.bindQuantity(this.component.getItemQuantity());
        engine.getTradePage();
        // For a valid item without restriction, a non-empty colour string replaces the price
        // colour chosen earlier, falling back to black if it can't be parsed, and the dimming
        // filter is hidden. For any other item the filter shows only when the item is not
        // available.
        if (!this.component.isRestriction() && this.component.isValid()) {
            if (itemPrice != null && !TextUtils.isEmpty(itemPrice.getCurrentPriceColor())) {
                currentPriceText.setTextColor(HexColorParser.parseColorOrDefault(itemPrice.getCurrentPriceColor(),
                        ContextCompat.getColor(context, R.color.arise_trade_text_black)));

            }
            invalidImageFilter.setVisibility(View.GONE);
        } else if (this.component.isNotAvailable()) {
            invalidImageFilter.setVisibility(View.VISIBLE);
        } else {
            invalidImageFilter.setVisibility(View.GONE);
        }
        // Old badges are removed before new ones are added, so a recycled row doesn't pile up
        // badges from earlier items.
        if (CollectionUtils.isEmpty(this.component.getBadgeList())) {
            badgeLayout.setVisibility(View.GONE);
        } else {
            badgeLayout.removeAllViews();
            badgeLayout.setVisibility(View.VISIBLE);
            badgeLayout.addBadges(this.component.getBadgeList());
        }
        // Only the first bottom tip is used, and only when its text is non-empty; its colour falls
        // back to black when the colour string can't be parsed.
        if (!CollectionUtils.isEmpty(component.getBottomTipList()) && !TextUtils.isEmpty(component.getBottomTipList().get(0).getText())) {
            bottomTipText.setVisibility(View.VISIBLE);
            BaseTip bottomTip = component.getBottomTipList().get(0);
            bottomTipText.setText(bottomTip.getText());
            int colorResId = HexColorParser.parseColorOrDefault(bottomTip.getTextColor(),
                    ContextCompat.getColor(context, R.color.arise_trade_text_black));
            bottomTipText.setTextColor(colorResId);
        } else {
            bottomTipText.setVisibility(View.GONE);
        }
        // Restores the swipe state saved on the model by ItemSwipeListener, so scrolling a row
        // away and back keeps its menu open or closed.
        if (model.isSwipeMenuShow()) {
            swipeContainer.open();
        }else {
            swipeContainer.close();
        }
        // A new listener is set on each bind; it reads the holder's current model, not the item
        // bound when it was created.
        swipeContainer.setOnSwipeListener(new ItemSwipeListener());
    }

    /**
     * Handles swipe-menu taps and open or close gestures for whichever item the outer holder has
     * bound most recently.
     */
    final class ItemSwipeListener implements SwipeListener {

        @Override
        public final void onMenuItemClick(int menuItemViewId) {
            CartItemHolder holder;
            ItemComponent component;
            String slideAction;
            // Wishlist: posts an add-to-wishlist event for the bound item, refreshes the wishlist
            // for "cart" with the SKU id, or with an empty string when there is no item or SKU,
            // and then tracks "add_to_wishlist".
            if (menuItemViewId == R.id.iv_laz_trade_item_action_wishlist) {
                LazEvent.Builder eventBuilder = LazEvent.Builder.obtain(PopLayerConstants.REQUEST_ADD_TO_WISHLIST, context);
                eventBuilder.setComponent(CartItemHolder.this.component);
                eventCenter.postQueued(eventBuilder.build());
                AriseWishlistManager.refreshWishlist("cart", CartItemHolder.this.component != null && CartItemHolder.this.component.getItemSku() != null ? model.getItemSku().getSkuId() : "");
                holder = CartItemHolder.this;
                component = model;
                slideAction = "add_to_wishlist";
            } else if (menuItemViewId == R.id.iv_laz_trade_item_action_delete) {
                LazEvent.Builder eventBuilder = LazEvent.Builder.obtain(PopLayerConstants.REQUEST_DELETE, context);
                eventBuilder.setComponent(CartItemHolder.this.component);
                eventCenter.postQueued(eventBuilder.build());
                HashMap<String,String>args = new HashMap<>();
                if (CartItemHolder.this.component != null && CartItemHolder.this.component.getItemQuantity() != null) {
                    args.put("count",String.valueOf(CartItemHolder.this.component.getItemQuantity().getQuantity()));
                }
                holder = CartItemHolder.this;
                component = model;
                slideAction = "remove";
            } else {
                // Taps on any other view id are ignored and nothing is tracked.
                return;
            }
            holder.trackItemAction(component, slideAction);
        }

        @Override
        public final void onOpen() {
            swipeContainer.open();
            model.setSwipeMenuShow(true);
            if (TextUtils.isEmpty(model.getBundleCode())) {
                int swipeBgColor = HexColorParser.parseColorOrDefault(model.getBgColor(),
                        ContextCompat.getColor(context, R.color.colour_primary_background_page));
                contentContainer.setBackgroundColor(swipeBgColor);
                swipeMenuView.setBackgroundColor(swipeBgColor);
            } else {
                rightSpace.setBackgroundResource(R.color.colour_primary_background_page);
            }
            CartItemHolder.this.trackItemAction(model, "slide_left");
        }

        @Override
        public final void onClose() {
            // Saves the closed state and resets the right spacer to the item's background colour,
            // falling back to the page background.
            swipeContainer.close();
            model.setSwipeMenuShow(false);
            int swipeBgColor = HexColorParser.parseColorOrDefault(model.getBgColor(),
                    ContextCompat.getColor(context, R.color.colour_primary_background_page));
            rightSpace.setBackgroundColor(swipeBgColor);
        }
    }

    /**
     * Tracks the SKU-change click with code 2101, then opens the SKU panel for the current item
     * and SKU ids with from "cart" and action "switchSku". The result goes to SkuPanelCallback,
     * which receives the holder and the item id. getItemSku() must be non-null here.
     */
    static void launchSkuSwitch(CartItemHolder cartItemHolder) {
        cartItemHolder.trackSkuChange(cartItemHolder.model, 2101);
        String itemId = cartItemHolder.component.getItemId();
        String skuId = cartItemHolder.component.getItemSku().getSkuId();
        AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
        builder.setFrom("cart");
        builder.setItemId(itemId);
        builder.setSkuId(skuId);
        builder.setAction("switchSku");
        builder.setCallback(new SkuPanelCallback(cartItemHolder, itemId));
        builder.build(cartItemHolder.context).show();
    }

    /**
     * Sends each click to image/title, checkbox or more-icon handling by view id; any other id
     * does nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_laz_trade_item_image == id || R.id.tv_laz_trade_item_title == id) {
            // The item page is opened only when the page track key is 13000, while the click is
            // tracked on every page with section "package" and the item's status.
            if (engine.getPageTrackKey() == 13000) {
                engine.getRouter(TradeRouter.class).launchItem(engine.getContext(),model.getItemUrl(),model.getImg(),itemImage);
            }
            ItemComponent cp = this.model;
            if (cp != null) {
                try {
                    HashMap<String, String> trackParams = new HashMap<>();
                    if (!TextUtils.isEmpty(cp.getItemId())) {
                        trackParams.put("itemid", cp.getItemId());
                    }
                    if (!TextUtils.isEmpty(cp.getString("clickTrackInfo"))) {
                        trackParams.put("clickTrackInfo", cp.getString("clickTrackInfo"));
                    }
                    trackParams.put("section", "package");
                    trackParams.put("status", cp.isValid() ? "normal" : "invalid");
                    CartTracker.trackClickItem(engine, trackParams);
                } catch (Throwable e) {
                }
            }
        }
        else if (R.id.ckb_laz_trade_item_checkbox == id) {
            // A CheckBox has already toggled itself when onClick runs, so isChecked gives the new
            // state. It is written into the item's checkbox data before the select event is
            // posted, so that event carries the new selection.
            boolean checkBoxState = checkbox.isChecked();
            component.getCheckbox().setSelected(checkBoxState);
            LazEvent.Builder eventBuilder = LazEvent.Builder.obtain(PopLayerConstants.REQUEST_SELECT, context);
            eventBuilder.setComponent(component);
            eventCenter.postQueued(eventBuilder.build());
            trackItemAction(model, checkBoxState?"select_item":"unselect_item");
        }else if (id == R.id.laz_trade_item_more_icon) {
            // The more icon opens the swipe menu from code instead of a gesture, and it is tracked
            // as "click_kabobs".
            swipeContainer.open();
            trackItemAction(model,"click_kabobs");
        }
    }

    /**
     * The step counts as at least 1, so with quantity 3 a step of 0 asks for 2 and a step of 2
     * asks for 1.
     */
    public final void decreaseQuantity() {
        int currentQuantity = component.getItemQuantity().getQuantity();
        // The requested quantity is set only while the check event is built, then the current one is restored
        component.getItemQuantity().setQuantity(currentQuantity - Math.max(component.getItemQuantity().getStep(), 1));
        LazEvent.Builder eventBuilder = LazEvent.Builder.obtain(PopLayerConstants.REQUEST_QUANTITY_CHECK, context);
        eventBuilder.setComponent(component);
        eventCenter.postQueued(eventBuilder.build());
        component.getItemQuantity().setQuantity(currentQuantity);
        trackItemAction(model,"edit_quantity");
    }

    /**
     * Mirrors decreaseQuantity with the same minimum step of 1; for example quantity 3 with step 2
     * asks for 5.
     */
    public final void increaseQuantity() {
        int currentQuantity = component.getItemQuantity().getQuantity();
        // The requested quantity is set only while the check event is built, then the current one is restored
        component.getItemQuantity().setQuantity(currentQuantity + Math.max(component.getItemQuantity().getStep(), 1));
        LazEvent.Builder eventBuilder = LazEvent.Builder.obtain(PopLayerConstants.REQUEST_QUANTITY_CHECK, context);
        eventBuilder.setComponent(component);
        eventCenter.postQueued(eventBuilder.build());
        component.getItemQuantity().setQuantity(currentQuantity);
        trackItemAction(model,"edit_quantity");
    }

    /**
     * Sends one action to its tracker by widget name. Select, unselect and wishlist actions are
     * tracked on any page, while slide, more-icon, remove and quantity edits are tracked only on a
     * CartPage. A null item, an empty name or an unknown name sends nothing.
     */
    private void trackItemAction(ItemComponent cp, String widget) {
        if (cp == null || TextUtils.isEmpty(widget)) {
            return;
        }
        try {
            HashMap<String,String>args = new HashMap<>();
            if (!TextUtils.isEmpty(cp.getItemId())) {
                args.put("itemid", cp.getItemId());
            }
            args.put("widget_type", widget);
            switch (widget) {
                case "select_item":
                case "unselect_item":
                    CartTracker.trackItemSkuSelect(engine, args);
                    return;
                case "click_kabobs":
                case "slide_left":
                    if (engine.getTradePage() instanceof CartPage){
                        CartTracker.trackItemSlideLeft(engine,args);
                    }
                    break;
                case "remove":
                    if (engine.getTradePage() instanceof CartPage){
                        CartTracker.trackItemRemove(engine, args);
                    }
                    break;
                case "add_to_wishlist":
                    CartTracker.trackAddToWishlist(engine,args);
                    return;
                case "edit_quantity":
                    if (engine.getTradePage() instanceof CartPage){
                        CartTracker.trackEditQuantity(engine,args);
                    }
                    break;
                default:
                    return;
            }
            engine.getTradePage();
        }catch (Throwable throwable) {
        }
    }

    /**
     * Code 2201 sends a SKU-change exposure and 2101 sends a SKU-change click; any other code
     * builds the payload but sends nothing.
     */
    private  void trackSkuChange(ItemComponent cp, int skuChangeWidget) {
        if (cp == null) {
            return;
        }
        try {
            HashMap<String,String>args = new HashMap<>();
            if (!TextUtils.isEmpty(cp.getItemId())) {
                args.put("itemid", cp.getItemId());
            }
            args.put("content", "change_sku");
            if (skuChangeWidget == 2201) {
                CartTracker.trackSkuChangeExposure(engine, args);
            } else if (skuChangeWidget == 2101) {
                CartTracker.trackSkuChangeClick(engine, args);
            }
        } catch (Throwable ignored) {

        }
    }
}
