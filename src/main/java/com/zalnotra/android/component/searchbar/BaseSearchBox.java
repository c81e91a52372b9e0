/*
 * A search box view without recommendations. It inflates one of two layouts by style, shows a
 * URL-decoded hint or placeholder, and on tap opens the search page through a deep link carrying
 * the tracking params and the current hint. openSearch and openSearchDirect build the same URI;
 * openSearch, used by the click listener, adds FLAG_ACTIVITY_CLEAR_TOP. The rounded rectangle
 * background is one drawable that the color and radius setters change in place.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class BaseSearchBox extends FrameLayout {
    protected TextView inputBox;
    protected SearchBoxStyle style;
    private final GradientDrawable background = new GradientDrawable();
    protected String hint;
    private String placeHolder;
    protected Map<String, Object> params;

    public BaseSearchBox(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is ignored, and style stays null, so the default layout is inflated.
     */
    public BaseSearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        setBackground();
        initView();
    }

    /**
     * style is set before initView, so the Homepage style gets the hp layout.
     */
    public BaseSearchBox(@NonNull Context context, SearchBoxStyle style) {
        super(context, null, 0);
        this.style = style;
        setBackground();
        initView();
    }

    public final void initView() {
        if (style == SearchBoxStyle.Homepage) {
            LayoutInflater.from(getContext())
                    .inflate( R.layout.laz_search_box_hp_style, this);
        } else {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.laz_search_box, this);

        }
        inputBox = (TextView) findViewById(R.id.search_input_box);
        // A tap goes through openSearch, which subclasses may override.
        inputBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {openSearch();

            }
        });
    }

    /**
     * Tracks the page event before navigating, with FLAG_ACTIVITY_CLEAR_TOP so an existing search
     * activity in the task is brought back.
     */
    public void openSearch() {
        SearchTrackUtil.trackPageEvent(params);
        Uri.Builder builder =
                Uri.parse(getDeepLink())
                        .buildUpon()
                        .appendQueryParameter("params", params == null ? null : JSON.toJSONString(params));
        // With no recommended hint, the grey hint shown in the box is forwarded as placeholder;
        // otherwise the box text is forwarded.
        if (TextUtils.isEmpty(hint)) {
            builder.appendQueryParameter("placeholder", TextUtils.isEmpty(inputBox.getHint()) ? "" : inputBox.getHint().toString());
        } else {
            builder.appendQueryParameter("recommend_hint", inputBox.getText().toString());
        }

        Dragon dragon = Dragon.navigate(getContext(), builder.toString());
        dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dragon.start();
    }

    /**
     * Same URI and tracking as openSearch, but with no intent flags.
     */
    public final void openSearchDirect() {
        SearchTrackUtil.trackPageEvent(params);
        Uri.Builder builder =
                Uri.parse(getDeepLink())
                        .buildUpon()
                        .appendQueryParameter("params", params == null ? null : JSON.toJSONString(params));
        if (TextUtils.isEmpty(hint)) {
            builder.appendQueryParameter("placeholder", TextUtils.isEmpty(inputBox.getHint()) ? "" : inputBox.getHint().toString());
        } else {
            builder.appendQueryParameter("recommend_hint", inputBox.getText().toString());
        }
        Dragon.navigate(getContext(), builder.toString())
                .start();
    }

    /**
     * A non-empty hint becomes the actual text; otherwise the placeholder, or the default string,
     * is set as the grey hint.
     */
    protected final void updateHint() {
        if (TextUtils.isEmpty(hint)) {
            inputBox.setHint(TextUtils.isEmpty(placeHolder) ? getResources()
                    .getString(R.string.laz_searchbar_hint) : placeHolder);
        } else {
            inputBox.setText(hint);
        }
    }

    public String getDeepLink() {
        return "zaldelio://native.m.zaldelio.com/searchbox";
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        SearchTrackUtil.trackEvent(params);
    }

    public void setBackground() {
        background.mutate();
        background.setShape(GradientDrawable.RECTANGLE);
        background.invalidateSelf();
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.mutate();
        background.setColor(color);
        background.invalidateSelf();
    }

    public void setCornerRadius(int pixelSize) {
        // Example: radius 20 gives a minimum of 40×40, so the rounded ends fit.
        setMinimumHeight(pixelSize * 2);
        setMinimumWidth(pixelSize * 2);
        background.mutate();
        background.setCornerRadius(pixelSize);
        background.invalidateSelf();
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            try {
                // escape stray '%' and '+' so they survive URL decoding
                hint = hint.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                hint = hint.replaceAll("\\+", "%2B");
                this.hint = URLDecoder.decode(hint, "utf-8");
            } catch (Exception e) {
                // On failure this.hint keeps its previous value, but updateHint still runs.
                MrvLogger.logError("SearchBox", e.getMessage());
            }
            updateHint();
        }
    }

    /**
     * Unlike setHint, a stray '+' is not escaped here; a lone '%' is escaped before decoding.
     */
    public void setPlaceHolder(String placeHolder) {
        if (!TextUtils.isEmpty(placeHolder)) {
            try {
                // Example: "100%" becomes "100%25" and decodes to "100%".
                placeHolder = placeHolder.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                this.placeHolder = URLDecoder.decode(placeHolder, "utf-8");
            } catch (UnsupportedEncodingException e) {

            }
            updateHint();
        }
    }

    public void setHintSize(int pixelSize) {
        // Uses pixel units and sizes the text as well as the hint.
        inputBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
    }

    public void setHintColor(int color) {
        inputBox.setTextColor(color);
    }

    public void setParams(Map<String, Object> params) {
        // Stored by reference, then tracked on attach and serialized to JSON in the deep link on
        // each open.
        this.params = params;
    }

    public void setStyle(SearchBoxStyle style) {
        // Only stores the value; the layout was already inflated by the constructor.
        this.style = style;
    }

    @Deprecated
    public void setType(int type) {
    }
}
