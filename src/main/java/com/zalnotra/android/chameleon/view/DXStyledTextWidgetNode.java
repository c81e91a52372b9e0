/*
 * Renders a FontTextView whose text may hold ${key} placeholders filled from a map attribute. Each
 * map entry gives replacement text, an optional color and an optional bold flag. applyStyle is
 * shared by onMeasure, which styles a throwaway view to size the node, and onRenderView, which
 * styles the real view, so the measured size and the drawn text use the same settings. Int
 * attributes set the color, size, line limit, gravity (mirrored for right-to-left layouts),
 * ellipsis and typeface. fontStyle, when set, is applied after fontWeight and takes precedence
 * over it.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.Set;

public final class DXStyledTextWidgetNode extends DXWidgetNode {

    private String text;
    private int fontWeight = 0;
    /**
     * 4 is the "not set" value; only 0 to 3 change the typeface.
     */
    private int fontStyle = 4;
    /**
     * A value with alpha 0, including the default 0, is drawn as opaque black.
     */
    private int textColor = 0;
    private int textSize;
    private int ellipsizeMode = 0;
    private int maxLines = 0;
    private int gravity = 0;
    /**
     * When nonzero, this color is applied to the whole view and per-span colors are not added.
     */
    private int spanColor;
    /**
     * Maps each placeholder key to an object with "text", "color" and "bold" fields.
     */
    private JSONObject textSpans;

    public DXStyledTextWidgetNode() {
    }

    @Override
    public final DXWidgetNode build(Object object) {
        return new DXStyledTextWidgetNode();
    }

    @Override
    public final int getDefaultValueForIntAttr(long attrId) {
        // Defaults match the field initialisers, so an unset fontStyle stays 4 and leaves the
        // typeface alone.
        if (attrId == -2632860254365549269L) {
            return 4;
        }
        if (attrId == 1650157837879951391L) {
            return 0;
        }
        if (attrId == 4685059187929305417L) {
            return 0;
        }
        if (attrId == 5737767606580872653L) {
            return 0;
        }
        if (attrId == -1564827143683948874L) {
            return 0;
        }
        if (attrId == -6445575353029347273L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode widgetNode, boolean b) {
        // A null or foreign source returns before the base clone, so nothing is copied. A matching
        // source has every field copied, and textSpans shares the same JSONObject reference.
        if (widgetNode == null) {
            return;
        }
        if (!(widgetNode instanceof DXStyledTextWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, b);
        DXStyledTextWidgetNode t = (DXStyledTextWidgetNode) widgetNode;
        text = t.text;
        spanColor = t.spanColor;
        fontStyle = t.fontStyle;
        ellipsizeMode = t.ellipsizeMode;
        maxLines = t.maxLines;
        textSpans = t.textSpans;
        textColor = t.textColor;
        gravity = t.gravity;
        textSize = t.textSize;
        fontWeight = t.fontWeight;
    }

    @Override
    protected final View onCreateView(Context context) {
        return new FontTextView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // When both sizes are exact, no view is built and the specs are used directly.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A temporary view is styled exactly as it will be at render time so that the
            // measurement reflects the final text, font and line limit.
            FontTextView tempView = new FontTextView(getDXRuntimeContext().getContext());

            applyStyle(tempView);
            try {

                tempView.measure(widthMeasureSpec, heightMeasureSpec);
                // Empty text with wrap-content height measures as zero height, so an empty label
                // takes no vertical space. If measuring throws, the exception is ignored and no
                // dimension is set here.
                if (TextUtils.isEmpty(text) && getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    setMeasuredDimension(tempView.getMeasuredWidthAndState(), 0);
                } else {
                    setMeasuredDimension(tempView.getMeasuredWidthAndState(), tempView.getMeasuredHeightAndState());
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        if (view instanceof FontTextView) {
            // Styling happens before the base render, which then applies the generic view
            // properties.
            applyStyle((FontTextView)view);
        }
        super.onRenderView(context, view);
    }

    private void applyStyle(FontTextView tempView) {
        if (tempView == null) {
            return;
        }
        // This test also treats colors such as 0x00ffffff as unset.
        if(Color.alpha(textColor) == 0) {//如果未设置文字颜色则默认显示黑色
            tempView.setTextColor(0xff000000);
        }else {
            tempView.setTextColor(textColor);
        }

        // The builder and the plain string receive the same replacements in the same order, so an
        // index found in the string is valid in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        String finallyText = text == null ? "" : text;
        if(textSpans!=null){
            Set<String> keys = textSpans.keySet();
            // Only the first occurrence of each placeholder is replaced, and keys are processed in
            // the map's key order. For example, "Pay ${a} now" with a.text "$5" gives start 4, end
            // 8 and span 4 to 6, producing "Pay $5 now".
            for (String key:keys){
                JSONObject tempMap = textSpans.getJSONObject(key);
                // Keys whose value is null are skipped and their placeholder stays in the text.
                if(tempMap==null){
                    continue;
                }
                int start = finallyText.indexOf("${" + key + "}");
                if (start < 0) {
                    continue;
                }
                int end = start + ("${" + key + "}").length();
                int spanStart = start;
                int spanEnd = spanStart + tempMap.getString("text").length();
                finallyText = finallyText.substring(0, start) + tempMap.getString("text") + finallyText.substring(end);
                builder.replace(start, end, tempMap.getString("text"));
                try {
                    // A missing or malformed color makes parseColor throw. The catch then skips
                    // only the color, and bold is still checked below.
                    int color = Color.parseColor(tempMap.getString("color"));
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    if(spanColor==0) {
                        builder.setSpan(span,spanStart , spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }catch (Exception e){

                }

                try {
                    // Bold applies only when the field is exactly the string "true", and it covers
                    // the same range as the color span.
                    if ("true".equals(tempMap.getString("bold"))) {
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + tempMap.getString("text").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }catch (Exception e){
                    MrvLogger.reportException("Chameleon", "DXMRVTagTextViewWidgetNode.getTextByMap", e);
                }

            }
        }
        tempView.setText(builder);
        // Set after setText so it overrides the base color for all text, because no color spans
        // were added when spanColor is nonzero.
        if(spanColor!=0){
            tempView.setTextColor(spanColor);
        }

        // textSize is in pixels. If it was never set, it stays 0.
        tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A zero or negative limit leaves the view's existing max lines untouched.
        if (maxLines > 0) {
            tempView.setMaxLines(maxLines);
        }
        int textGravity = gravity;
        // In right-to-left layouts, 0 aligns right and 2 aligns left, while 1 centres. Any other
        // value only centres vertically.
        if (getDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (textGravity == 0) {
                tempView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if (textGravity == 1) {
                tempView.setGravity(Gravity.CENTER);
            } else if (textGravity == 2) {
                tempView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                tempView.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {
            if (textGravity == 0) {
                tempView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (textGravity == 1) {
                tempView.setGravity(Gravity.CENTER);
            } else if (textGravity == 2) {
                tempView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                tempView.setGravity(Gravity.CENTER_VERTICAL);
            }
        }

        // 0 clears ellipsizing. Values other than 0 to 3 leave the view's previous setting
        // unchanged.
        if (ellipsizeMode != 0) {
            if (ellipsizeMode == 1) {
                tempView.setEllipsize(TextUtils.TruncateAt.START);
            } else if (ellipsizeMode == 2) {
                tempView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else if (ellipsizeMode == 3) {
                tempView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            tempView.setEllipsize(null);
        }

        Typeface typeface = null;
        // fontWeight values 0 to 3 each load a typeface by a code. Any other value loads nothing.
        if (fontWeight == 0) {
            typeface = FontHelper2.loadTypeface(tempView.getContext(), 0, null);
            tempView.setTypeface(typeface);
        } else if (fontWeight == 1) {
            typeface = FontHelper2.loadTypeface(tempView.getContext(), 7, null);
            tempView.setTypeface(typeface);
        }else if (fontWeight == 2) {
            typeface = FontHelper2.loadTypeface(tempView.getContext(), 8, null);
            tempView.setTypeface(typeface);
        }else if (fontWeight == 3) {
            typeface = FontHelper2.loadTypeface(tempView.getContext(), 5, null);
            tempView.setTypeface(typeface);
        }

        // Uses the same code mapping as fontWeight but runs afterwards, so a set fontStyle
        // replaces the weight's typeface.
        if (fontStyle != 4) {
            if (fontStyle == 0) {
                typeface = FontHelper2.loadTypeface(tempView.getContext(), 0, null);
                tempView.setTypeface(typeface);
            } else if (fontStyle == 1) {
                typeface = FontHelper2.loadTypeface(tempView.getContext(), 7, null);
                tempView.setTypeface(typeface);
            }else if (fontStyle == 2) {
                typeface = FontHelper2.loadTypeface(tempView.getContext(), 8, null);
                tempView.setTypeface(typeface);
            }else if (fontStyle == 3) {
                typeface = FontHelper2.loadTypeface(tempView.getContext(), 5, null);
                tempView.setTypeface(typeface);
            }
        }
    }

    @Override
    protected final void onSetIntAttribute(long attrId, int value) {
        // Each known id writes one field; unknown ids go to the base class.
        if (attrId == 3677822831429604289L) {
            this.spanColor = value;
        } else if (attrId == -2632860254365549269L) {
            this.fontStyle = value;
        } else if (attrId == 1650157837879951391L) {
            this.ellipsizeMode = value;
        } else if (attrId == 4685059187929305417L) {
            this.maxLines = value;
        } else if (attrId == 5737767606580872653L) {
            this.textColor = value;
        } else if (attrId == -1564827143683948874L) {
            this.gravity = value;
        } else if (attrId == 6751005219504497256L) {
            this.textSize = value;
        }  else if (attrId == -6445575353029347273L) {
            this.fontWeight = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    protected final void onSetMapAttribute(long attrId, JSONObject value) {
        // Keeps the placeholder map; other map ids are forwarded to the base class.
        if (attrId == 10219947153667680L) {
            this.textSpans = value;
        } else {
            super.onSetMapAttribute(attrId, value);
        }
    }

    @Override
    protected final void onSetStringAttribute(long attrId, String value) {
        // Stores the raw template, including any ${key} placeholders, which applyStyle fills in.
        if (attrId == 1445753964391403592L) {
            this.text = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Registered builder returning a node with the default field values.
     */
    public static final class Factory implements IDXBuilderWidgetNode {
        public Factory() {
        }

        public final DXWidgetNode build(Object notification) {
            return new DXStyledTextWidgetNode();
        }
    }
}
