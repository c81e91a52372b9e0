/*
 * Renders a text node as an AppCompatTextView. bind sets the text resolved from the node's data
 * and then dispatches the node's path as an event. applyStyle maps the resolved style onto the
 * view: color, pixel size with optional auto-sizing, weight, line spacing, gravity, line limit
 * with end ellipsis, strikethrough, font padding and caps. Subclasses can override bindText to
 * change how the text is produced.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

public class TextComponent extends BaseComponent {

    @NonNull
    protected final AppCompatTextView textView;

    protected void bindText() {
        textView.setText(getDataString(componentDsl.text));
        dispatchEvent(componentDsl.path);
    }

    public TextComponent(InstanceContext instanceContext, ComponentDsl componentDsl, @Nullable BaseComponent parent) {
        super(instanceContext, componentDsl, parent);
        textView = new AppCompatTextView(instanceContext.context, null);
        textView.setId(View.generateViewId());
    }

    @Override
    public final View getView() {
        return textView;
    }

    @Override
    public final void bind() {
        super.bind();
        bindText();
    }

    @Override
    public final void applyStyle() {
        super.applyStyle();
        // Color.BLACK is passed to parseColorOrDefault as the fallback color.
        int textColorInt = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.parseColorOrDefault(getParsedString(styleResolver.getColor()), Color.BLACK);
        textView.setTextColor(textColorInt);
        int textSize = styleResolver.getFontSize();
        // The size is in raw pixels. A value of 0 or less keeps the view's default size and skips
        // auto-sizing entirely.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (styleResolver.isAdjustsFontSizeToFitWidth()) {
                // Uniform auto-size is enabled through TextViewCompat on API 27 and later, and
                // otherwise through the view's own method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                } else if (textView instanceof AutoSizeableTextView) {
                    textView.setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                }
                int minAutoSize = styleResolver.getMinFontSize();
                // A negative minimum means none was set, so half the size is used; a 28 px font
                // then shrinks between 14 and 28 px in 2 px steps.
                if (minAutoSize < 0) {
                    minAutoSize = (int) (textSize * 0.5F);
                }
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minAutoSize, textSize, 2, android.util.TypedValue.COMPLEX_UNIT_PX);
            }
        }
        // The weights are exclusive and checked in the order bolder, semi-bold, extra-bold. When
        // none applies, the typeface is left as it is.
        if (styleResolver.isBolder()) {
            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 5, null));
        } else if (styleResolver.isSemiBold()) {
            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 2, null));
        } else if (styleResolver.isExtraBold()) {
            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 6, null));
        }
        int textLineSpace = styleResolver.getLineSpacing();
        if (textLineSpace > 0) {
            // Adds this many pixels between lines while keeping the multiplier at 1.
            textView.setLineSpacing(textLineSpace, 1.0F);
        }
        textView.setGravity(styleResolver.getGravity());
        int lines = styleResolver.getMaxLines();
        // The end ellipsis is set only together with a positive line limit.
        if (lines > 0) {
            textView.setMaxLines(lines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (styleResolver.isStrikethrough()) {
            // ORs the flag in, so other paint flags already on the view are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Font padding is set on every applyStyle call, while caps are only ever switched on here,
        // never off.
        textView.setIncludeFontPadding(!styleResolver.isExcludeFontPadding());
        if (styleResolver.isTextAllCaps()) {
            textView.setAllCaps(true);
        }
    }
}
