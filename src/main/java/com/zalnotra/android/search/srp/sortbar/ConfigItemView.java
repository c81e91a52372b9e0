/*
 * Sort bar item made of an icon and a label inflated from las_sortbar_config. The configuration
 * setters only store URLs, colors, direction and margins. setSelectState applies them by marking
 * the view selected, loading the icon for that state and recoloring the text. Margins and
 * direction are kept for callers to read back and are not applied to layout here. Subclasses
 * override initViews, which the constructor calls, to inflate their own layout.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.SearchConstants;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

//fixme 目前是用frameLayout，可以改为RelativeLayout优化层级
public class ConfigItemView extends FrameLayout {
    /**
     * Set only by this class's initViews. Subclasses that override initViews leave iconView and
     * textView null, and they override each method that uses these two fields.
     */
    private ImageView iconView;
    private TextView textView;

    private String imageUrl;

    private String selectedImageUrl;

    private String defaultColor;
    private String selectedColor;

    private String direction;

    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    public ConfigItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not forwarded; 0 is passed instead. initViews runs inside this
        // constructor, so a subclass override runs before the subclass constructor body.
        super(context, attrs, 0);

        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.las_sortbar_config, this);

        iconView = (ImageView) findViewById(R.id.config_image);
        textView = (TextView) findViewById(R.id.config_text);
    }

    public void setSelectState(boolean isSelected, boolean isDarkMode) {
        setSelected(isSelected);
        loadImage(isDarkMode);

        // A "0x" prefix is rewritten to "#" so that Color.parseColor can read the value; for
        // example, "0xFF3366" becomes "#FF3366".
        String color = isSelected() ? selectedColor : defaultColor;
        int res = getResources().getColor(R.color.las_sortbar_default);
        if (TextUtils.isEmpty(color)) {
            res = getResources().getColor(isSelected() ? R.color.las_sortbar_selected : R.color.las_sortbar_default);
        } else {
            color = color.replace("0x", "#");
        }
        // parseColor throws on a null, empty or unparsable color. The exception is swallowed, and
        // res keeps the resource color chosen above.
        try {
            res = Color.parseColor(color);
        } catch (Exception e) {
        }
        setTextColor(res);
        int currentTheme = SearchConstants.themeType;
        // This color is applied last, so the label finally shows the theme color for its selected
        // or unselected state.
        int color1 = isSelected() ? getResources().getColor(R.color.las_search_theme_select_color) : getResources().getColor(R.color.las_search_theme_color_595f6d);
        setTextColor(color1);
    }

    public void loadImage(boolean isDarkMode) {
        // Hidden icons are skipped, and so is an empty URL for the current state.
        if (iconView.getVisibility() != VISIBLE) return;
        String url = isSelected() ? selectedImageUrl : imageUrl;
        if (TextUtils.isEmpty(url)) return;
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(url);
        // The listener casts each event to SuccPhenixEvent and sets its drawable on the icon when
        // the drawable is non-null; fetch() starts the request.
        request.I(
                phenixEvent -> {
                    SuccPhenixEvent evt = (SuccPhenixEvent) phenixEvent;
                    BitmapDrawable drawable = evt.getDrawable();
                    if (null != drawable && !evt.b()) {
                        iconView.setImageDrawable(drawable);
                    }
                    return true;
                }
        );
        request.fetch();
    }

    public String getDirection() {
        return direction;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setImage(String url, String selectedUrl) {
        this.imageUrl = url;
        this.selectedImageUrl = selectedUrl;
    }

    public void setImageWH(int imageWidth, int imageHeight) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        param.width = imageWidth;
        param.height = imageHeight;
        requestLayout();
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int textSize) {
        // The size is taken as raw pixels, not sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
