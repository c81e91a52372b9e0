/*
 * Section model for a single image block, read from the section's JSON fields. The mask flag, view
 * height and padding are parsed once in the constructor. The action URL, background colour, image
 * URL and ratio are read lazily and cached. The image list and position are set from outside for
 * previews.
 */
package com.alvavia.android.pdp.sections.image;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;

import java.util.List;

public class ImageModel extends SectionModel {

    private boolean showMask;

    private int viewHeight;
    private float ratio;
    private String actionUrl;
    private String imageBgColorValue;

    private String padding;
    private float paddingTop;
    private float paddingLeft;
    private float paddingBottom;
    private float paddingRight;
    private String imageUrl;

    public List<String> imageUrls;
    public int imagePosition = -1;

    /**
     * Mask height cap: 119 dp converted to pixels once, when the class loads.
     */
    public static final int DEFAULT_MASK_HEIGHT = DimenUtils.dp2px(119.0F);

    public ImageModel(JSONObject fields) {
        super(fields);
        showMask = getBoolean("showMask");
        viewHeight = getInt("viewHeight");
        try {
            padding = getString("padding");
            // Padding is parsed only when a comma appears after the first character. Braces are
            // stripped, and four parts set top, left, bottom and right; for example "{4,8,4,8}"
            // gives top 4, left 8, bottom 4, right 8.
            if (!TextUtils.isEmpty(padding) && padding.indexOf(",") > 0) {
                if (padding.contains("{")) {
                    padding = padding.replace("{", "");
                }
                if (padding.contains("}")) {
                    padding = padding.replace("}", "");
                }
                String[] paddingArray = padding.split(",");
                // Any other part count leaves all paddings at zero. A bad number throws and keeps
                // only the values parsed before it.
                if (paddingArray != null && paddingArray.length == 4) {
                    paddingTop      = Float.parseFloat(paddingArray[0]);
                    paddingLeft     = Float.parseFloat(paddingArray[1]);
                    paddingBottom   = Float.parseFloat(paddingArray[2]);
                    paddingRight    = Float.parseFloat(paddingArray[3]);
                }
            }
        } catch (Exception e) {

        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getFinalMaskHeight() {
        // The mask is never taller than the cap: a 300 px view with a 350 px cap gives 300.
        return viewHeight >= DEFAULT_MASK_HEIGHT ? DEFAULT_MASK_HEIGHT : viewHeight;
    }

    public String getActionUrl() {
        // Null results are not cached, so they are read again on each call.
        if (actionUrl == null) {
            actionUrl = getString("actionUrl");
        }

        return actionUrl;
    }

    public String getImageBgColorValue() {
        if (imageBgColorValue == null) {
            imageBgColorValue = getString("imageBgColorValue");
        }

        return imageBgColorValue;
    }

    public String getImageUrl() {
        if (imageUrl == null) {
            imageUrl = getString("imageUrl");
        }

        return imageUrl;
    }

    public float getTopPadding() {
        return paddingTop;
    }

    public float getLeftPadding() {
        return paddingLeft;
    }

    public float getBottomPadding() {
        return paddingBottom;
    }

    public float getRightPadding() {
        return paddingRight;
    }

    public float getRatio() {
        // Zero means unread here, so a stored ratio of zero is fetched again on every call.
        if (ratio == 0) {
            ratio = getFloat("ratio");
        }

        return ratio;
    }

    public boolean isShowMask() {
        return showMask;
    }


    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public boolean isPreview() {
        return getBoolean("preview");
    }

    public void setImagePosition(int position) {
        imagePosition = position;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls = urls;
    }

}
