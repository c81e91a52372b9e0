/*
 * Wishlist control with an icon and a count. bindWishlist picks the in-wishlist or not-in-wishlist
 * drawable and shows a shortened count. Click listeners set on the view are attached to the icon
 * alone.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.shop.entry.ShopWLEntity;
import com.zaldelio.android.R;

public class AriseAdd2WLView extends LinearLayout {

  private ImageView addWishlistIcon;
  private TextView wishlistCountView;

  public AriseAdd2WLView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.laz_shop_wishlist_view, this, true);
    this.addWishlistIcon = (ImageView) findViewById(R.id.add_wishlist);
    this.wishlistCountView = (TextView) findViewById(R.id.wishlist_count);
  }

  /**
   * Overridden so that only the icon reacts to clicks, not the surrounding layout.
   */
  @Override
  public void setOnClickListener(@Nullable OnClickListener l) {
    this.addWishlistIcon.setOnClickListener(l);
  }

  public final void bindWishlist(ShopWLEntity entry) {
    if (entry == null) {
      return;
    }
    // Only the exact string "1" counts as in the wishlist; any other value, null included, shows
    // the other icon.
    if ("1".equals(entry.isInWishlist)) {
      addWishlistIcon.setImageResource(R.drawable.arise_shop_in_wishlist);
    } else {
      addWishlistIcon.setImageResource(R.drawable.arise_shop_not_in_wishlist);
    }

    if (entry.wishlistCount <= 0) {
      wishlistCountView.setVisibility(View.GONE);
    } else {
      wishlistCountView.setVisibility(View.VISIBLE);
      wishlistCountView.setText(formatCount(entry.wishlistCount));
    }
  }

  /**
   * Counts under 1000 are printed as they are. Larger ones are divided by 1000 and shown with one
   * decimal, so 999 gives "999" and 1500 gives "1.5k". String.format uses the default locale, and
   * a thrown error leaves "0".
   */
  private String formatCount(int count) {
    String result = "0";
    try {
      if (count < 1000) {
        result = String.valueOf(count);
      }
      else {
        double thousands = count / 1000.0;
        result = String.format("%.1fk", thousands);
      }
    }
    catch (Throwable e) {
    }
    return result;
  }
}
