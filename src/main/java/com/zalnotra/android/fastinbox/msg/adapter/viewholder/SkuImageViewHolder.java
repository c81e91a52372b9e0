/*
 * Binds an inbox row with a title, content text, send time, unread bubble, a rounded icon and
 * three fixed image slots filled from imageUrl1, imageUrl2 and imageUrl3. The constructor looks up
 * every view once and routes delete and detail taps to onClick. onClick reports the item from the
 * last bindData to the base listener.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.view.View;

import com.zalnotra.android.fastinbox.msg.adapter.bo.SkuImageBO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.MsgBubbleView;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.widgets.ui.SwipeMenuLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class SkuImageViewHolder extends BaseViewHolder {
  public static final int viewType = 0;
  private SwipeMenuLayout swipeMenuLayout;
  private TUrlImageView iconImage;
  private MsgBubbleView bubbleView;
  private FontTextView titleText;
  private FontTextView timeText;
  private FontTextView contentText;
  private final TUrlImageView sku1Image;
  private final TUrlImageView sku2Image;
  private final TUrlImageView sku3Image;
  /**
   * Set by bindData; onClick reports this item.
   */
  private SkuImageBO item;

  @Override
  public final void bindData(MessageVO data) {
    // The cast assumes this holder is only bound to SkuImageBO items; any other MessageVO fails
    // with ClassCastException.
    SkuImageBO item = (SkuImageBO) data;
    this.swipeMenuLayout.b();
    this.item = item;
    this.titleText.setText(item.title);
    this.contentText.setText(item.content);
    setDateText(this.timeText, item.getSendTime());
    setBubble(bubbleView, item.getRead());
    this.iconImage.setImageUrl(item.getIconUrl());
    // There are exactly three slots, and all three are set on every bind from the item's three
    // fields, whatever they hold.
    this.sku1Image.setImageUrl(item.imageUrl1);
    this.sku2Image.setImageUrl(item.imageUrl2);
    this.sku3Image.setImageUrl(item.imageUrl3);
  }

  public SkuImageViewHolder(View view) {
    super(view);
    this.swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menu_layout);
    this.iconImage = (TUrlImageView) view.findViewById(R.id.iv_msg_icon);
    this.bubbleView = (MsgBubbleView) view.findViewById(R.id.bubble_view);
    this.titleText = (FontTextView) view.findViewById(R.id.tv_msg_title);
    this.timeText = (FontTextView) view.findViewById(R.id.tv_msg_time);
    this.contentText = (FontTextView) view.findViewById(R.id.tv_msg_content);
    this.sku1Image = (TUrlImageView) view.findViewById(R.id.iv_sku1);
    this.sku2Image = (TUrlImageView) view.findViewById(R.id.iv_sku2);
    this.sku3Image = (TUrlImageView) view.findViewById(R.id.iv_sku3);
    // Delete and detail taps both go to onClick, which tells them apart by view id.
    view.findViewById(R.id.tv_delete).setOnClickListener(this);
    view.findViewById(R.id.rl_msg_detail).setOnClickListener(this);
    this.iconImage.addFeature(new RoundFeature());
    // Only the icon is rounded and gets a placeholder; the three image slots get none here.
    this.iconImage.setPlaceHoldImageResId(R.drawable.icon_mrv_promos);
  }

  @Override
  public void onClick(View v) {
    // With no listener set, taps do nothing.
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
