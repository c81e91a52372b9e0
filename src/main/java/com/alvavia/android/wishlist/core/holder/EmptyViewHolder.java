/*
 * Renders the empty-state component. Title, message and button text fall back to fixed English
 * strings when empty, and the image is set only when a URL is given. needClose picks the board
 * variant (page name "wishlist_board", events 17002 and 17005) over the plain wishlist variant
 * ("wishlist", 15004 and 15009). Each bind posts an exposure event. A button click opens clickUrl,
 * or a fallback tab link, then posts a click event and closes the page in the board variant.
 */
package com.alvavia.android.wishlist.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zaldelio.android.R;

public final class EmptyViewHolder extends AbsCommonDxViewHolder implements View.OnClickListener {

  /**
   * Factory the trade-kit adapter calls to create this holder for EmptyComponent data.
   */
  public static final ViewHolderFactory<View, EmptyComponent, EmptyViewHolder> FACTORY =
      new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
          return new EmptyViewHolder(context, lazTradeEngine, EmptyComponent.class);
        }
      };

  private TextView titleView;
  private TextView msgView;
  private TextView buttonView;
  private TUrlImageView imageView;
  /**
   * Holds the last bound component so that onClick acts on the current data.
   */
  private EmptyComponent component;

  public EmptyViewHolder(@NonNull Context context, LazTradeEngine lazTradeEngine,
                         Class componentClass) {
    super(context, lazTradeEngine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.arise_wl_component_empty, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    titleView = view.findViewById(R.id.arise_tv_empty_title);
    msgView = view.findViewById(R.id.arise_tv_empty_msg);
    buttonView = view.findViewById(R.id.arise_tv_empty_button);
    ViewUtils2.setNoRippleForeground(buttonView, true);
    imageView = view.findViewById(R.id.wl_empty_image_view);
  }

  @Override
  protected final void onBindData(Object t) {
    component = (EmptyComponent) t;

    // The fallback text is used for both null and empty strings, since TextUtils.isEmpty treats
    // them alike.
    String title = TextUtils.isEmpty(component.getTitle()) ? "No likes?" : component.getTitle();
    titleView.setText(title);
    String text = TextUtils.isEmpty(component.getText()) ? "Check out of our range of everyday essentials and find what you like!" : component.getText();
    msgView.setText(text);

    String buttonTitle = TextUtils.isEmpty(component.getButtonTitle()) ? "Shop Now" : component.getButtonTitle();
    buttonView.setText(buttonTitle);
    buttonView.setOnClickListener(this);

    // Without an image URL the image view is not touched.
    if(!TextUtils.isEmpty(component.getImg())) {
      imageView.setImageUrl(component.getImg());
    }

    // Exposure tracking is posted on every bind, so rebinding the same component posts it again.
    if(component.isNeedClose()) {
      engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(), 17002)
              .setPageName("wishlist_board")
              .build());
    } else {
      engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(), 15004)
              .setPageName("wishlist")
              .build());
    }
  }

  @Override
  public void onClick(View v) {
    // Only the button's id is handled, even though the listener is registered on that view alone.
    if (R.id.arise_tv_empty_button == v.getId()) {
      String url = component.getClickUrl();
      if (TextUtils.isEmpty(url)) {
        // The fallback target is the wishlist tab for the board variant and the home tab
        // otherwise.
        if (component.isNeedClose()) {
          url = "shopapp://native.m.shopapp.example/maintab?tab=WISHLIST";
        } else {
          url = "shopapp://native.m.shopapp.example/maintab?tab=HOME";
        }
      }

      engine.getRouter(WishlistRouter.class)
              .openWithSpm(context, url, component.getSpm(), null);

      // The click is tracked after the route is opened, with the same variant split as the
      // exposure event.
      if (component.isNeedClose()) {
        engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(), 17005)
                .setPageName("wishlist_board")
                .build());
      } else {
        engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(), 15009)
                .setPageName("wishlist")
                .build());
      }
      // The page is closed last, after routing and tracking, and only in the board variant.
      if (component.isNeedClose()) {
        engine.getTradePage().close();
      }
    }
  }
}
