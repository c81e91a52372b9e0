/*
 * Shows a page-load hint with an image, up to two description lines and a retry button, in either
 * an empty mode or an error mode. Callers may set a custom HintInfo for each mode, but setMode
 * only reads them when it runs, so they must be set before it to take effect. Button taps go
 * through RetryClickListener to whichever OnRetryClickListener is set at click time.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public class AiosHintView extends FrameLayout {

  public interface OnRetryClickListener {
    void onRetryClick();
  }

  private TUrlImageView hintImageView;
  private TextView description1View;
  private TextView description2View;
  private TextView buttonView;

  private HintInfo emptyHintInfo;
  private HintInfo errorHintInfo;

  /**
   * Package-private so RetryClickListener can read it on each click; while it is null, taps do
   * nothing.
   */
  OnRetryClickListener retryClickListener;

  public AiosHintView(Context context,  @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Inflates straight into this view as its root, so the child lookups below find the views.
    LayoutInflater.from(context).inflate(R.layout.laz_aios_layout_page_load_hint_view, this);
    hintImageView = findViewById(R.id.iv_hint_image);
    description1View = findViewById(R.id.tv_hint_description1);
    description2View = findViewById(R.id.tv_hint_description2);
    buttonView = findViewById(R.id.btn_hint);
    buttonView.setOnClickListener(new RetryClickListener(this));
  }

  public void setEmptyHintInfo(HintInfo info) {
    emptyHintInfo = info;
  }

  public void setErrorHintInfo(HintInfo info) {
    errorHintInfo = info;
  }

  public void setMode(int mode) {
    AiosLog.debug("AiosHintView", "setMode: mode = " + mode);
    // Mode 1 is the empty state; every other value falls through to the error state.
    if (mode == 1) {
      description2View.setVisibility(View.GONE);
      if (emptyHintInfo != null) {
        // A positive resource id wins; the default -1 from HintInfo, or any id of zero or below,
        // falls back to a fixed remote image.
        if (emptyHintInfo.hintImageResId > 0) {
          hintImageView.setImageResource(emptyHintInfo.hintImageResId);
        } else {
          hintImageView.setImageUrl(
              "https://gw.alicdn.com/imgextra/i4/O1CN01Mzlteh1YIzd6iRp9k_!!6000000003037-49-tps-300-300.webp");
        }
        // The empty branch hides description2View, whatever visibility the last error call left.
        description1View.setText(emptyHintInfo.description);
        buttonView.setText(emptyHintInfo.buttonText);
      } else {
        hintImageView.setImageUrl(
            "https://gw.alicdn.com/imgextra/i4/O1CN01Mzlteh1YIzd6iRp9k_!!6000000003037-49-tps-300-300.webp");
        description1View.setText(R.string.laz_aios_no_more_contents);
        buttonView.setText(R.string.laz_aios_try_again);
      }
    } else {
      // Custom error info shows a single description line, while the built-in error text fills
      // both lines.
      if (errorHintInfo != null) {
        hintImageView.setImageResource(errorHintInfo.hintImageResId);
        description1View.setText(errorHintInfo.description);
        description2View.setVisibility(View.GONE);
        buttonView.setText(errorHintInfo.buttonText);
      } else {
        hintImageView.setImageResource(R.drawable.laz_aios_zaldelio_load_failed_icon);
        description1View.setText(R.string.laz_aios_zaldelio_photo_search_something_wrong);
        description2View.setVisibility(View.VISIBLE);
        description2View.setText(R.string.laz_aios_zaldelio_photo_search_try_again);
        buttonView.setText(R.string.laz_aios_try_again);
      }
    }
  }

  public void setOnRetryClickListener(OnRetryClickListener listener) {
    retryClickListener = listener;
  }

  public static class HintInfo {
    /**
     * -1 marks "no local image" for the positive-id check in the empty branch of setMode.
     */
    public int hintImageResId = -1;
    public String title;
    public String description;
    public String buttonText;
  }
}
