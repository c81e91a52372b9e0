/*
 * Mall selector sort bar item that binds views from children supplied by XML inflation instead of
 * inflating its own layout. It expects a LinearLayout whose first child is a FrameLayout wrapping
 * the image and whose second child is the label. It keeps its own image URLs, direction and
 * margins. It ignores default and selected colors and text size, and on selection colors the label
 * from fixed resources.
 */
package com.zalnotra.android.search.srp.sortbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public class MallSelectorView extends ConfigItemViewUpgrade {

    private String imageUrl3;
    private String selectedImageUrl3;

    private String selectedBackupImageUrl2;

    private String direction3;

    private int marginLeft3;
    private int marginRight3;
    private int marginTop3;
    private int marginBottom3;

    private TUrlImageView imageView2;
    private TextView textView3;

    public MallSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The base constructor calls initViews before any XML children exist, so getChildAt(0)
        // returns null and initViews exits early; onFinishInflate calls it again once the children
        // are attached.
        super(context, attrs, 0);
    }

    @Override
    public final void initViews() {
        LinearLayout viewGroup = (LinearLayout) getChildAt(0);
        if (viewGroup == null) return;
        // Expected structure: the LinearLayout's child 0 is a FrameLayout holding the
        // TUrlImageView, and its child 1 is the TextView; any other types make these casts throw.
        FrameLayout viewGroup2 = (FrameLayout) viewGroup.getChildAt(0);
        if (viewGroup2 != null) {
            imageView2 = (TUrlImageView) viewGroup2.getChildAt(0);
        }
        textView3 = (TextView) viewGroup.getChildAt(1);
    }

    @Override
    public void setSelectState(boolean isSelected, boolean isDarkMode) {
        setSelected(isSelected);
        loadImage(isDarkMode);
        // A selected label uses colour_link_info and an unselected one
        // las_search_theme_color_272833; the color setters do nothing here.
        setTextColor(isSelected() ? getResources().getColor(R.color.colour_link_info) : getResources().getColor(R.color.las_search_theme_color_272833));
    }

    @Override
    public final void loadImage(boolean isDarkMode) {
        if (imageView2.getVisibility() != VISIBLE) return;
        // Same URL choice as the parent, using this class's fields: selected in dark mode gives
        // selectedImageUrl3, otherwise the backup URL, falling back to selectedImageUrl3 when the
        // backup is empty.
        String url = this.imageUrl3;
        if (isSelected()) {
            url = isDarkMode ? selectedImageUrl3 : selectedBackupImageUrl2;
            if (TextUtils.isEmpty(url)) {
                url = selectedImageUrl3;
            }
        }
        imageView2.setImageUrl(url);
    }

    @Override
    public String getDirection() {
        return direction3;
    }

    @Override
    public int getMarginBottom() {
        return marginBottom3;
    }

    @Override
    public int getMarginLeft() {
        return marginLeft3;
    }

    @Override
    public int getMarginRight() {
        return marginRight3;
    }

    @Override
    public int getMarginTop() {
        return marginTop3;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Binds imageView2 and textView3 now that the children are attached; the methods that use
        // them need this to have run first.
        initViews();
    }

    @Override
    public void setDefaultColor(String defaultColor) {
        //do nothing
    }

    @Override
    public void setDirection(String direction) {
        this.direction3 = direction;
    }

    @Override
    public void setImage(String url, String selectedUrl) {
        this.imageUrl3 = url;
        this.selectedImageUrl3 = selectedUrl;
    }

    @Override
    public void setImageViewVisibility(int visibility) {
        imageView2.setVisibility(visibility);
    }

    @Override
    public void setImageWH(int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams param = imageView2.getLayoutParams();
        param.width = imageWidth;
        param.height = imageHeight;
        requestLayout();
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft3 = left;
        marginTop3 = top;
        marginRight3 = right;
        marginBottom3 = bottom;
    }

    @Override
    public void setSelectedBackupImage(String url2) {
        this.selectedBackupImageUrl2 = url2;
    }

    @Override
    public void setSelectedColor(String selectedColor) {
        //do nothing
    }

    @Override
    public void setText(String text) {
        textView3.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        textView3.setTextColor(color);
    }

    @Override
    public void setTextSize(int textSize) {
        //do nothing
    }


    @Override
    public void setTextViewVisibility(int visibility) {
        textView3.setVisibility(visibility);
    }
}
