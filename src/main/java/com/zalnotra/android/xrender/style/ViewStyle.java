/*
 * Wraps one view's StyleDsl and exposes its values as typed results: colors, pixel sizes, gravity
 * flags and booleans, with defaults when a field is absent. The constructor records the available
 * parent size, taken from the parent ViewStyle's resolved width and height or from the screen size
 * for a root, and resolveLayout then fills the LayoutStyle by way of StyleUnits. Layout getters
 * return 0 until resolveLayout runs, and a child reads its parent's width and height at
 * construction, so a parent must be resolved before its children are created.
 */
package com.zalnotra.android.xrender.style;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.StyleDsl;
import com.zalnotra.android.xrender.utils.DisplayUtils;

import java.util.List;

public final class ViewStyle {

    /**
     * A missing dsl is replaced by an empty StyleDsl, so getters read its defaults instead of
     * handling null.
     */
    @NonNull
    private final StyleDsl dsl;

    @NonNull
    protected final Context context;


    /**
     * Holds the resolved pixel values; Integer.MIN_VALUE in a field means the dsl left it unset or
     * it could not be parsed.
     */
    @NonNull
    private final LayoutStyle layoutStyle;

    public ViewStyle(@NonNull Context context, @Nullable StyleDsl dsl, @Nullable ViewStyle parentStyle) {
        this.dsl = dsl == null ? new StyleDsl() : dsl;
        this.context = context;
        this.layoutStyle = new LayoutStyle();

        int parentWidth, parentHeight;

        if (parentStyle != null) {
            // If the parent is unresolved its width is still 0, and if it is "fill" or "wrap" it
            // is negative; either way percentages in this style resolve to Integer.MIN_VALUE,
            // since StyleUnits accepts percentages only against a positive maximum.
            LayoutStyle parentLayoutStyle = parentStyle.layoutStyle;
            parentWidth = parentLayoutStyle.width;
            parentHeight = parentLayoutStyle.height;
        } else {
            parentWidth = DisplayUtils.getScreenWidth(context);
            parentHeight = DisplayUtils.getScreenHeight(context);
        }

        this.layoutStyle.parentWidth = parentWidth;
        this.layoutStyle.parentHeight = parentHeight;
    }

    public final float getAlpha() {
        // An unset alpha means fully opaque.
        return dsl.alpha == null ? 1.0f : dsl.alpha;
    }

    public final List<Float> getAnchorPoint() {
        return dsl.anchorPoint;
    }

    public final String getBackground() {
        return dsl.background;
    }

    public final String getChildLimitKey() {
        return dsl.childLimitKey;
    }

    public final int getBackgroundColor() {
        return TradeUtils.parseColorOrDefault(dsl.backgroundColor, Color.TRANSPARENT);
    }

    @Nullable
    public final int[] getBackgroundColors() {
        // A null or empty list gives null rather than an empty array; each entry is parsed on its
        // own, with Color.TRANSPARENT passed as its default.
        if (dsl.backgroundColors == null || dsl.backgroundColors.isEmpty()) {
            return null;
        }

        int[] result = new int[dsl.backgroundColors.size()];
        for (int i = 0; i < dsl.backgroundColors.size(); i++) {
            result[i] = TradeUtils.parseColorOrDefault(dsl.backgroundColors.get(i), Color.TRANSPARENT);
        }

        return result;
    }

    public final int getBottom() {
        return layoutStyle.bottom;
    }

    public final int getCheckedColor() {
        return TradeUtils.parseColorOrDefault(dsl.checkedColor, Color.GRAY);
    }

    /**
     * A maximum of -1 turns off percentages here and in the other parseSize getters, so "10%"
     * yields Integer.MIN_VALUE while "4dp" and "8px" convert.
     */
    public final int getCircleRadius() {
        return StyleUnits.parseSize(-1, dsl.circleRadius, context);
    }

    public final String getColor() {
        return dsl.color;
    }

    public final int getContentGravity() {
        // An explicit centerHorizontal wins; otherwise RIGHT is chosen only when right is set and
        // left is not, and the other three combinations give LEFT. For example, left unset with
        // right at 16 gives RIGHT, while both set gives LEFT.
        int gravity = Gravity.NO_GRAVITY;

        if (dsl.centerHorizontal) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if (layoutStyle.left == Integer.MIN_VALUE && layoutStyle.right == Integer.MIN_VALUE
                || layoutStyle.left != Integer.MIN_VALUE && layoutStyle.right == Integer.MIN_VALUE
                || layoutStyle.left != Integer.MIN_VALUE && layoutStyle.right != Integer.MIN_VALUE) {
            gravity = Gravity.LEFT;
        } else if (layoutStyle.left == Integer.MIN_VALUE && layoutStyle.right != Integer.MIN_VALUE) {
            gravity = Gravity.RIGHT;
        }

        // The vertical part follows the same rule and is OR-ed in: centerVertical wins, BOTTOM
        // only for an unset top with a set bottom, TOP otherwise.
        if (dsl.centerVertical) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if (layoutStyle.top == Integer.MIN_VALUE && layoutStyle.bottom == Integer.MIN_VALUE
                || layoutStyle.top != Integer.MIN_VALUE && layoutStyle.bottom == Integer.MIN_VALUE
                || layoutStyle.top != Integer.MIN_VALUE && layoutStyle.bottom != Integer.MIN_VALUE) {
            gravity |= Gravity.TOP;
        } else if (layoutStyle.top == Integer.MIN_VALUE && layoutStyle.bottom != Integer.MIN_VALUE) {
            gravity |= Gravity.BOTTOM;
        }

        // Meaningful after resolveLayout; before it all four edges are 0, which counts as set, so
        // the result is LEFT | TOP unless a center flag is on.
        return gravity;
    }

    public final int getCornerRadius() {
        return StyleUnits.parseSize(-1, dsl.cornerRadius, context);
    }

    public final float getRotation() {
        // Rotation defaults to 0 here, and getScale below defaults to 1, when the dsl omits them.
        return dsl.rotation == null ? 0f : dsl.rotation;
    }

    public final float getScale() {
        return dsl.scale == null ? 1f : dsl.scale;
    }

    public final int getScrollBarColor() {
        return TradeUtils.parseColorOrDefault(dsl.scrollBarColor, Color.TRANSPARENT);
    }

    public final int getScrollBarCorner() {
        return StyleUnits.parseSize(-1, dsl.scrollBarCorner, context);
    }

    public final int getScrollBarSize() {
        return StyleUnits.parseSize(-1, dsl.scrollBarSize, context);
    }

    public final int getStrokeColor() {
        return TradeUtils.parseColorOrDefault(dsl.strokeColor, Color.TRANSPARENT);
    }

    public final int getStrokeWidth() {
        return StyleUnits.parseSize(-1, dsl.strokeWidth, context);
    }

    public final int getFontSize() {
        return StyleUnits.parseSize(-1, dsl.fontSize, context);
    }

    public final int getTextAlign() {
        // Shares parseGravity with getGravity, so both accept the same keywords.
        return parseGravity(dsl.textAlign);
    }

    public final boolean isAdjustsFontSizeToFitWidth() {
        return dsl.adjustsFontSizeToFitWidth;
    }

    public final boolean isExcludeFontPadding() {
        return dsl.excludeFontPadding;
    }

    public final String getFlipInterval() {
        return dsl.flipInterval;
    }

    public final int getGravity() {
        return parseGravity(dsl.gravity);
    }

    public final int getHeight() {
        return layoutStyle.height;
    }

    public final boolean isBolder() {
        // The three weight checks compare exact, case-sensitive strings, so at most one of them is
        // true for any value.
        return "bolder".equals(dsl.fontWeight);
    }

    public final boolean isSemiBold() {
        return "semiBold".equals(dsl.fontWeight);
    }

    public final boolean isExtraBold() {
        return "extraBold".equals(dsl.fontWeight);
    }

    public final int getItemPadding() {
        return StyleUnits.parseSize(-1, dsl.itemPadding, context);
    }

    public final int getLeft() {
        return layoutStyle.left;
    }

    public final int getLineSpacing() {
        return StyleUnits.parseSize(-1, dsl.lineSpacing, context);
    }

    public final int getMaxLines() {
        return dsl.maxLines;
    }

    public final int getMinFontSize() {
        return StyleUnits.parseSize(-1, dsl.minFontSize, context);
    }

    public final int getMinHeight() {
        return layoutStyle.minHeight;
    }

    public final int getMinWidth() {
        return layoutStyle.minWidth;
    }

    public final String getOrientation() {
        return dsl.orientation;
    }

    public final int getPaddingBottom() {
        return layoutStyle.paddingBottom;
    }

    public final int getPaddingLeft() {
        return layoutStyle.paddingLeft;
    }

    public final int getPaddingRight() {
        return layoutStyle.paddingRight;
    }

    public final int getPaddingTop() {
        return layoutStyle.paddingTop;
    }

    public final int getRight() {
        return layoutStyle.right;
    }

    public final int getThumbColor() {
        return TradeUtils.parseColorOrDefault(dsl.thumbColor, Color.BLACK);
    }

    public final int getTop() {
        return layoutStyle.top;
    }

    public final int getUnCheckedColor() {
        return TradeUtils.parseColorOrDefault(dsl.unCheckedColor, Color.GRAY);
    }

    public final String getVisibility() {
        return dsl.visibility;
    }

    public final int getWidth() {
        return layoutStyle.width;
    }

    public final boolean isStrikethrough() {
        return dsl.strikethrough;
    }

    public final boolean isTextAllCaps() {
        return dsl.textAllCaps;
    }

    public final boolean isVertical() {
        return "vertical".equals(dsl.orientation);
    }

    public final void resolveLayout(DynamicDataParser dataParser) {
        // The order of the assignments below does not matter: every field is computed from the
        // parent size fixed in the constructor, not from other fields set here.
        Context context = this.context;
        LayoutStyle style = this.layoutStyle;

        // Sizes accept "fill" and "wrap" as well as dimensions and templates; horizontal values
        // use parentWidth as the percentage base and vertical ones parentHeight.
        style.width = StyleUnits.resolveSize(context, dsl.width, style.parentWidth, dataParser);
        style.height = StyleUnits.resolveSize(context, dsl.height, style.parentHeight, dataParser);

        style.minWidth = StyleUnits.resolveSize(context, dsl.minWidth, style.parentWidth, dataParser);
        style.minHeight = StyleUnits.resolveSize(context, dsl.minHeight, style.parentHeight, dataParser);

        // Positions take dimensions or templates but not the "fill" or "wrap" keywords.
        style.left = StyleUnits.resolvePosition(context, dsl.left, style.parentWidth, dataParser);
        style.right = StyleUnits.resolvePosition(context, dsl.right, style.parentWidth, dataParser);
        style.top = StyleUnits.resolvePosition(context, dsl.top, style.parentHeight, dataParser);
        style.bottom = StyleUnits.resolvePosition(context, dsl.bottom, style.parentHeight, dataParser);

        // Paddings go through parseSize and never reach the data parser, so a template expression
        // that is not itself a dimension resolves to Integer.MIN_VALUE.
        style.paddingLeft = StyleUnits.parseSize(style.parentWidth, dsl.paddingLeft, context);
        style.paddingRight = StyleUnits.parseSize(style.parentWidth, dsl.paddingRight, context);
        style.paddingTop = StyleUnits.parseSize(style.parentHeight, dsl.paddingTop, context);
        style.paddingBottom = StyleUnits.parseSize(style.parentHeight, dsl.paddingBottom, context);
    }

    private static int parseGravity(String textGravity) {
        // Unknown, misspelled or null text falls through to NO_GRAVITY; calling equals on the
        // literal keeps null input from throwing.
        if ("center".equals(textGravity)) {
            return Gravity.CENTER;
        }
        if ("left".equals(textGravity)) {
            // Single-side keywords are centered on the other axis, so "left" gives LEFT |
            // CENTER_VERTICAL, while corner keywords such as "leftTop" pin both axes.
            return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        if ("right".equals(textGravity)) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        if ("top".equals(textGravity)) {
            return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        if ("bottom".equals(textGravity)) {
            return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        if ("leftTop".equals(textGravity)) {
            return Gravity.LEFT | Gravity.TOP;
        }
        if ("rightTop".equals(textGravity)) {
            return Gravity.RIGHT | Gravity.TOP;
        }
        if ("leftBottom".equals(textGravity)) {
            return Gravity.LEFT | Gravity.BOTTOM;
        }
        if ("rightBottom".equals(textGravity)) {
            return Gravity.RIGHT | Gravity.BOTTOM;
        }

        return Gravity.NO_GRAVITY;
    }

}
