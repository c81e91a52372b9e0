/*
 * Header bar that inflates ly_ds_header into itself, reads its start icon, size mode and title
 * from XML attributes, and keeps the icon view and title size in step with the size mode. The
 * constructor reads the attributes, falls back to a back-arrow drawable when no icon is given,
 * binds the child views and calls applySizeMode. onFinishInflate repeats that binding when the
 * header is inflated from XML. setStartIcon re-runs applySizeMode, so the child views must be
 * bound before any setter is called.
 */
package com.zalnotra.android.design.header;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * Header bar with an optional start icon and a title whose text size depends on sizeMode; child
 * views are bound in the constructor once the layout is inflated.
 */
public class LazHeader extends FrameLayout {
  private AppCompatImageView startIconView;
  private FontTextView titleView;

  /**
   * Stays "small" when no attributes are passed. When attributes are present it is overwritten and
   * may become null, which applySizeMode treats like any value other than "medium".
   */
  private String sizeMode = "small";
  private Drawable startIcon;
  private int largeTitleSize;
  private int mediumTitleSize;
  private CharSequence headerTitle;

  public LazHeader(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);

    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, LoginUtils.MESSAGE_VIEW_ATTRS);
      // Indices 5, 10 and 11 address entries of the shared LoginUtils.MESSAGE_VIEW_ATTRS array, so
      // the attribute order there must stay fixed.
      startIcon = typedArray.getDrawable(5);
      sizeMode = typedArray.getNonResourceString(10);
      headerTitle = typedArray.getString(11);
      typedArray.recycle();
    }

    if(startIcon == null) {
      // Because of this fallback startIcon is non-null after construction, so the icon shows
      // unless the size mode is "medium" or a caller later passes null.
      startIcon = getResources().getDrawable(R.drawable.arise_ds_back_icon);
    }

    Resources resources = context.getResources();
    // If resources were null both sizes would stay 0 and the title would be given a zero pixel
    // size.
    if(resources != null) {
      largeTitleSize = resources.getDimensionPixelSize(R.dimen.fontsize_title_page_large);
      mediumTitleSize = resources.getDimensionPixelSize(R.dimen.fontsize_title_page_medium);
    }

    // Inflating into this does not trigger onFinishInflate, so the child views are bound and the
    // size mode applied here.
    inflate(context, R.layout.ly_ds_header, this);
    startIconView = findViewById(R.id.laz_left_icon_view);
    titleView = findViewById(R.id.header_title_view);
    titleView.setText(headerTitle);
    applySizeMode();
  }

  private void applySizeMode(){
    // In "medium" mode the icon is hidden whatever startIcon holds and the title gets
    // largeTitleSize. Every other mode shows the icon if one is set and uses mediumTitleSize.
    // Sizes are raw pixels, matching getDimensionPixelSize.
    if("medium".equals(sizeMode)) {
      startIconView.setVisibility(GONE);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTitleSize);
    } else {
      startIconView.setVisibility(startIcon == null ? GONE : VISIBLE);
      startIconView.setImageDrawable(startIcon);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTitleSize);
    }
  }

  public final void setHeaderTitle(CharSequence title) {
    headerTitle = title;
    titleView.setText(headerTitle);
  }

  public final void setStartIcon(Drawable startIcon) {
    // Compares by reference, so passing the same Drawable again does nothing, while a distinct
    // instance re-applies the size mode.
    if(this.startIcon != startIcon) {
      this.startIcon = startIcon;
      applySizeMode();
    }
  }

  public CharSequence getHeaderTitle() {
    return headerTitle;
  }

  public String getSizeMode() {
    return sizeMode;
  }

  public Drawable getStartIcon() {
    return startIcon;
  }

  @Override
  protected final void onFinishInflate() {
    super.onFinishInflate();
    startIconView = findViewById(R.id.laz_left_icon_view);
    titleView = findViewById(R.id.header_title_view);
    titleView.setText(headerTitle);
    applySizeMode();
  }

  public void setLeftIconClickListener(OnClickListener onClickListener){
    startIconView.setOnClickListener(onClickListener);
  }

  /**
   * Overrides visibility only until the next applySizeMode call, which setStartIcon triggers.
   */
  public void setStartIconVisible(boolean visible){
    startIconView.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setTitleGravity(int gravity) {
    titleView.setGravity(gravity);
  }
}
