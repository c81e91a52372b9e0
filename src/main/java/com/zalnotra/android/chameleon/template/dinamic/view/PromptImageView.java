/*
 * Compound RelativeLayout that inflates its layout into itself and exposes the image view and
 * quantity text view found by id.
 */
package com.zalnotra.android.chameleon.template.dinamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * Compound view of image view with red dot
 *
 */

public final class PromptImageView extends RelativeLayout {
  private TUrlImageView imageView;
  private FontTextView quantity;

  public PromptImageView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Attaching to this view makes the layout's views its children, which the findViewById calls
    // below depend on.
    LayoutInflater.from(getContext()).inflate(R.layout.laz_compat_image_view_with_prompt, this, true);

    imageView = (TUrlImageView) findViewById(R.id.image_view);
    // This is the view that HideRedDotRunnable hides after a click.
    quantity = (FontTextView) findViewById(R.id.quantity);
  }

  public TUrlImageView getImageView() {
    return imageView;
  }

  public FontTextView getQuantity() {
    return quantity;
  }

}
