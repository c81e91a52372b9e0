/*
 * Provides the list section that shows one image block. Every model maps to the same layout, and
 * its view holder binds an ImageModel in one of two modes. With no background colour, the holder
 * shows the image URL with an optional mask, margins, ratio and a click that opens the action URL
 * or a preview. With a colour, it fills the view with that colour instead. Load listeners on the
 * image report failures and reset the ratio to the loaded picture's shape.
 */
package com.alvavia.android.pdp.sections.image;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class ImageSectionProvider extends BaseSectionProvider {

    public ImageSectionProvider(IPageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final int provideItemViewType(Object model) {
        ImageModel sectionModel = (ImageModel) model;
        return R.layout.arise_pdp_section_image;
    }

    @Override
    public final BaseDetailSectionVH<ImageModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The layout id doubles as the view type, so it is inflated directly.
        View convertView = inflater.inflate(viewType, parent, false);
        return new ImageSectionVH(convertView, pageContext);
    }

    /**
     * The holder is its own click listener for action URLs, and shares applyRatio with the success
     * listener.
     */
    static class ImageSectionVH extends BaseDetailSectionVH<ImageModel> implements View.OnClickListener {

        TUrlImageView imageView;
        private View maskView;

        /**
         * Target for this holder's own onClick; null when the bound model has no action URL.
         */
        public String actionUrl;

        ImageSectionVH(View itemView, IPageContext host) {
            super(itemView, host);

            imageView = findView(R.id.image);
            maskView = findView(R.id.mask);
            imageView.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);
            com.ali.ha.fulltrace.d_2.b(imageView, true);
        }

        @Override
        public void onBindData(int position, ImageModel model) {
            // A null model leaves the holder as its previous binding left it.
            if (model != null) {
                if(TextUtils.isEmpty(model.getImageBgColorValue())) {
                    // An empty image URL hides the image, which also hides the mask.
                    imageView.setVisibility(TextUtils.isEmpty(model.getImageUrl()) ? View.GONE : View.VISIBLE);
                    if (imageView.getVisibility() == View.VISIBLE && model.isShowMask()) {
                        maskView.setVisibility(View.VISIBLE);
                        maskView.getLayoutParams().height = model.getFinalMaskHeight();
                    }else{
                        maskView.setVisibility(View.GONE);
                    }
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.topMargin = dpToPx(model.getTopPadding());
                    layoutParams.bottomMargin = dpToPx(model.getBottomPadding());
                    layoutParams.leftMargin = dpToPx(model.getLeftPadding());
                    layoutParams.rightMargin = dpToPx(model.getRightPadding());
                    // An action URL takes priority over preview. Each branch resets actionUrl and
                    // the listener, so a reused holder keeps nothing from its last model.
                    if(!TextUtils.isEmpty(model.getActionUrl())) {
                        imageView.setOnClickListener(this);
                        actionUrl = model.getActionUrl();
                    } else if (model.isPreview()) {
                        imageView.setOnClickListener(new ImagePreviewClickListener(this, model));
                        actionUrl = null;
                    } else{
                        actionUrl = null;
                        imageView.setOnClickListener(null);
                    }
                    // The model's ratio is applied before loading. Once the image loads, the
                    // success listener replaces it with the picture's own shape.
                    if(model.getRatio() > 0)
                        applyRatio(model.getRatio());
                    imageView.setImageUrl(model.getImageUrl());
                    // New listeners are set on every bind, tied to this holder and the current
                    // model.
                    imageView.succListener(new ImageSuccessListener(this));
                    imageView.failListener(new ImageFailListener(model));

                } else {
                    //setImageColorValue
                    try {
                        imageView.setVisibility(!TextUtils.isEmpty(model.getImageBgColorValue()) ? View.VISIBLE : View.GONE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.topMargin = dpToPx(model.getTopPadding());
                        layoutParams.bottomMargin = dpToPx(model.getBottomPadding());
                        layoutParams.leftMargin = dpToPx(model.getLeftPadding());
                        layoutParams.rightMargin = dpToPx(model.getRightPadding());
                        // Without an action URL the click listener and actionUrl are cleared, so a
                        // reused holder keeps no earlier action.
                        if(!TextUtils.isEmpty(model.getActionUrl())) {
                            imageView.setOnClickListener(this);
                            actionUrl = model.getActionUrl();
                        } else {
                            actionUrl = null;
                            imageView.setOnClickListener(null);
                        }
                        // No load listeners are attached in this branch, so the ratio set from the
                        // model stays.
                        if(model.getRatio() > 0)
                            applyRatio(model.getRatio());
                        if(imageView.getVisibility() == View.VISIBLE) {
                            // Color.parseColor throws on a malformed value; the catch logs it and
                            // leaves the view as already set up.
                            // The empty url cancels a pending load; the placeholder it puts up is
                            // then cleared so only the colour shows.
                            imageView.setImageUrl(null);
                            imageView.setImageDrawable(null);
                            imageView.setBackgroundColor(Color.parseColor(model.getImageBgColorValue()));
                        }
                    } catch (Exception e) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("onBindDataColorValue", "Color.parseColor() failed", e);
                    }
                }
            }
        }

        /**
         * Sets the constraint dimension ratio to the ratio's string form, so 1.5 gives "1.5".
         * Nothing happens if the view has no layout params yet.
         */
        final void applyRatio(Float ratio) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            if (lp != null) {
                lp.dimensionRatio = String.valueOf(ratio);
                imageView.setLayoutParams(lp);
            }

        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no action URL is bound; otherwise navigation starts from that
            // URL.
            if (!TextUtils.isEmpty(actionUrl)) {
                Dragon.fromUrl(context, actionUrl).start();
            }
        }

        private int dpToPx(float value) {
            // Padding values are in dp and are truncated to whole dp before conversion, so 4.7
            // becomes 4.
            return DimenUtils.dp2px(context, (int) value);
        }
    }
}
