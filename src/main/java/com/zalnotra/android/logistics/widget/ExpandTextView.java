/*
 * A text view that folds long text to its max lines, ending the last line with a clickable "more"
 * link, and can expand to the full text with a "less" link. Folding needs the view's width.
 * setOriginText stores the raw text and marks a pending measure. The next onMeasure records the
 * width and runs setCloseText, which lays the text out with StaticLayout and trims it until text
 * plus link fits. Tapping "more" lifts the line limit and calls setExpandText. collapse restores
 * the stored limit and folds again.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * 折叠后的长度和View尺寸有关，所以外部要保证Visibility不为Gone，否则测量不出宽度
 */
public class ExpandTextView extends FontTextView {

    /**
     * Full text without links; both folding and expanding start again from it.
     */
    String originText;
    private int measuredWidth = 0;
    /**
     * Limit for the folded state, kept in step by the setMaxLines override.
     */
    int maxLines = 3;
    private SpannableString moreSpan = null;
    private SpannableString lessSpan = null;

    /**
     * Field initializers run before the constructor body, so this text exists when the constructor
     * calls initMoreSpan.
     */
    private String moreText = com.ali.ha.fulltrace.a_2.a("").append(getResources().getString(R.string.laz_logistics_delivery_view_more)).toString();
    private String lessText = com.ali.ha.fulltrace.a_2.a("").append(getResources().getString(R.string.laz_logistics_delivery_view_less)).toString();

    /**
     * True until the first onMeasure after a text change, which performs the deferred fold.
     */
    private boolean pendingMeasure = true;


    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        try {
            // Reads the limit given by the XML attributes. Any Throwable is caught so that
            // construction still completes.
            this.maxLines = getMaxLines();
            initMoreSpan();
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ExpandTextView", e.getMessage());
        }
    }

    final void setCloseText(CharSequence text) {
        // Builds the link here if the constructor's attempt failed.
        if (moreSpan == null) initMoreSpan();

        originText = text.toString();

        // getMaxLines returns -1 when no line limit is set, and then the text is shown unfolded
        // without a link.
        final int lines = maxLines = getMaxLines();
        boolean getMore = false;

        String sb = new StringBuilder(originText).toString();
        if (lines != -1) {
            final StaticLayout layout = createLayout(sb);
            if (layout.getLineCount() > lines) {
                getMore = true;
                // 这里的countSize实际上是最大行的最后一个单词的 index
                int countSize = layout.getLineEnd(lines - 1);
                String lineText = originText.substring(0, countSize).trim();

                String realText = new StringBuilder(originText.substring(0, countSize)
                        .trim()).append(moreSpan).toString();

                // drop trailing characters until the text together with moreSpan fits into the max lines
                while (createLayout(realText).getLineCount() > lines) {
                    int lastIdx = lineText.length() - 1;
                    // Stops once nothing is left to cut, so a very narrow width still ends the
                    // loop.
                    if (lastIdx == -1) break;
                    lineText = lineText.substring(0, lastIdx);
                    realText = new StringBuilder(android.taobao.windvane.extra.uc.c_2.a(lineText, "")).append((Object) moreSpan).toString();
                }
                sb = android.taobao.windvane.embed.a_2.a(lineText, "");
            }
        }

        // The span is appended after setText so it keeps its ClickableSpan. LinkMovementMethod is
        // what lets the span receive taps.
        setText(sb);

        if (getMore) {
            append(moreSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setExpandText(String text) {
        originText = text;
        // Created once and reused on every expand.
        if (lessSpan == null) {
            String string = lessText;
            lessSpan = new SpannableString(string);
            lessSpan.setSpan(new ClickableLinkSpan(getContext(), new ToggleClickListener(this)),
                    0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        final StaticLayout layout = createLayout(text);
        final int origCount = layout.getLineCount();
        final StaticLayout layoutmore = createLayout(com.ali.ha.fulltrace.a_2.a(text).append(lessText).toString());
        final int afterExpend = layoutmore.getLineCount();

        // Compares the line count of the plain text with that of the text followed by the less
        // label. For example, 4 against 5 when the label wraps, and only then the text is rebuilt
        // from originText.
        if (afterExpend > origCount) {
            text = android.taobao.windvane.cache.a_2.d(new StringBuilder(), originText, "\n");
        }

        setText(text);
        append(lessSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            // Records the width on every measure so createLayout uses the current size. The fold
            // runs only once per pending text change.
            measuredWidth = getMeasuredWidth();

            if (pendingMeasure) {
                pendingMeasure = false;
                setCloseText(originText);
            }
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ExpandTextView", e.getMessage());
        }
    }

    private StaticLayout createLayout(final String string) {
        // Uses the measured width minus horizontal padding. Before the first measure,
        // measuredWidth is 0, which is why folding waits for onMeasure.
        return new StaticLayout(string, getPaint(), measuredWidth - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void initMoreSpan() {

        String string = moreText;
        moreSpan = new SpannableString(string);
        moreSpan.setSpan(
                new ClickableLinkSpan(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Calls super directly, so the TextView limit is lifted while the stored
                        // maxLines stays for collapse.
                        ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                        setExpandText(originText);
                    }
                }),
                0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /** Folds the expanded text back to the set number of lines, with the "more" link. */
    final void collapse() {
        // Goes through the override, so the stored limit and the TextView limit are both restored
        // before refolding.
        setMaxLines(maxLines);
        setCloseText(originText);
    }

    @Override
    public void setMaxLines(int maxlines) {
        this.maxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public void setOriginText(CharSequence text) {
        try {
            // Folding is deferred to the next onMeasure. setMaxLines reapplies the stored limit in
            // case an expand lifted it.
            pendingMeasure = true;
            originText = text.toString();
            setText(originText);
            setMaxLines(maxLines);
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ExpandTextView", e.getMessage());
        }
    }
}
