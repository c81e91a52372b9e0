/*
 * Wraps the search bar views found in a given layout and lets callers restyle them and hook up
 * taps. The constructor looks up five views once, and every method checks its view for null, so a
 * layout lacking one simply ignores that call. Colours arrive as strings for Color.parseColor;
 * parse errors, or a background that is null or not a GradientDrawable, are caught and leave the
 * view unchanged. Taps are answered through stored WindVane callbacks, or a Weex callback for the
 * search box, with a small JSON payload naming what was tapped.
 */
package com.zalnotra.android.rocket.pha.ui.viewcontainer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import android.util.TypedValue;

public final class RocketSearchViewContainer {
    /**
     * Held in fields, not captured by the listeners, so a tap replies to the latest callback. A
     * later call with null stops replies while the old listener stays attached.
     */
    private WVCallBackContext clickCallback;
    private WVCallBackContext bigSearchCallback;
    private Button bigSearchButton;
    private ImageView searchIcon;

    private FontTextView searchText;
    private View searchContainer;
    private View searchViewContainer;

    public final void setIconTint(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                ImageView imageView = this.searchIcon;
                // The colour is parsed before the icon check, so a bad string throws and is
                // swallowed even when no icon view exists.
                int parseColor = Color.parseColor(color);
                if (imageView != null) {
                    Drawable icon = imageView.getDrawable();
                    if (icon != null) {
                        // mutate gives this icon its own drawable state, so the tint does not
                        // spread to other users of the same resource.
                        DrawableCompat.wrap(icon).mutate().setTint(parseColor);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Any id missing from view leaves that field null. The casts assume the found views are an
     * ImageView, a FontTextView and a Button.
     */
    public RocketSearchViewContainer(View view) {
        this.searchViewContainer = view.findViewById(R.id.laz_search_view_container);
        this.searchContainer = view.findViewById(R.id.search_container);
        this.searchIcon = (ImageView) view.findViewById(R.id.laz_search_icon_web);
        this.searchText = (FontTextView) view.findViewById(R.id.laz_search_web_txt);
        this.bigSearchButton = (Button) view.findViewById(R.id.laz_big_search_btn);
    }

    public final void applyTextSize() {
        FontTextView textView = this.searchText;
        if (textView == null) {
            return;
        }
        // The size is in pixels: 12 converted by the helper for this context.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindVaneUtils.scaleByScreenWidth(textView.getContext(), 12.0f));
    }

    public final void setBackgroundColor(String color) {
        try {
            if (!(this.searchContainer == null || TextUtils.isEmpty(color))) {
                int parseColor = Color.parseColor(color);
                // mutate keeps the colour change local to this view's background.
                GradientDrawable gradientDrawable = (GradientDrawable) this.searchContainer.getBackground().mutate();
                gradientDrawable.setColor(parseColor);
                this.searchContainer.setBackground(gradientDrawable);
            }
        } catch (Throwable e) {
        }
    }

    public final void setBigSearchCallback(WVCallBackContext wVCallBackContext) {
        this.bigSearchCallback = wVCallBackContext;
        if (wVCallBackContext != null && this.bigSearchButton != null) {
            this.bigSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RocketSearchViewContainer.this.bigSearchCallback != null) {
                        // The payload is the literal string {"isFromBigSearchClick": true}.
                        RocketSearchViewContainer.this.bigSearchCallback.k(String.format("{%s}", "\"isFromBigSearchClick\": true"));
                    }
                }
            });
        }
    }

    public final void setBigSearchVisible(boolean visible) {
        if (this.bigSearchButton != null) {
            // A hidden this.bigSearchButton takes no layout space.
            this.bigSearchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setSearchBorderColor(String color) {
        try {
            if (!(this.searchContainer == null || TextUtils.isEmpty(color))) {
                int parseColor = Color.parseColor(color);
                GradientDrawable gradientDrawable = (GradientDrawable) this.searchContainer.getBackground().mutate();
                // GradientDrawable.setStroke takes its width in pixels, so this 2 px border is not
                // scaled for screen density.
                gradientDrawable.setStroke(2, parseColor);
                this.searchContainer.setBackground(gradientDrawable);
            }
        } catch (Exception ignored) {
        }
    }

    public final void setSearchText(String text) {
        if (this.searchText != null) {
            // Passing null or empty text clears the label.
            this.searchText.setText(text);
        }
    }

    public final void setSearchTextColor(String color) {
        try {
            if (this.searchText != null) {
                // There is no empty check here: a null or empty colour makes parseColor throw,
                // which is caught and leaves the colour as it was.
                this.searchText.setTextColor(Color.parseColor(color));
            }
        } catch (Throwable e) {
        }
    }

    public final void setSearchViewVisible(boolean visible) {
        if (this.searchViewContainer != null) {
            // GONE also removes the container from layout, so neighbouring views take its space.
            this.searchViewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setClickCallback(WVCallBackContext wVCallBackContext) {
        this.clickCallback = wVCallBackContext;
        // This method and setSearchCallback install listeners on the same searchContainer, so
        // whichever is called last replaces the other.
        if (wVCallBackContext != null && this.searchContainer != null) {
            this.searchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (RocketSearchViewContainer.this.clickCallback != null) {
                        RocketSearchViewContainer.this.clickCallback.k(String.format("{%s}", "\"isFromClick\": true"));
                    }
                }
            });
        }
    }

    /** The Weex form of setClickCallback: a tap on the search box answers {"isFromClick": true}. */
    public final void setSearchCallback(final com.taobao.weex.bridge.JSCallback jsCallback) {
        if (jsCallback != null && this.searchContainer != null) {
            // Unlike setClickCallback, the callback is captured directly, so passing null later
            // does not detach an existing listener.
            this.searchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    java.util.Map<String, Object> data = new java.util.HashMap<>();
                    data.put("isFromClick", true);
                    // invokeAndKeepAlive keeps the Weex callback usable, so every tap can reply,
                    // not only the first.
                    jsCallback.invokeAndKeepAlive(data);
                }
            });
        }
    }

    public final void setBigSearchButtonStyle(String text, String textColor, String backgroundColor) {
        try {
            if (this.bigSearchButton != null) {
                // The text size is reset to the scaled 12 on every call, even when all three
                // arguments are empty.
                this.bigSearchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindVaneUtils.scaleByScreenWidth(this.bigSearchButton.getContext(), 12.0f));
                if (!TextUtils.isEmpty(text)) {
                    this.bigSearchButton.setText(text);
                }
                if (!TextUtils.isEmpty(textColor)) {
                    // An unparsable textColor throws here, so the background step below is skipped
                    // along with it.
                    this.bigSearchButton.setTextColor(Color.parseColor(textColor));
                }
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // mutate confines the new fill colour to this button's own background.
                    GradientDrawable gradientDrawable = (GradientDrawable) this.bigSearchButton.getBackground().mutate();
                    gradientDrawable.setColor(Color.parseColor(backgroundColor));
                    this.bigSearchButton.setBackground(gradientDrawable);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
