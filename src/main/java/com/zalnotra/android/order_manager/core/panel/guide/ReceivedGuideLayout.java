/*
 * Inflates the confirm-received guide layout into itself and exposes setters that size its text
 * region and its mark region. ReceivedGuidePanel fills these from the highlighted list item's top
 * position in the window and its height, then adds the layout to the decor view.
 */
package com.zalnotra.android.order_manager.core.panel.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class ReceivedGuideLayout extends BaseGuideLayout {

    private View                 contentView;
    private FrameLayout          markLayout;
    private ConstraintLayout     textRoot;

    public ReceivedGuideLayout(Activity context) {
        super(context);
        // Inflating with attachToRoot true returns this layout itself, so contentView is the whole
        // overlay and its click listener covers all of it.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.laz_om_operation_confirm_received_guide, this, true);
        textRoot = contentView.findViewById(R.id.guide_text_root);
        markLayout = contentView.findViewById(R.id.mark);
        FontTextView dismissText = contentView.findViewById(R.id.dismiss_text);
        TUrlImageView iconImg = contentView.findViewById(com.facebook.R.id.icon);
        String trackUrl = "https://img.cdn.example/g/tps/imgextra/i3/O1CN01QIzHcp1qtK2dyaWez_!!6000000005553-2-tps-288-238.png";
        // The icon image is loaded from a fixed remote image address.
        ImageLoaderUtil.loadImage(iconImg, trackUrl);
    }

    public final void setTextRootHeight(int height) {
        // Each setter edits the existing layout params and sets them back so that a relayout is
        // requested. This relies on the inflated children already having params.
        ViewGroup.LayoutParams layoutParams = textRoot.getLayoutParams();
        layoutParams.height = height;
        textRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void setMarkLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = markLayout.getLayoutParams();
        layoutParams.height = height;
        markLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setRootLayoutClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
