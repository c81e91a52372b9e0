/*
 * Binds a review-request inbox row. It shows a title, content, time, unread bubble, a rounded
 * icon, a product image and a star bar preset to the item's activeStars. The holder registers
 * itself as the star bar's callback. onRatingSelected maps the tapped star index to one of five
 * per-rating URLs on the bound ReviewBO. Delete and detail taps go to the base listener with that
 * same item.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.fastinbox.msg.adapter.bo.ReviewBO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.LazRatingStarView;
import com.zalnotra.android.fastinbox.widget.MsgBubbleView;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.SwipeMenuLayout;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

/**
 * Review-request row. Tapping a star opens the URL for that rating.
 */
public final class ReviewViewHolder extends BaseViewHolder implements LazRatingStarView.RatingStarCallback {
  public static final int viewType = 0;
  private SwipeMenuLayout swipeMenuLayout;
  private TUrlImageView iconImage;
  private MsgBubbleView bubbleView;
  private FontTextView titleText;
  private FontTextView timeText;
  private final TUrlImageView reviewImage;
  private final FontTextView reviewContentText;
  private final LazRatingStarView ratingStarView;
  /**
   * Set by bindData; onRatingSelected and onClick both read it, so they act on the review
   * currently bound.
   */
  private ReviewBO item;

  @Override
  public final void onRatingSelected(int star) {
    // star is a zero-based index: 0 is the first star and 4 the fifth, so values of 5 or more have
    // no URL and return early.
    if (star >= 5) {
      return;
    }
    String itemUrl = null;
    // Index n opens the URL for rating n + 1, e.g. a tap on index 2 opens star3Url; a negative
    // index matches no case, leaves itemUrl null and opens nothing.
    switch (star) {
      case 4 : {
        itemUrl = this.item.star5Url;
        break;
      }
      case 3 : {
        itemUrl = this.item.star4Url;
        break;
      }
      case 2 : {
        itemUrl = this.item.star3Url;
        break;
      }
      case 1 : {
        itemUrl = this.item.star2Url;
        break;
      }
      case 0 : {
        itemUrl = this.item.star1Url;
        break;
      }
    }
    // A missing or empty URL for the chosen rating opens nothing.
    if (!TextUtils.isEmpty(itemUrl)) {
      Dragon.fromUrl(this.ratingStarView.getContext(), itemUrl).start();
    }
  }

  @Override
  public final void bindData(MessageVO data) {
    // The cast assumes this holder is only bound to ReviewBO items; any other MessageVO fails with
    // ClassCastException.
    ReviewBO item = (ReviewBO) data;
    this.swipeMenuLayout.b();
    this.item = item;
    this.titleText.setText(item.title);
    this.reviewContentText.setText(item.content);
    setDateText(this.timeText, item.getSendTime());
    setBubble(bubbleView, item.getRead());
    this.iconImage.setImageUrl(item.getIconUrl());
    this.reviewImage.setImageUrl(item.imageUrl);
    // The star bar is preset on every bind, so a recycled row drops the previous item's rating.
    this.ratingStarView.setStar(item.activeStars);
  }


  public ReviewViewHolder(View view) {
    super(view);
    this.swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menu_layout);
    this.iconImage = (TUrlImageView) view.findViewById(R.id.iv_msg_icon);
    this.bubbleView = (MsgBubbleView) view.findViewById(R.id.bubble_view);
    this.titleText = (FontTextView) view.findViewById(R.id.tv_msg_title);
    this.timeText = (FontTextView) view.findViewById(R.id.tv_msg_time);
    this.reviewImage = (TUrlImageView) view.findViewById(R.id.iv_msg_review_image);
    this.reviewContentText = (FontTextView) view.findViewById(R.id.tv_msg_review_content);
    this.ratingStarView = (LazRatingStarView) view.findViewById(R.id.rating_start_view);
    // Delete and detail taps both go to onClick, which tells them apart by view id.
    view.findViewById(R.id.rl_msg_detail).setOnClickListener(this);
    view.findViewById(R.id.tv_delete).setOnClickListener(this);
    this.iconImage.addFeature(new RoundFeature());
    this.iconImage.setPlaceHoldImageResId(R.drawable.icon_mrv_alert);
    this.reviewImage.setPlaceHoldImageResId(R.drawable.laz_msg_default_left_image);
    // The holder receives star taps itself and resolves them against the item from the last
    // bindData.
    this.ratingStarView.setRatingStarCallback(this);
  }

  @Override
  public void onClick(View v) {
    if (this.listener == null) {
      return;
    }
    // Any clicked view other than delete counts as an item click.
    if (v.getId() == R.id.tv_delete) {
      this.listener.onItemDelete(this.item);
    } else {
      this.listener.onItemClick(this.item);
    }
  }
}
