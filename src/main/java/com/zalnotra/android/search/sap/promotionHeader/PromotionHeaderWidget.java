/*
 * Draws a header background behind the search page. g0 builds a full-width image view whose height
 * is a fixed dimension plus, for immersive activities, a status-bar offset. b0 paints that view
 * from a string that is either a colour or an image URL. The constructor passes the widget to X,
 * and R passes it to Z with any failure ignored. onEventMainThread resizes the view to the height
 * carried by a SyncHeaderHeight.
 */
package com.zalnotra.android.search.sap.promotionHeader;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.core.logbuilder.c_2;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.uikit.SearchUrlImageView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.uikit.b_2;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.j_2;

public final class PromotionHeaderWidget extends j_2 {


    public PromotionHeaderWidget(@NonNull Activity activity, @NonNull LasSapPageWidget pageWidget, LasSapModule module, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, pageWidget, module, viewGroup, viewSetter);

        X(this);
    }

    @Override
    protected final String C() {
        return "HeaderSkinWidget";
    }

    @Override
    protected final void R() {
        // Any exception from Z is swallowed, so R never propagates it.
        try {
            Z(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void b0() {

        // The value comes from c_2.e(). Nothing is drawn when it is empty or when the view has not
        // been created.
        String bgImg = c_2.e();

        if (!TextUtils.isEmpty(bgImg) && getView() != null) {
            try {
                // A value starting with "#" is parsed as a colour, for example "#FF5500". One
                // starting with "http" is loaded as an image, and any other non-empty value falls
                // back to white. A malformed colour such as "#GG" makes parseColor throw; the
                // catch absorbs it and leaves the view as it was.
                if (bgImg.startsWith("#")) {
                    ((SearchUrlImageView) getView()).setBackgroundColor(Color.parseColor(bgImg));
                } else if (bgImg.startsWith("http")) {
                    ((SearchUrlImageView) getView()).setImageUrl(bgImg);
                } else {
                    ((SearchUrlImageView) getView()).setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void c(@Nullable Object result) {
        Void v = (Void) result;
    }


    @Override
    protected final View g0() {
        SearchUrlImageView i = new SearchUrlImageView(getActivity());
        i.setScaleType(ImageView.ScaleType.FIT_XY);

        // The offset stays 0 unless the activity is a b_2 whose isImmersiveStatusBarEnabled
        // returns true, in which case JsBridgeUtils.spareValue is added. For example, a dimension
        // of 150px plus an offset of 60 gives a height of 210px.
        int statusBarOffset = 0;
        if (getActivity() instanceof b_2) {
            b_2 immersiveActivity = (b_2) getActivity();
            if (immersiveActivity.isImmersiveStatusBarEnabled()) {
                statusBarOffset = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;
            }
        }
        int targetHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_55dp) + statusBarOffset;
        // Width matches the parent and height is the computed fixed value, which onEventMainThread
        // may later replace.
        i.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight));
        return i;
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight measureResult) {
        // Does nothing before the view exists. An equal height is skipped to avoid a needless
        // requestLayout; otherwise the layout params are changed in place and layout is requested.
        if (getView() == null) {
            return;
        }
        final int newHeight = measureResult.height;
        if (((SearchUrlImageView) getView()).getLayoutParams().height == newHeight) {
            return;
        }
        ((SearchUrlImageView) getView()).getLayoutParams().height = newHeight;
        ((SearchUrlImageView) getView()).requestLayout();
    }
}
