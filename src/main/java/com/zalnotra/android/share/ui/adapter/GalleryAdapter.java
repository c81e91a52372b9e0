/*
 * Shows share preview cards, each with an image loaded through Phenix, a title and prices.
 * onBindViewHolder tags the image view with the bound position and starts an image request. The
 * ImageSuccessListener and ImageFailListener attached to that request compare the tag with the
 * position they were built with, so a result that arrives after the holder is rebound is ignored.
 * Card width comes from setItemWidth and is read by the ViewHolder constructor, which resizes the
 * card. When that width differs from a 258dp base, the constructor scales inner margins and text
 * sizes by the same ratio.
 */
package com.zalnotra.android.share.ui.adapter;

import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.api.vo.SharePreviewData;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.view.CardSnapshotView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.zalnotra.android.utils.DisplayUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

  private List<SharePreviewData> items;
  /**
   * Card width in pixels, read by each new ViewHolder; it must be set before holders are created,
   * since existing holders keep the width they were built with, and an unset value of 0 leaves
   * cards at width 0.
   */
  private int itemWidth;
  /**
   * Per-position outcome of the last accepted image load, true after success and false after
   * failure, written by ImageSuccessListener and ImageFailListener.
   */
  @Deprecated SparseBooleanArray loadState = new SparseBooleanArray();

  public GalleryAdapter(List<SharePreviewData> items) {
    this.items = items;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.share_gallery_card_item,parent,false);

    return new ViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder galleryViewHolder = (ViewHolder) holder;
    SharePreviewData item = items.get(position);

    if (galleryViewHolder.itemView!=null){
      View view = galleryViewHolder.itemView;
      // The snapshot card's loading flag is reset before the new request, so a recycled card does
      // not report the previous item's image as loaded until the success listener sets it again.
      if (view!=null&&view instanceof CardSnapshotView){
        ((CardSnapshotView) view).setLoadingSuccess(false);
      }
    }

    // The tag records which position this holder shows now, and the listeners apply their result
    // only while it still matches. The placeholder is shown at once so the previous item's image
    // does not linger.
    galleryViewHolder.mImageView.setTag(Integer.valueOf(position));
    galleryViewHolder.mImageView.setImageResource(R.drawable.share_sdk_default_image_holder_icon);
    e_2 imageRequest =
        Phenix.instance().with(galleryViewHolder.itemView.getContext()).load(item.resourceUrl);

      imageRequest.z(R.drawable.share_sdk_default_image_holder_icon);
    imageRequest.I(new ImageSuccessListener(position, galleryViewHolder, this));
    imageRequest.l(new ImageFailListener(position, galleryViewHolder, this));
    imageRequest.k(R.drawable.share_sdk_default_image_holder_icon);
    imageRequest.fetch();

    SharePreviewData.ExtraMapBean extraMap = item.getExtraMap();
    if (extraMap !=null) {
      galleryViewHolder.lazSharePreviewTitle.setText(extraMap.getTitle());
      // The title is set directly and again from a posted TitleUpdateRunnable, which applies it
      // only if the title view's tag equals this position when it runs.
      galleryViewHolder.lazSharePreviewTitle.post(
          new TitleUpdateRunnable(galleryViewHolder, position, extraMap));

      String discountPrice = extraMap.getDiscountPrice();
      galleryViewHolder.lazShareRealPrice.setText(discountPrice);
      String price = extraMap.getPrice();
      galleryViewHolder.price.setText(price);
      galleryViewHolder.price2.setText(price);
      // Both price views start hidden; the branch below reveals at most one of them.
      galleryViewHolder.price.setVisibility(View.GONE);
      galleryViewHolder.price2.setVisibility(View.GONE);

      if (!ShareUtils.isEmpty(discountPrice)){
        // Discount prices of nine or more characters show the struck-through original price in
        // price2, shorter ones in price: "12,345.00" has 9 characters and uses price2, "1,234.00"
        // has 8 and uses price. With no discount price, the original price shows in price.
        if (discountPrice.length() >= 9) {
          galleryViewHolder.price2.setVisibility(View.VISIBLE);
          galleryViewHolder.price.setVisibility(View.GONE);
        } else{
          galleryViewHolder.price2.setVisibility(View.GONE);
          galleryViewHolder.price.setVisibility(View.VISIBLE);
        }
      } else {
        galleryViewHolder.price.setVisibility(View.VISIBLE);
      }
    }

  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled((ViewHolder)holder);
  }

  public void setItemWidth(int itemWidth){
    this.itemWidth = itemWidth;
  }

  public class ViewHolder extends RecyclerView.ViewHolder{
    public final ImageView mImageView;
    public TextView price, price2;
    public TextView lazShareRealPrice, lazSharePreviewTitle;
    public ImageView share_icon;
    public ViewHolder(View itemView) {
      super(itemView);
      getAdapterPosition();
      int itemWidthTemp = itemWidth;
      // getLayoutParams is non-null here because onCreateViewHolder inflates with the parent and
      // attachToRoot false, which gives the view params from that parent.
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.width = itemWidth;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      itemView.setLayoutParams(layoutParams);

      mImageView = (ImageView) itemView.findViewById(R.id.share_pre_image);
      ViewGroup.LayoutParams imgLayoutParams = mImageView.getLayoutParams();
      imgLayoutParams.width = itemWidth;
      mImageView.setLayoutParams(imgLayoutParams);

      price = (TextView) itemView.findViewById(R.id.laz_share_price);
      price2 = (TextView) itemView.findViewById(R.id.laz_share_price2);
      lazSharePreviewTitle = (TextView) itemView.findViewById(R.id.laz_share_preview_title);
      lazShareRealPrice = (TextView) itemView.findViewById(R.id.laz_share_real_price);
      // setFlags replaces all existing paint flags, which is why anti-aliasing is switched on
      // again right after the strike-through is set.
      price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      price.getPaint().setAntiAlias(true);
      price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      price2.getPaint().setAntiAlias(true);
      share_icon = itemView.findViewById(R.id.share_icon);

      // 258 is the base card width in dp, converted by DisplayUtils.dpToPx. The child views are scaled by
      // itemWidth divided by this value.
      int baseItemWidth = DisplayUtils.dpToPx(itemView.getContext(), 258f);
      // Scaling runs only when the card width differs from the 258dp base; at the base width the
      // layout file's sizes stay. Example where 258dp is 516px: itemWidth 387 gives ratio 0.75, so
      // the icon's 8dp top margin (16px) becomes 12px, its 72dp width (144px) becomes 108px, and
      // 10dp price text (20px) becomes 15px. The int casts drop fractional pixels.
      if (itemWidth != baseItemWidth) {
        float itemGap = (float) itemWidth / baseItemWidth;
        ConstraintLayout.LayoutParams marginLayoutParams =
            (ConstraintLayout.LayoutParams) share_icon.getLayoutParams();
        marginLayoutParams.topMargin =
            (int) (DisplayUtils.dpToPx(itemView.getContext(), 8f) * itemGap);
        marginLayoutParams.leftMargin =
            (int) (DisplayUtils.dpToPx(itemView.getContext(), 5f) * itemGap);
        marginLayoutParams.height = (int) (DisplayUtils.dpToPx(itemView.getContext(), 19f) * itemGap);
        marginLayoutParams.width = (int) (DisplayUtils.dpToPx(itemView.getContext(), 72f) * itemGap);
        marginLayoutParams.bottomToBottom = 0;
        marginLayoutParams.rightToRight = 0;
        marginLayoutParams.topToBottom=R.id.laz_share_preview_title;
        share_icon.setLayoutParams(marginLayoutParams);
        float scale = (float) itemWidth / baseItemWidth;
        // The sizes below are already converted to pixels and scaled, so they are set in pixel
        // units.
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(itemView.getContext(),10f)*scale);
        price2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(itemView.getContext(),10f)*scale);

        // The title spans the card below the image, with scaled 12dp side margins and a 3dp top
        // margin.
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) lazSharePreviewTitle.getLayoutParams();
        titleLayoutParams.leftMargin = (int) (DisplayUtils.dpToPx(itemView.getContext(), 12f) * itemGap);
        titleLayoutParams.rightMargin = (int) (DisplayUtils.dpToPx(itemView.getContext(), 12f) * itemGap);
        titleLayoutParams.topMargin = (int) (DisplayUtils.dpToPx(itemView.getContext(), 3f) * itemGap);
        titleLayoutParams.topToBottom = R.id.share_pre_image;
        titleLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        titleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lazSharePreviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(itemView.getContext(),11f)*scale);
        lazSharePreviewTitle.setLayoutParams(titleLayoutParams);

        ConstraintLayout.LayoutParams lazShareRealPriceLayoutParams = (ConstraintLayout.LayoutParams) lazShareRealPrice.getLayoutParams();
        lazShareRealPriceLayoutParams.leftMargin = (int) (DisplayUtils.dpToPx(itemView.getContext(), 12f) * itemGap);
        lazShareRealPriceLayoutParams.topMargin = (int) (DisplayUtils.dpToPx(itemView.getContext(), 8f) * itemGap);
        // In the scaled layout the discounted price sits between the title and price2.
        lazShareRealPriceLayoutParams.bottomToTop = R.id.laz_share_price2;
        lazShareRealPriceLayoutParams.topToBottom = R.id.laz_share_preview_title;
        lazShareRealPriceLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lazShareRealPriceLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lazShareRealPriceLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lazShareRealPriceLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lazShareRealPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPx(itemView.getContext(),16f)*scale);
        lazShareRealPrice.setLayoutParams(lazShareRealPriceLayoutParams);
      }
    }
  }
}
