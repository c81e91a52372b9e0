/*
 * Supplies a full-width holder for section titles. Only titles of type 1 are styled, and their
 * text, colours, size, margins and alignment come from the JFY config on configAction, or from a
 * default JFY when none is set. onBindData stores the TitleContent in model and then calls
 * resetData to apply the config.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig;
import com.zalnotra.android.traffic.landingpage.page.bean.TitleContent;
import com.zalnotra.easysections.SectionViewHolder;
import com.zaldelio.android.R;

public final class TitleViewHolderProvider extends LpBaseSectionProvider<TitleContent> {
  public TitleViewHolderProvider() {
    // Passes null as the template manager, unlike the other providers, which receive a
    // ChameleonTemplateManager.
    super(4, null);
  }

  @NonNull
  @Override
  public SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup recyclerView) {
    return new TitleHolder(
      inflater.inflate(R.layout.item_lp_title_layout, recyclerView, false));
  }

  private static class TitleHolder extends IViewHolder {
    private TextView titleView;

    public TitleHolder(View itemView) {
      super(itemView);
      titleView = (TextView) findViewById(R.id.title_content_tv);
    }

    @Override
    public final boolean isFullSpan() {
      return true;
    }

    @Override
    public final void resetData() {
      // Only titleType 1 is handled. For any other type the view keeps whatever text, colours,
      // margins and gravity it already had.
      if (((TitleContent) model).titleType == 1) {
        ItemConfig.JFY jfyConfig;
        if (configAction != null && configAction.getJfyConfig() != null) {
          jfyConfig = configAction.getJfyConfig();
        } else {
          jfyConfig = new ItemConfig.JFY();
        }
        setText(titleView, jfyConfig.getJfyTitle(), View.INVISIBLE);
        int bgColor = jfyConfig.getBgColor();
        int fontColor = jfyConfig.getFontColor();
        itemView.setBackgroundColor(bgColor);
        titleView.setTextColor(fontColor);
        // Font size and both margins are applied only when they are above 0, so a zero or negative
        // config value leaves the layout's own value in place.
        if (jfyConfig.getFontSize() > 0) {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, jfyConfig.getFontSize());
        }
        if(titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
          if (jfyConfig.getTitleMarginTop() > 0) {
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).topMargin = jfyConfig.getTitleMarginTop();
          }
          if (jfyConfig.getTitleMarginBottom() > 0) {
            ((ViewGroup.MarginLayoutParams)titleView.getLayoutParams()).bottomMargin = jfyConfig.getTitleMarginBottom();
          }
        }
        // A position other than "center", "left" or "right" is ignored, and the current gravity
        // stays as it is.
        if (!TextUtils.isEmpty(jfyConfig.getTitlePosition())) {
          if ("center".equals(jfyConfig.getTitlePosition())) {
            titleView.setGravity(Gravity.CENTER);
          } else if ("left".equals(jfyConfig.getTitlePosition())) {
            titleView.setGravity(Gravity.LEFT);
          } else if ("right".equals(jfyConfig.getTitlePosition())) {
            titleView.setGravity(Gravity.RIGHT);
          }
        }
      }
    }

    @Override
    public final void onBindData(int position, Object data) {
      // model must be set before resetData, because resetData casts it to TitleContent.
      model = (TitleContent) data;
      resetData();
    }
  }
}
