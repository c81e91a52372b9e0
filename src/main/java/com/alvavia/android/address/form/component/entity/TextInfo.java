/*
 * Builds a text label's title, link and three style variants from JSON and applies one of them to
 * a FontTextView. The constructor parses title, link, the selected flag, and the "style",
 * "selectedStyle" and "unselectedStyle" objects. getTargetStyle picks a variant from isSelected,
 * and setTextInfo writes that variant and the title onto the view.
 */
package com.alvavia.android.address.form.component.entity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.view.FontTextView;

/**
 * @Description: 文本实体类
 */
public class TextInfo {

    private static final String TAG = "TextInfo";

    /**
     * 选择状态
     */
    public Boolean isSelected;

    /**
     * 正常状态的样式
     */
    public TextStyle normalStyle;
    /**
     * 选择状态的样式
     */
    public TextStyle selectedStyle;
    /**
     * 非选择状态的样式
     */
    public TextStyle unselectedStyle;

    /**
     * title
     */
    public String title;

    /**
     * 点击链接
     */
    public String link;


    public TextInfo() {
    }

    /**
     * All three styles are created before any style is parsed, so each keeps its defaults when its
     * object is missing. Any exception, such as an unparseable color, is caught and the parse
     * stops there. For example, a bad color in "style" leaves selectedStyle and unselectedStyle at
     * their defaults.
     */
    public TextInfo(@NonNull JSONObject jsonObject)  {
        try{
            this.title = jsonObject.getString("title");
            this.link = jsonObject.getString("link");
            this.isSelected = jsonObject.getBoolean("selected");
            this.normalStyle = new TextStyle();
            this.selectedStyle = new TextStyle();
            this.unselectedStyle = new TextStyle();

            JSONObject normalJsonObject = jsonObject.getJSONObject("style");
            applyStyle(normalStyle, normalJsonObject);
            JSONObject selectedJsonObject = jsonObject.getJSONObject("selectedStyle");
            applyStyle(selectedStyle, selectedJsonObject);
            JSONObject unselectedJsonObject = jsonObject.getJSONObject("unselectedStyle");
            applyStyle(unselectedStyle, unselectedJsonObject);
        } catch (Throwable e) {
            a_2.f(TAG, null, e);
        }
    }

    /**
     * A null object leaves the style untouched. Inside a present object, a missing textSize
     * becomes 0 and a missing bold becomes null, while empty color strings keep the existing
     * colors.
     */
    private static void applyStyle(TextStyle style, JSONObject jsonObject) {
        if (jsonObject != null) {
            style.textSize = jsonObject.getFloatValue("textSize");
            style.isBold = jsonObject.getBoolean("bold");
            String textColor = jsonObject.getString("textColor");
            if (!TextUtils.isEmpty(textColor)) {
                style.textColor = Color.parseColor(textColor);
            }
            String bgColor = jsonObject.getString("bgColor");
            if (!TextUtils.isEmpty(bgColor)) {
                style.backgroundColor = Color.parseColor(bgColor);
            }
        }
    }

    /**
     * A null isSelected, from a missing "selected" key, selects the normal style. true selects
     * selectedStyle and false selects unselectedStyle.
     */
    public TextStyle getTargetStyle() {
        if (isSelected == null) {
            return normalStyle;
        }
        return isSelected ? selectedStyle : unselectedStyle;
    }

    public void setTextInfo(FontTextView fontTextView) {

        TextStyle style = getTargetStyle();
        fontTextView.setText(title);
        fontTextView.setTextSize(style.textSize);
        fontTextView.setTextColor(style.textColor);
        fontTextView.setBackgroundColor(style.backgroundColor);
        // A null bold leaves the view's current typeface as it is.
        if (style.isBold != null) {
            fontTextView.setTypeface(style.isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

    }

    /**
     * Defaults are size 15, opaque black text and a transparent background.
     */
    public static class  TextStyle {
        public float textSize = 15;
        public int textColor = 0xFF000000;
        public int backgroundColor = Color.TRANSPARENT;
        @Nullable
        public  Boolean isBold;
    }
}
