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
     * Styling comes straight from the server: invalid colors make Color.parseColor throw, a
     * non-integer fontSize makes parseInt throw, and a null elements throws a
     * NullPointerException.
     */
    public void setText(String text, PromotionInfoBean.ElementsBean elements) {
        rootView.setBackgroundColor(Color.parseColor(elements.backgroundColor));
        // fontSize is applied in the unit setTextSize uses by default, scaled pixels.
        hintView.setTextSize(Integer.parseInt(elements.fontSize));
        hintView.setTextColor(Color.parseColor(elements.textColor));
        hintView.setText(text);
    }
}
