/*
 * Text node that shows its text cut to two lines with a grey "More" link, and switches to the full
 * text with a grey " Less" link when tapped. Most state lives in the runtime context's data
 * object: the original text, the last nonzero width, the expanded line count and the isExpanded
 * flag. expand and collapse write that data and then pass a copy of it to the container's
 * refreshData. onRenderView and onMeasure read it back to choose the text and the line limit.
 * expand needs textView, which only onRenderView sets.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class ExpandableTextWidget extends TextWidgetNode {

    /**
     * Set by onRenderView when the rendered view is a FontTextView; expand and
     * HeightAnimatorListener dereference it, so they rely on a render having happened first.
     */
    FontTextView textView;

    /**
     * Set by expand, and by onRenderView when the stored isExpanded flag is true; only collapse
     * clears it.
     */
    private boolean expanded;

    /**
     * Shows the full stored text plus a " Less" span that collapses, then estimates how many lines
     * that needs and stores the count. Example: text plus suffix measuring 900 px on a 400 px
     * content width gives ceil(2.25) = 3 lines.
     */
    static void expand(ExpandableTextWidget m) {
        m.expanded = true;
        String more = " Less";
        SpannableString sb = new SpannableString(more);
        CollapseSpan collapseSpan = new CollapseSpan(m);
        sb.setSpan(collapseSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#6E7687")), 0, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        m.textView.setText(m.getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
        m.textView.append(sb);

        ViewGroup.LayoutParams layoutParams = m.textView.getLayoutParams();
        // A fresh Paint carrying only the node's text size is used for measuring.
        Paint textPaint = new Paint();
        textPaint.setTextSize(m.getTextSize());

        String expandText = m.getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT") + more;
        int canevaswidth = m.getWidth() - m.getPaddingLeft() - m.getPaddingRight();
        int height = (int) Math.ceil(textPaint.measureText(expandText) / canevaswidth);
        // Stored so that onMeasure and later renders use the same line count after the container
        // refresh.
        m.getDXRuntimeContext().getData().put("S_MAX_LINES", height);
        m.textView.setMaxLines(height);
        // Treats half the current height as one line, since the collapsed view shows two; with
        // padding 8 and 8, height 60 and 3 lines this gives 30 * 3 + 16 = 106.
        layoutParams.height = m.getPaddingBottom() + m.getPaddingTop() + ((m.getHeight() / 2) * height);
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(m.getDXRuntimeContext());
        JSONObject data = m.getDXRuntimeContext().getData();
        // isExpanded must be true before the refresh, because onRenderView and onMeasure read it
        // to keep the expanded text and line limit.
        data.put("isExpanded", true);
        container.refreshData(new JSONObject(data), false);
        // Re-reads the stored count after the refresh; if it is missing, two lines are used.
        Integer integer = m.getDXRuntimeContext().getData().getInteger("S_MAX_LINES");
        m.textView.setMaxLines(integer != null ? integer : 2);
        m.requestLayout();
    }

    /**
     * Marks the data collapsed and computes a two-line target height as one line (current height
     * over the stored line count) times two, plus vertical padding. Example: height 106, 3 stored
     * lines and padding 8 and 8 give 35 * 2 + 16 = 86. S_MAX_LINES must already be stored, which
     * expand does.
     */
    static void collapse(ExpandableTextWidget mTextView) {
        mTextView.getDXRuntimeContext().getData().put("isExpanded", false);

        int height = mTextView.getHeight();
        int startheight = (mTextView.getHeight() / mTextView.getDXRuntimeContext().getData().getInteger("S_MAX_LINES"))
                * 2 + mTextView.getPaddingTop() + mTextView.getPaddingBottom();
        // Prepared to run from the current height to the two-line height over 100 ms, with
        // HeightAnimatorListener writing each value into the layout height.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, startheight);

        valueAnimator.setDuration(100);

        valueAnimator.addUpdateListener(new HeightAnimatorListener(mTextView));

        mTextView.expanded = false;
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(mTextView.getDXRuntimeContext());
        JSONObject data = mTextView.getDXRuntimeContext().getData();
        // The copied data carries isExpanded false, which makes onMeasure fall back to two lines.
        container.refreshData(new JSONObject(data), false);
        mTextView.requestLayout();

    }

    /**
     * Returns a fresh node; the nested factory builds the same type.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new ExpandableTextWidget();
    }

    @Override protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Chooses between the plain full text, the full text with " Less", or a two-line cut ending in
     * "... More", based on a width-based line estimate and the stored isExpanded flag.
     */
    @Override protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof FontTextView) {

            textView = (FontTextView)view;
            String more = "More";
            Paint textPaint = new Paint();
            textPaint.setTextSize(getTextSize());
            // Prefers the node's current text and falls back to the stored original.
            String originText = getText() != null ? getText().toString() : getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT");

            // The original is recorded only while none is stored, so the first text seen stays the
            // one that expand and the expanded branch show.
            if (TextUtils.isEmpty(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"))) {
                getDXRuntimeContext().getData().put("S_ORIGIN_TEXT", getText());
            }

            // The last nonzero width is remembered for renders that happen before this node has a
            // width.
            if (getWidth() != 0) {
                getDXRuntimeContext().getData().put("width", getWidth());
            }

            // With no width yet, the stored width minus padding is used, which needs an earlier
            // render that had a width. Without either, the text is left as the base node set it.
            Integer storedWidth = getDXRuntimeContext().getData().getInteger("width");
            if (getWidth() == 0 && storedWidth == null) {
                return;
            }
            // With a live width the full width is used; the stored width has the padding taken
            // off.
            int canevaswidth = getWidth() == 0 ? storedWidth - getPaddingLeft() - getPaddingRight() : getWidth();

            // Fits when the text needs at most two lines: 700 px on 400 px gives ceil(1.75) = 2
            // and fits, while 900 px gives 3 and does not.
            boolean fits = (int)Math.ceil(textPaint.measureText(originText) / canevaswidth) <= 2;

            JSONObject data = getDXRuntimeContext().getData();
            // A stored true flag turns expanded on; a false or missing flag leaves the field as it
            // is.
            if (Boolean.TRUE.equals(data.getBoolean("isExpanded"))) {
                expanded = true;
            }

            if (fits || expanded) {
                if (fits) {
                    setText(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
                } else{
                    // Uses the line count that expand stored; 0 is passed when none is stored.
                    Integer integer = getDXRuntimeContext().getData().getInteger("S_MAX_LINES");
                    textView.setMaxLines(integer != null ? integer : 0);
                    String moreString = " Less";
                    SpannableString ss = new SpannableString(moreString);

                    CollapseSpan span = new CollapseSpan(ExpandableTextWidget.this);
                    ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#6E7687")), 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
                    textView.append(ss);
                }
            } else {
                //view mode
                float wid = textPaint.measureText(more);
                wid += textPaint.measureText("... ");

                // Takes as many characters as fit in two lines' worth of width, with the suffix
                // width reserved on each line. Example: a 400 px width and 60 px of "... More"
                // allow (400 - 60) * 2 = 680 px of text.
                int textPosZong = textPaint.breakText(
                                                originText,
                                                true,
                                                (canevaswidth - wid) * 2.0F,
                                                null);

                String viewTextZong = originText.substring(0, textPosZong);

                viewTextZong = android.taobao.windvane.embed.a_2.a(viewTextZong, "... ");

                SpannableString sb = new SpannableString(android.taobao.windvane.embed.a_2.a(viewTextZong, more));

                // Tapping the "More" part calls expand; the underline is dropped, as in
                // CollapseSpan.
                ClickableSpan moreSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        expand(ExpandableTextWidget.this);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setUnderlineText(false);
                    }
                };
                sb.setSpan(moreSpan, viewTextZong.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#6E7687")), viewTextZong.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setMaxLines(2);
                textView.setText(sb);
                // LinkMovementMethod is what delivers taps to the clickable spans; without it the
                // link would not respond.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
    }

    /**
     * Sets the line limit before measuring: two lines, unless isExpanded is stored as true and a
     * line count is stored.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Integer integer = getDXRuntimeContext().getData().getInteger("S_MAX_LINES");

        int maxLines = 2;
        if (getDXRuntimeContext().getData().containsKey("isExpanded") && getDXRuntimeContext().getData().getBoolean("isExpanded") && integer != null) {
            maxLines = integer;
        }
        setMaxLines(maxLines);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builder used to create this node type; each call returns a new instance.
     */
    public static final class ExpandableTextWidgetFactory implements IDXBuilderWidgetNode {
        @Override public DXWidgetNode build(Object o) {
            return new ExpandableTextWidget();
        }
    }

}
