/*
 * Search bar built on HintSearchBarView that restyles the inherited views and adds camera,
 * button-colour and hint-colour handling. initView hides the search icon and sets the button
 * background and hint padding. It also routes camera clicks, with the hint currently shown, to a
 * SearchBoxListener. Each setHintData call hooks the switcher's in-animation, so every rolled-in
 * hint has its loopCount raised and its text colour set.
 */
package com.zalnotra.aios.base.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.uikit.HintSearchBarView;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.ColorUtils;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class SearchBoxView2 extends HintSearchBarView {

    public SearchBoxView2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected final void initView(@NonNull final Context context) {
        super.initView(context);

        setBackground(null);
        searchIcon.setVisibility(View.GONE);
        searchButton.setBackground(context.getDrawable(R.drawable.laz_aios_bg_searchbox_button));
        hintTextSwitcher.setPadding(getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp), 0, 0, 0);

        final View currentView = hintTextSwitcher.getCurrentView();
        // Long hints end in an ellipsis only if the current view is a FontTextView; no other view
        // is changed here.
        if (currentView instanceof FontTextView)
            ((FontTextView) currentView).setEllipsize(TextUtils.TruncateAt.END);

        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AiosLog.enabled) {
                    AiosLog.debug("BaseSearchBoxView", "onCameraButtonClick: hintText = " + hintTextSwitcher.getCurrentHintText());
                }

                // A camera tap reaches a listener only when the bar's click listener also
                // implements SearchBoxListener; otherwise the tap only logs.
                if (clickListener instanceof SearchBoxListener) {
                    final HintInfo hintInfo = hintTextSwitcher.getCurrentHintInfo();
                    hintTextSwitcher.getHintData();
                    ((SearchBoxListener) clickListener).onCameraClick(hintInfo);
                }
            }
        });
    }

    public void setCameraVisibility(int visibility) {
        cameraButton.setVisibility(visibility);
    }

    @Override
    public void setPlaceholderText(String text) {
        super.setPlaceholderText(text);

        // startRolling runs after the superclass has applied the text, so rolling begins with the
        // new placeholder in place.
        hintTextSwitcher.startRolling();
    }

    public void setSearchButtonTextColor(String srt) {
        // A null or empty string leaves the current text colour, and white is passed as the parse
        // fallback.
        if (!TextUtils.isEmpty(srt)) {
            searchButton.setTextColor(ColorUtils.parseColorOrDefault(srt, Color.WHITE));
        }
    }

    public void setSearchButtonBgColor(String srt) {
        final Drawable draw;
        // With a colour, a GradientDrawable with the laz_ui_adapt_6dp corner radius replaces the
        // button background, with grey as the parse fallback. A null or empty string restores the
        // drawable that initView sets.
        if (!TextUtils.isEmpty(srt)) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ColorUtils.parseColorOrDefault(srt, Color.GRAY));
            gd.setCornerRadius(getResources().getDimension(R.dimen.laz_ui_adapt_6dp));
            draw = gd;
        } else {
            draw = getContext().getDrawable(R.drawable.laz_aios_bg_searchbox_button);
        }
        searchButton.setBackground(draw);
    }

    public interface SearchBoxListener extends OnSearchBarClickListener {

        void onCameraClick(HintInfo hintInfo);
    }

    //-- hint
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(final Animation animation) {
            if (AiosLog.enabled)
                AiosLog.info("BaseSearchBoxView", "onAnimationStart, start hint animation");

            // Runs as each hint slides in. A null current hint is skipped; otherwise its loopCount
            // grows by one per display, so a third appearance leaves it at 3.
            final HintInfo hintInfo = hintTextSwitcher.getCurrentHintInfo();
            if (hintInfo != null) {
                hintInfo.loopCount++;

                final View currentView = hintTextSwitcher.getCurrentView();
                if (hintInfo.hasIcon()) {
                    applyHintColor(SearchBoxView2.this, (FontTextView) currentView);
                } else {
                    applyHintColor(SearchBoxView2.this, (FontTextView) currentView);
                }
            }
        }

        @Override
        public final void onAnimationEnd(final Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(final Animation animation) {
        }
    };

    /**
     * Colours the hint text, passing null as the colour string and #858B9C as the fallback.
     */
    static void applyHintColor(SearchBoxView2 searchBoxView2, FontTextView textView) {
        final int colorIntValue = ColorUtils.parseColorOrDefault(null, Color.parseColor("#858B9C"));
        textView.setTextColor(colorIntValue);
    }

    @Override
    public void setHintData(HintData hintData)
    {
        super.setHintData(hintData);
        // Attached after super.setHintData returns, so it goes on whatever in-animation the
        // switcher has then; calling again replaces it.
        setAnimationListener(animationListener);
    }

    private void setAnimationListener(Animation.AnimationListener listener)
    {
        Animation animIn = hintTextSwitcher.getInAnimation();
        // Without an in-animation no listener is set, so loopCount is never raised and the hint
        // colour is not reapplied.
        if (animIn != null)
        {
            animIn.setAnimationListener(listener);
        }
    }
}
