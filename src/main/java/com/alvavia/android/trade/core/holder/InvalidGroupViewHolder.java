/*
 * Shows the header of a group of unavailable cart items with a title and optional delete and
 * move-to-wishlist buttons, each shown only when the bound component lists that operation.
 * onBindData hides both buttons and removes their listeners before each bind, so a recycled view
 * does not keep another group's buttons. onClick reads the currently bound group: delete opens a
 * confirmation dialog and wishlist posts MOVE_TO_WISHLIST, vibrates and refreshes wishlist state,
 * with CartTracker recording clicks and exposures.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.entity.GroupOperate;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An invalid group represents a unit of operations components(such as deletion or collection). For
 * example, the component of operations maybe a delete action or collect action to the goods let's
 * the buyers move goods to the wishlist or delete the goods, then remove goods from the invalid
 * goods list.
 */
public final class InvalidGroupViewHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
  /**
   * Factory the trade engine uses to build this holder for InvalidGroupComponent rows.
   */
  public static final ViewHolderFactory<View, InvalidGroupComponent, InvalidGroupViewHolder> FACTORY =
      new ViewHolderFactory<View, InvalidGroupComponent, InvalidGroupViewHolder>() {
        @Override
        public InvalidGroupViewHolder createViewHolder(Context context, LazTradeEngine engine) {
          return new InvalidGroupViewHolder(context, engine, InvalidGroupComponent.class);
        }
      };

  private TextView titleView;
  private TUrlImageView deleteButton;
  private TUrlImageView wishlistButton;

  public InvalidGroupViewHolder(@NonNull Context context, LazTradeEngine engine, Class holderClz) {
    super(context, engine, holderClz);
  }

  /**
   * Chooses the action by view id; a button only has this listener while the bound group lists its
   * operation.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_laz_trade_not_available_action_delete) {
      getPageTrackKey();
      Context context = this.context;
      // The group, context and event center are taken at click time and handed to the dialog
      // listener, so confirming acts on the group that was clicked.
      InvalidGroupComponent comp = (InvalidGroupComponent) this.data;
      EventCenter eventCenter = this.eventCenter;

      LazDialog.Builder builder = new LazDialog.Builder();
      builder.setTitle(context.getString(R.string.laz_dialog_title_remove_from_cart));
      builder.setMessage(context.getString(R.string.laz_dialog_message_remove_item));
      builder.setCancelable(true);
      builder.setRightButtonText(context.getString(R.string.laz_trade_dialog_button_remove));
      // The right button removes via InvalidGroupDialogListener, and the left button cancels via
      // TradePageDialogListener.
      builder.setRightCallback(new InvalidGroupDialogListener(this, comp, eventCenter, context));
      builder.setLeftButtonText(context.getString(R.string.laz_trade_dialog_button_cancel));
      builder.setLeftCallback(new TradePageDialogListener(this));
      LazDialog dialog = builder.create(context);
      dialog.show();
      // Delete clicks are tracked only on the cart page, when the dialog opens rather than when
      // the removal is confirmed.
      if (engine.getTradePage() instanceof CartPage) {
        CartTracker.trackDeleteClick(engine);
      }
      engine.getTradePage();
    } else if (v.getId() == R.id.tv_laz_trade_not_available_action_wishlist) {
      // The whole group component is sent as the event data.
      eventCenter.postQueued(LazEvent.Builder.of(PopLayerConstants.MOVE_TO_WISHLIST,
              context).setData(data).build());

      EffectVibrator.vibrate(context, 300L);

      // Example: children with SKU ids "a", "" and "b" send ["a", "b"] to refreshCart; a group
      // with no children refreshes the wishlist with "cart" and an empty string instead.
      if (data != null && !CollectionUtils2.isEmpty(((InvalidGroupComponent) data).getSon())) {
        ArrayList<String> skuIdList = new ArrayList<>();
        for (Component component : ((InvalidGroupComponent) data).getSon()) {
          if (component instanceof ItemComponent) {
            ItemComponent item = (ItemComponent) component;
            if (!TextUtils.isEmpty(item.getItemSku().getSkuId())){
              skuIdList.add(item.getItemSku().getSkuId());
            }
          }
        }
        AriseWishlistManager.refreshCart(skuIdList);
      } else {
        AriseWishlistManager.refreshWishlist("cart", "");
      }

      // Wishlist clicks are tracked whatever the page type.
      CartTracker.trackAddToWishlistClick(engine);
    }
  }

  @Override
  protected View createView(@Nullable ViewGroup container) {
    View view = this.inflater.inflate(R.layout.laz_trade_component_invalid_group, container, false);
    // Marks the root view with a true value under the laz_cart_stick_top_ending tag, for code that
    // reads that tag from cart rows.
    view.setTag(R.id.laz_cart_stick_top_ending, Boolean.valueOf(true));

    return view;
  }

  @Override
  protected void initView(@NonNull View view) {
    this.titleView = (TextView) view.findViewById(R.id.tv_laz_trade_not_available_title);
    this.deleteButton =
        (TUrlImageView) view.findViewById(R.id.tv_laz_trade_not_available_action_delete);
    this.wishlistButton =
        (TUrlImageView) view.findViewById(R.id.tv_laz_trade_not_available_action_wishlist);
    // The group icon and both button images load fixed remote images once, when the view is set
    // up.
    ImageLoaderUtil.b((TUrlImageView) view.findViewById(R.id.icf_laz_trade_not_available_icon),
        "https://img.cdn.example/g/tps/imgextra/i3/O1CN01g1prmD1tCg4nQdNG8_!!6000000005866-2-tps-36-36.png");
    ImageLoaderUtil.b(this.deleteButton,
            "https://img.cdn.example/g/tps/imgextra/i2/O1CN01CChLbe1rGDwPbgrtB_!!6000000005603-2-tps-54-54.png");
    ImageLoaderUtil.b(this.wishlistButton,
        "https://img.cdn.example/g/tps/imgextra/i2/O1CN01dH8Wot28MUoNrM3qT_!!6000000007918-2-tps-48-48.png");
  }

  @Override
  protected void onBindData(@NonNull Object obj) {
    InvalidGroupComponent item = (InvalidGroupComponent) obj;
    this.titleView.setText(item.getTitle());
    // Both buttons are reset on every bind, and only the listed operations show them again.
    this.deleteButton.setVisibility(View.GONE);
    this.wishlistButton.setVisibility(View.GONE);
    this.deleteButton.setOnClickListener(null);
    this.wishlistButton.setOnClickListener(null);
    List<GroupOperate> operates = item.getOperates();

    if (operates != null && operates.size() > 0) {
      // Each operation shows at most one button; if two operations match the same button, the
      // later one's action name stays as its tag.
      for (GroupOperate operate : operates) {
        if (operate.isDeleteAction()) {
          this.deleteButton.setVisibility(View.VISIBLE);
          this.deleteButton.setTag(operate.getActionName());
          this.deleteButton.setOnClickListener(this);
        } else if (operate.isWishlistAction()) {
          this.wishlistButton.setVisibility(View.VISIBLE);
          this.wishlistButton.setTag(operate.getActionName());
          this.wishlistButton.setOnClickListener(this);
        }
      }
    }

    // Exposure is tracked on each bind on the cart page, so rebinding a recycled row tracks it
    // again.
    if (engine.getTradePage() instanceof CartPage) {
      CartTracker.trackInvalidGroupExposure(engine);
    }
    engine.getTradePage();
  }
}
