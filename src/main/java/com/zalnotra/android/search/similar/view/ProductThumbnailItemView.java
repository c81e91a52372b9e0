/*
 * One cell of a thumbnail strip. It inflates a layout that holds the image, a selection icon and a
 * card background, then shows either the crop of a bitmap that matches a zone rectangle, or the
 * whole bitmap, or a drawable placeholder. setImage parses four rect strings and scales them from
 * the original image size to the bitmap size. It crops when the scaled box fits, then wires the
 * image tap to notifyItemClicked, which forwards the zone data to the listener given through
 * setClickListener. The selection flag reported on a tap is the field last written by
 * setCardViewState, so re-selecting a cell later changes what its next tap reports.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.cache.NumberParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public class ProductThumbnailItemView extends FrameLayout {
  
  private OnProductThumbnailItemClickListener clickListener;
  protected TUrlImageView thumbnailImage;
  protected TUrlImageView selectedIcon;
  protected LinearLayout cardView;
  private boolean selected;
  /**
   * Reads v.selected when the tap happens, not when the cell was bound, and does nothing while no
   * listener is set.
   */
  public static void notifyItemClicked(ProductThumbnailItemView v, int originalWidth, int originalHeight, int itemLeft, int itemRight, int itemTop, int itemBottom, int zoneId, String rect, String itemJsonString) {
    if(v.clickListener != null) {
      v.clickListener.onThumbnailItemClicked(originalWidth, originalHeight, itemLeft, itemRight, itemTop, itemBottom, zoneId, rect, itemJsonString,
          v.selected);
    }
  }

  public ProductThumbnailItemView(@NonNull Context context) {
    super(context);
    LayoutInflater.from(getContext()).inflate(R.layout.las_product_thumbnail_item_view, this);
    thumbnailImage = (TUrlImageView)findViewById(R.id.product_thumbnail_item_image);
    selectedIcon = (TUrlImageView)findViewById(R.id.imageSelectedIcon);
    cardView = (LinearLayout)findViewById(R.id.product_thumbnail_card_view);
  }

  /**
   * Expects rect to hold at least four entries, in the order left, right, top, bottom. The tap
   * handler reports these parsed values in original-image coordinates, not the scaled crop.
   */
  public void setImage(Bitmap bitmap, String[] rect, boolean isSelected, String itemJsonString, int originalWidth, int originalHeight, int zoneId, String rectString) {
    int itemLeft = NumberParser.parseInt(rect[0]);
    int itemRight = NumberParser.parseInt(rect[1]);
    int itemTop = NumberParser.parseInt(rect[2]);
    int itemBottom = NumberParser.parseInt(rect[3]);
        int pix;
        int displayWidth;
        int displayHeight;
        Bitmap roundBitmap = null;

    // Cropping needs a bitmap, a non-empty box and a positive original size, which also keeps the
    // divisions below from dividing by zero.
    if (bitmap != null && itemLeft < itemRight && itemTop < itemBottom && originalWidth > 0 && originalHeight > 0) {
      displayWidth = bitmap.getWidth();
      displayHeight = bitmap.getHeight();

      // Scale the zone rectangle from the original image size to the bitmap size
      int left = Math.round(itemLeft / (float)originalWidth * displayWidth);
      // For example, an original width of 1000, a bitmap width of 500, itemLeft 200 and itemRight
      // 600 give left 100 and right 300, so the crop is 200 pixels wide.
      int right = Math.round(itemRight / (float)originalWidth * displayWidth);
      int top = Math.round(itemTop / (float)originalHeight * displayHeight);
      int bottom = Math.round(itemBottom / (float)originalHeight * displayHeight);

      // pix holds the crop width, and displayWidth is reused to hold the crop height.
      pix = right - left;
      displayWidth = bottom - top;
      // Bitmap.createBitmap throws when the region runs past the source edges, so a box that
      // rounds outside the bitmap falls back to the uncropped image instead.
      if (pix > 0 && displayWidth > 0 && (left + pix <= bitmap.getWidth()) && (top + displayWidth <= bitmap.getHeight())) {
        roundBitmap = Bitmap.createBitmap(bitmap, left, top, pix, displayWidth);
      }
    }
    // When no crop was made, the cell shows the whole bitmap or the placeholder.
    if(roundBitmap != null && getContext() != null) {
      final BitmapDrawable roundImage = new BitmapDrawable(getContext().getResources(), roundBitmap);
      thumbnailImage.setImageDrawable(roundImage);
    } else {
      setImagePlaceholder(bitmap, isSelected);
    }
    // Sets both the selected look and the flag that later taps report.
    setCardViewState(isSelected);
    thumbnailImage.setOnClickListener(v -> notifyItemClicked(this, originalWidth, originalHeight, itemLeft, itemRight, itemTop, itemBottom, zoneId, rectString, itemJsonString));
  }

  public TUrlImageView getImageView(){
    return thumbnailImage;
  }

  /**
   * Selected shows the check icon and the selected card shape; unselected hides the icon and
   * removes any background.
   */
  public void setCardViewState(boolean isSelected){
    this.selected = isSelected;
    if(isSelected){
      selectedIcon.setVisibility(View.VISIBLE);
      cardView.setBackgroundResource(R.drawable.zaldelio_selected_photo_shape);
    }
    else{
      selectedIcon.setVisibility(View.GONE);
      cardView.setBackground(null);
    }
  }

  public void setClickListener(OnProductThumbnailItemClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * A null bitmap shows the drawable placeholder; otherwise the full bitmap is shown, uncropped.
   * Either way the selection look is applied.
   */
  public void setImagePlaceholder(Bitmap bitmap, boolean isSelected){
    if(bitmap == null){
      thumbnailImage.setImageResource(R.drawable.las_similar_thumbnail_placeholder);
    }else{
      thumbnailImage.setImageBitmap(bitmap);
    }
    setCardViewState(isSelected);
  }
}
