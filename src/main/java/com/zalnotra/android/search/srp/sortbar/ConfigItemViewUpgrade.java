/*
 * Upgraded sort bar item that inflates las_sortbar_config_upgrade, holding a TUrlImageView and a
 * label with a loaded typeface. It overrides each getter and setter of the parent to keep its own
 * copies of the configuration, so the parent's fields are never written. It adds a backup image
 * for the selected state and visibility setters for the icon and label. Selection follows the
 * parent's steps: mark the view selected, pick an image URL, then recolor the text.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

public class ConfigItemViewUpgrade extends ConfigItemView {

    private TUrlImageView imageView;
    private TextView textView2;

    private String imageUrl2;

    private String selectedImageUrl2;

    private String selectedBackupImageUrl;

    private String defaultColor2;
    private String selectedColor2;

    private String direction2;

    private int marginLeft2;
    private int marginRight2;
    private int marginTop2;
    private int marginBottom2;

    public ConfigItemViewUpgrade(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Goes straight to the parent's three-argument constructor, which calls this class's
        // initViews before this class's constructor body runs.
        super(context, attrs, 0);
    }

    public ConfigItemViewUpgrade(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    @Override
    public void initViews() {
        // Replaces the parent's inflation entirely; the base layout is never inflated and the base
        // view fields stay null.
        LayoutInflater.from(getContext()).inflate(R.layout.las_sortbar_config_upgrade, this);
        imageView = (TUrlImageView) findViewById(R.id.config_image);
        textView2 = (TextView) findViewById(R.id.config_text);
        // The label's typeface is set once here and is not changed by the later setters.
        textView2.setTypeface(FontHelper2.loadTypeface(getContext(), 2, null));
    }

    @Override
    public void setSelectState(boolean isSelected, boolean isDarkMode) {
        setSelected(isSelected);
        loadImage(isDarkMode);

        // Follows the parent's color rules: a "0x" prefix becomes "#", and a null, empty or
        // unparsable value leaves the resource color in place.
        String color = isSelected() ? selectedColor2 : defaultColor2;
        int res = getResources().getColor(R.color.las_sortbar_default);
        if (TextUtils.isEmpty(color)) {
            res = getResources().getColor(isSelected() ? R.color.las_sortbar_selected : R.color.las_sortbar_default);
        } else {
            color = color.replace("0x", "#");
        }

        try {
            res = Color.parseColor(color);
        } catch (Exception e) {
        }
        setTextColor(res);
        int currentTheme = SearchConstants.themeType;
        int color1 = isSelected() ? getResources().getColor(R.color.las_search_theme_select_color) : getResources().getColor(R.color.las_search_theme_color_595f6d);
        setTextColor(color1);
    }

    @Override
    public void loadImage(boolean isDarkMode) {
        if (imageView.getVisibility() != VISIBLE) return;
        // When unselected, imageUrl2 is used. When selected, dark mode uses selectedImageUrl2 and
        // light mode uses the backup URL, falling back to selectedImageUrl2 if the backup is
        // empty. For example, selected, light mode and no backup set gives selectedImageUrl2.
        String url = this.imageUrl2;
        if (isSelected()) {
            url = isDarkMode ? selectedImageUrl2 : selectedBackupImageUrl;
            if (TextUtils.isEmpty(url)) {
                url = selectedImageUrl2;
            }
        }
        // Unlike the parent, an empty URL is still passed to the image view.
        imageView.setImageUrl(url);
    }

    @Override
    public String getDirection() {
        return direction2;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom2;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft2;
    }

    @Override
    public int getMarginRight() {
        return marginRight2;
    }

    @Override
    public int getMarginTop() {
        return marginTop2;
    }

    @Override
    public void setDefaultColor(String defaultColor) {
        this.defaultColor2 = defaultColor;
    }

    @Override
    public void setDirection(String direction) {
        this.direction2 = direction;
    }

    @Override
    public void setImage(String url, String selectedUrl) {
        this.imageUrl2 = url;
        this.selectedImageUrl2 = selectedUrl;
    }
    public void setImageViewVisibility(int visibility){
        imageView.setVisibility(visibility);
    }
    public void setTextViewVisibility(int visibility){
        textView2.setVisibility(visibility);
    }
    @Override
    public void setImageWH(int imageWidth, int imageHeight) {
        // Non-positive sizes are ignored and the current dimensions are kept; for example,
        // setImageWH(0, 40) changes nothing.
        if(imageWidth <=0 || imageHeight <=0) {
            return;
        }
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        param.width = imageWidth;
        param.height = imageHeight;
        requestLayout();
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft2 = left;
        marginTop2 = top;
        marginRight2 = right;
        marginBottom2 = bottom;
    }

    /**
     * Backup URL for the selected state outside dark mode; see loadImage.
     */
    public void setSelectedBackupImage(String url2){
        this.selectedBackupImageUrl = url2;
    }

    @Override
    public void setSelectedColor(String selectedColor) {
        this.selectedColor2 = selectedColor;
    }

    @Override
    public void setText(String text) {
        textView2.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        textView2.setTextColor(color);
    }

    @Override
    public void setTextSize(int textSize) {
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
