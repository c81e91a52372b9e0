/*
 * Collects the visual style properties of a component, most of them kept as the raw strings from
 * the template. It also defines constants for the accepted orientation, visibility, arrangement,
 * position and gravity values. It has no methods; it is plain data reached through
 * ComponentDsl.style.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StyleDsl {
    /**
     * ORIENTATION_* values use underscore forms such as "top_bottom", which are distinct from the
     * HORIZONTAL and VERTICAL values below.
     */
    public static final String ORIENTATION_TOP_BOTTOM = "top_bottom"; // View纵向占位
    public static final String ORIENTATION_LEFT_RIGHT = "left_right"; // View横向占位

    public static final String VISIBLE = "visible";
    public static final String GONE = "gone";

    public static final String HORIZONTAL = "horizontal"; // View横向一字排列
    public static final String VERTICAL = "vertical"; // View纵向一字排列

    public static final String POSITION_ABSOLUTE = "absolute"; // 绝对定位
    public static final String POSITION_FIXED = "fixed"; // 固定定位

    public static final String GRAVITY_LEFT = "left";
    public static final String GRAVITY_TOP = "top";
    public static final String GRAVITY_RIGHT = "right";
    public static final String GRAVITY_BOTTOM = "bottom";
    public static final String GRAVITY_CENTER = "center";
    /**
     * Corner gravities are single camel-case words such as "leftTop", not combinations of the
     * single-side values.
     */
    public static final String GRAVITY_LEFT_TOP = "leftTop";
    public static final String GRAVITY_LEFT_BOTTOM = "leftBottom";
    public static final String GRAVITY_RIGHT_TOP = "rightTop";
    public static final String GRAVITY_RIGHT_BOTTOM = "rightBottom";

    /**
     * alpha, rotation and scale are boxed Float, so null marks an unset value apart from 0. The
     * primitive boolean fields cannot tell unset from false.
     */
    public Float alpha;
    public List<Float> anchorPoint;
    public String alignItems;
    public String background;
    /** Data key of the number of children a multi-column list shows. */
    public String childLimitKey;
    public String backgroundColor;
    /**
     * backgroundColors is a list kept separately from the single backgroundColor string.
     */
    public List<String> backgroundColors;
    public String bottom;
    public boolean centerHorizontal;
    public boolean centerVertical;
    public String color;
    public String cornerRadius;
    public boolean excludeFontPadding;

    // Text
    public String fontSize;
    public String circleRadius;

    /**
     * maxLines is a primitive int, so an unset value reads as 0.
     */
    public int maxLines;

    //点击组件
    public String checkedColor;
    public String unCheckedColor;
    public String thumbColor;

    public String display;
    public String fontWeight;
    public String paddingBottom;

    public String gravity;
    public String height;

    public String justifyContent;
    public String left;
    public String lineHeight;


    public String lineSpacing;
    public boolean adjustsFontSizeToFitWidth;
    public String minFontSize;

    public String paddingTop;
    public String paddingLeft;
    public String paddingRight;
    public String orientation;

    //position属性,支持absolute/fixed
    public String position;

    public String right;
    public Float rotation;
    public Float scale;
    public boolean strikethrough;
    public String strokeColor;
    public String strokeWidth;
    public String textAlign;
    public boolean textAllCaps;
    public String top;
    public String transform;
    public String visibility;
    public String width;

    /**
     * zIndex is a string, like most size and position values in this class, rather than a number.
     */
    public String zIndex;
    public String minWidth;
    public String minHeight;


    // 用于FlipperView自动轮播时间间隔(ms)
    public String flipInterval;

    // Indicator
    public String scrollBarSize; // Indicator滚动条大小
    public String scrollBarColor; // Indicator滚动条颜色
    public String scrollBarCorner; //Indicator滚动条圆角
    public String itemPadding; // Indicator每项的间隔设置
}
