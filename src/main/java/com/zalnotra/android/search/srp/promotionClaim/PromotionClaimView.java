package com.zalnotra.android.search.srp.promotionClaim;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

/**
 * 促销信息提示条
 */

public class PromotionClaimView extends BaseWidgetView<ViewGroup, PromotionClaimPresenter> {

    private ViewGroup rootView;
    private TextView hintView;

    @Override
    public ViewGroup getView() {
        return rootView;
    }

    @Override
    public final ViewGroup onCreateView(@NonNull Activity activity, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false; the framework adds the view to the parent itself.
        rootView = (ViewGroup)LayoutInflater.from(activity).inflate(com.zaldelio.android.R.layout.las_srp_hint, parent, false);
        hintView = rootView.findViewById(R.id.text);
        hintView.setClickable(false);
        return rootView;
    }

    /**
     * Styling comes straight from the server: missing elements or invalid colors and fontSize
     * leave the remaining default styling in place while the text is still shown.
     */
    public void setText(String text, PromotionInfoBean.ElementsBean elements) {
        hintView.setText(text);
        if (elements == null) {
            return;
        }
        try {
            rootView.setBackgroundColor(Color.parseColor(elements.backgroundColor));
            // fontSize is applied in the unit setTextSize uses by default, scaled pixels.
            hintView.setTextSize(Integer.parseInt(elements.fontSize));
            hintView.setTextColor(Color.parseColor(elements.textColor));
        } catch (IllegalArgumentException | NullPointerException e) {
            // keep the default styling for values that cannot be applied
        }
    }
}
