/*
 * Renders an HTML string as styled text in a FontTextView inside a DinamicX layout. Attribute
 * setters fill fields keyed by fixed ids. onRenderView and onMeasure both go through applyStyle,
 * which parses the HTML and applies the color, pixel size, max lines and typeface. The custom
 * LinkMovementMethod then restyles the parsed spans. Each link becomes a span that navigates
 * through Dragon and takes the link color, size and style, and each bold run takes the bold color,
 * size and style. Non-exact measurement uses a separate view of its own, so it does not depend on
 * the rendered view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class DXLazRichTextWidgetNode extends DXWidgetNode {
    /**
     * Attribute ids that are compared against the ids passed to the setter and default-value
     * callbacks below; each id maps one template attribute to one field.
     */
    private static final long HTML_TEXT = 38178040921L;
    private static final long TEXT_COLOR = 5737767606580872653L;
    private static final long TEXT_SIZE = 6751005219504497256L;
    private static final long TYPEFACE_STYLE = -6445575353029347273L;
    private static final long WEIGHT_LINK_COLOR = 3936134037498504207L;
    private static final long WEIGHT_LINK_SIZE = 3094220018698602410L;
    private static final long WEIGHT_LINK_STYLE = 4265157897329173369L;
    private static final long WEIGHT_BOLD_COLOR = 8849683061536993552L;
    private static final long WEIGHT_BOLD_SIZE = 6588660066064978347L;
    private static final long WEIGHT_BOLD_STYLE = -4635500248872061574L;
    private static final long WEIGHT_MAX_LINES = 4685059187929305417L;
    private static final long WEIGHT_DATA = 974029014882732290L;

    /**
     * Color strings are parsed with Color.parseColor during styling, so they must be in a form it
     * accepts, such as #RRGGBB, or styling throws IllegalArgumentException.
     */
    private String linkColor = "#000000";
    /**
     * Pixel size for link text, applied through AbsoluteSizeSpan with dip false, so a value of 36
     * draws links at 36 px.
     */
    private int linkTextSize;
    private int linkStyle = 0;//1, 2 and 3 are rendered bold
    private String boldColor = "#000000";
    /**
     * Pixel size for bold runs, applied the same way as linkTextSize.
     */
    private int boldTextSize;
    /**
     * Works like linkStyle: 1, 2 and 3 give bold, and any other value gives normal.
     */
    private int boldStyle = 0;
    /**
     * Applied only when positive; 0 or less leaves the view's current max lines as they are.
     */
    private int maxLines = 0;
    private Object data;

    private String htmlText;
    private String textColor = "#000000";
    /**
     * Base text size in pixels (COMPLEX_UNIT_PX).
     */
    private int textSize;
    /**
     * Values 0 to 3 select a typeface in applyStyle; any other value leaves the typeface
     * unchanged.
     */
    private int typefaceStyle = 0;
    
    /**
     * Created on the first non-exact measure and reused after that; it is not added to any parent
     * here, only styled and measured.
     */
    private FontTextView measureView;
    
    @Override
    public DXWidgetNode build(Object o) {
        return new DXLazRichTextWidgetNode();
    }

    /**
     * Replaces the plain URLSpan, so a tap opens the URL through Dragon with the clicked view's
     * context.
     */
    private static class LazDragonNavSpan extends URLSpan {
        LazDragonNavSpan(final String url) {
            super(url);
        }

        @Override
        public void onClick(View view) {
            Dragon.fromUrl(view.getContext(), getURL()).start();
        }
    }

    /**
     * TextView calls initialize when the movement method is set and whenever new text is set, so
     * the spans from Html.fromHtml are restyled on every applyStyle call.
     */
    public final class LazLinkMovementMethod extends LinkMovementMethod {
        @Override
        public final void initialize(TextView widget, Spannable text) {
            super.initialize(widget, text);
            // getSpans returns an array fixed at this moment, so the spans added inside the loop
            // are not visited again.
            URLSpan[] urls = text.getSpans(0, text.length(), URLSpan.class);
            if (urls != null && urls.length > 0) {
                for (URLSpan span: urls) {
                    if (span != null) {
                        String url = span.getURL();
                        // Each new span copies the original's start, end and flags, so it covers
                        // exactly the anchor text; the original is removed last because
                        // getSpanStart and getSpanEnd return -1 once it is gone.
                        text.setSpan(new LazDragonNavSpan(url), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                        text.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                        text.setSpan(new AbsoluteSizeSpan(linkTextSize, false), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                        // A bold link gets a new StyleSpan(BOLD), which the second loop below also
                        // finds, so such a link also receives the bold color, size and style
                        // spans.
                        text.setSpan((linkStyle == 1 || linkStyle == 2 || linkStyle == 3) ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                        text.removeSpan(span);
                    }
                }
            }
            // Matches the StyleSpan(BOLD) runs that Html.fromHtml makes for tags such as <b> and
            // <strong>, plus any added for links above.
            StyleSpan[] boldStyles = text.getSpans(0, text.length(), StyleSpan.class);
            if (boldStyles != null && boldStyles.length > 0) {
                for (StyleSpan span: boldStyles) {
                    if (span != null) {
                        if (span.getStyle() == Typeface.BOLD) {
                            text.setSpan(new ForegroundColorSpan(Color.parseColor(boldColor)), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                            text.setSpan(new AbsoluteSizeSpan(boldTextSize, false), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                            text.setSpan((boldStyle == 1 || boldStyle == 2 || boldStyle == 3) ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies every styling attribute from a node of the same class. Null and other types return
     * before super.onClone, so nothing at all is copied from them, and measureView stays with each
     * instance.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isCrossScreenCopy) {
        if (widgetNode == null) {
            return;
        }
        if (!(widgetNode instanceof DXLazRichTextWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isCrossScreenCopy);

        DXLazRichTextWidgetNode n = (DXLazRichTextWidgetNode) widgetNode;
        linkColor = n.linkColor;
        linkTextSize = n.linkTextSize;
        linkStyle = n.linkStyle;
        boldColor = n.boldColor;
        boldTextSize = n.boldTextSize;
        boldStyle = n.boldStyle;
        data = n.data;
        maxLines = n.maxLines;
        htmlText = n.htmlText;
        textColor = n.textColor;
        textSize = n.textSize;
        typefaceStyle = n.typefaceStyle;
    }

    @Override
    protected View onCreateView(Context context) {
        // The movement method makes the link spans clickable and restyles the spans on each
        // setText.
        FontTextView textView = new FontTextView(context);
        textView.setMovementMethod(new LazLinkMovementMethod());
        return textView;
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == WEIGHT_LINK_STYLE) {
            return 0;
        }
        if (attrId == WEIGHT_BOLD_STYLE) {
            return 0;
        }
        if (attrId == WEIGHT_MAX_LINES) {
            return 0;
        }
        if (attrId == TYPEFACE_STYLE) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        // The black defaults match the initial field values.
        if (attrId == WEIGHT_LINK_COLOR) {
            return "#000000";
        }
        if (attrId == WEIGHT_BOLD_COLOR) {
            return "#000000";
        }
        if (attrId == TEXT_COLOR) {
            return "#000000";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // Only a FontTextView is styled; any other view goes straight to the base rendering.
        if (view instanceof FontTextView) {
            applyStyle((FontTextView)view);
        }
        super.onRenderView(context, view);
    }

    private void applyStyle(final FontTextView fontTextView) {
        if (fontTextView == null) {
            return;
        }
        // A null htmlText renders as empty text; setText also re-runs
        // LazLinkMovementMethod.initialize on the parsed spans.
        fontTextView.setText(Html.fromHtml(htmlText == null ? "" : htmlText));
        fontTextView.setTextColor(Color.parseColor(textColor));
        // Example: a textSize of 42 sets 42 px, not 42 sp.
        fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (maxLines > 0) {
            fontTextView.setMaxLines(maxLines);
        }
        // Maps typefaceStyle to the FontHelper2 style argument: 0 to 0, 1 to 2, and 2 or 3 to 5;
        // any other value keeps the current typeface.
        switch (typefaceStyle) {
            case 1:
                fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 2, null));
                break;
            case 0:
                fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 0, null));
                break;
            case 2:
            case 3:
                fontTextView.setTypeface(FontHelper2.loadTypeface(fontTextView.getContext(), 5, null));
                break;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int specWidthMode = View.MeasureSpec.getMode(widthSpec);
        int specHeightMode = View.MeasureSpec.getMode(heightSpec);
        // With both dimensions fixed, the specs are used as the measured size and no text is
        // measured.
        if (specWidthMode == View.MeasureSpec.EXACTLY && specHeightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpec, heightSpec);
            return;
        }
        if (measureView == null) {
            //an extra view only to measure
            measureView = new FontTextView(getDXRuntimeContext().getContext());
            measureView.setMovementMethod(new LazLinkMovementMethod());
        }
        // Restyled before every measure, so the size reflects the current attributes, since this
        // one view serves all later measures of this node.
        applyStyle(measureView);
        measureView.measure(widthSpec, heightSpec);
        int width = 0;
        int height = 0;
        // Empty text with a wrap-content height collapses to zero height; the width still comes
        // from the measured view, including its state bits.
        if(TextUtils.isEmpty(htmlText) && getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT){
            width = measureView.getMeasuredWidthAndState();
            height = 0;
        }else {
            width = measureView.getMeasuredWidthAndState();
            height = measureView.getMeasuredHeightAndState();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSetObjAttribute(long attrId, Object attrValue) {
        if (attrId == WEIGHT_DATA) {
            data = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }

    @Override
    protected void onSetIntAttribute(long attrId, int attrValue) {
        // Each recognized id overwrites one field, and unrecognized ids go to the base class; new
        // values take effect on the next render or measure.
        if (attrId == WEIGHT_LINK_SIZE) {
            linkTextSize = attrValue;
        } else if (attrId == WEIGHT_LINK_STYLE) {
            linkStyle = attrValue;
        } else if (attrId == WEIGHT_BOLD_SIZE) {
            boldTextSize = attrValue;
        } else if (attrId == WEIGHT_BOLD_STYLE) {
            boldStyle = attrValue;
        } else if (attrId == WEIGHT_MAX_LINES) {
            maxLines = attrValue;
        } else if (attrId == TEXT_SIZE) {
            textSize = attrValue;
        } else if (attrId == TYPEFACE_STYLE) {
            typefaceStyle = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String attrValue) {
        // A later call replaces the earlier value; a null htmlText is treated as empty text, but a
        // null color string cannot be parsed.
        if (attrId == WEIGHT_LINK_COLOR) {
            linkColor = attrValue;
        } else if (attrId == WEIGHT_BOLD_COLOR) {
            boldColor = attrValue;
        } else if (attrId == HTML_TEXT) {
            htmlText = attrValue;
        } else if (attrId == TEXT_COLOR) {
            textColor = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    /**
     * Builder that hands out a new node on each call; the tag argument is not used.
     */
    public static final class RichTextNodeBuilder implements z_2 {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXLazRichTextWidgetNode();
        }
    }

}
