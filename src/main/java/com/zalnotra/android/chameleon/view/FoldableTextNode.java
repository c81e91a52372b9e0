/*
 * Shows text that folds. Collapsed, it shows the first collapseLength characters plus the moreText
 * label; expanded, it shows the full stored text plus lessText; a click on the view flips between
 * them. State lives in the runtime data object: S_ORIGIN_TEXT holds the first non-empty node text,
 * width caches the last non-zero width, and isExpanded with S_MAX_LINES records the fold. expand
 * and collapse write those keys, refresh the container with a copy of the data and request layout,
 * so onMeasure picks the line limit and onRenderView draws the matching form.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class FoldableTextNode extends TextWidgetNode {
    private String lessText = "";
    private String moreText = "";
    /**
     * Number of characters kept when collapsed, and the length below which text is shown whole
     * with no toggle; it is the only int attribute this node stores.
     */
    private int collapseLength = 0;
    /**
     * Captured in onRenderView; expand writes to it directly, so a render must come first.
     */
    private FontTextView textView;
    /**
     * onRenderView only ever turns this on, from the isExpanded data key; collapse is what turns
     * it off.
     */
    private boolean expanded;

    public static final class FoldableTextNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new FoldableTextNode();
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == -8579950669823517361L) {
            return 7239303;
        }
        if (attrId == -7534425916711089333L) {
            return 7239303;
        }
        if (attrId == 9423389231150375L) {
            return 1;
        }
        if (attrId == 6026402016050149083L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == -7702240900771263925L) {
            return getDXRuntimeContext().getContext().getString(R.string.mrv_foldable_text_less);
        }
        if (attrId == 8504353914762415175L) {
            return getDXRuntimeContext().getContext().getString(R.string.mrv_foldable_text_more);
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new FoldableTextNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isCopy) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof FoldableTextNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isCopy);
        FoldableTextNode twoLinesButtonNode = (FoldableTextNode) oldWidgetNode;
        this.lessText = twoLinesButtonNode.lessText;
        if (TextUtils.isEmpty(twoLinesButtonNode.lessText)) {
            this.lessText = getDefaultValueForStringAttr(-7702240900771263925L);
        }
        this.moreText = twoLinesButtonNode.moreText;
        if (TextUtils.isEmpty(twoLinesButtonNode.moreText)) {
            this.moreText = getDefaultValueForStringAttr(8504353914762415175L);
        }
        this.collapseLength = twoLinesButtonNode.collapseLength;
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof FontTextView)) {
            return;
        }

        textView = (FontTextView) view;

        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        String originalText;
        if (getText() != null) {
            originalText = getText().toString();
        } else {
            originalText = getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT");
        }

        // Written only while the key is empty, so later renders keep the first non-empty text; the
        // expanded and short forms always draw from this key.
        if (TextUtils.isEmpty(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"))) {
            getDXRuntimeContext().getData().put("S_ORIGIN_TEXT", getText());
        }
        // A pass that reports width 0 falls back to the cached width; with neither value, the
        // method returns before any folding is applied.
        if (getWidth() != 0) {
            getDXRuntimeContext().getData().put("width", getWidth());
        }
        Integer storedWidth = getDXRuntimeContext().getData().getInteger("width");
        if (getWidth() == 0 && storedWidth == null) {
            return;
        }
        // A live width is used as it is, while the cached one has padding removed: a cached 300
        // with 12 px on each side gives 276.
        int viewWidth = getWidth() != 0 ? getWidth() : storedWidth - getPaddingLeft() - getPaddingRight();
        double allLines = Math.ceil(paint.measureText(originalText) / (float) (viewWidth));

        // A text of exactly collapseLength characters is not short, so the more label still shows;
        // with collapseLength 0, no text counts as short.
        boolean isShortText = getText().length() < collapseLength;
        JSONObject data = getDXRuntimeContext().getData();
        Boolean isExpanded = data.getBoolean("isExpanded");
        if (Boolean.TRUE.equals(isExpanded)) {
            expanded = true;
        }
        if (!isShortText) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        collapse(FoldableTextNode.this);
                    } else {
                        expand(FoldableTextNode.this);
                    }
                }
            });
            if (expanded) {
                String lessFormat = com.ali.ha.fulltrace.a_2.a("").append(lessText).toString();
                SpannableString styledText = new SpannableString(lessFormat);
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
                textView.append(styledText);
            } else {
                // For collapseLength 40 the first 40 characters are kept, and the color span
                // starts at the prefix length, so only the appended moreText is colored.
                String showContent = originalText.substring(0, collapseLength);
                String sbShowContent = android.taobao.windvane.embed.a_2.a(showContent, "");
                String fullText = com.ali.ha.fulltrace.a_2.a(sbShowContent).append(moreText).toString();
                SpannableString styledText = new SpannableString(fullText);
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), sbShowContent.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(styledText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // Clears any listener left on the same view by an earlier long text, so short text no
            // longer toggles.
            textView.setOnClickListener(null);
            textView.setText(getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
        }
    }

    /**
     * Shows the expanded text at once, stores the line count it needs so onMeasure can raise the
     * limit, then marks isExpanded and refreshes the container.
     */
    static void expand(FoldableTextNode fNode) {
        fNode.expanded = true;
        String lessFormat = com.ali.ha.fulltrace.a_2.a("").append(fNode.lessText).toString();
        SpannableString styledText = new SpannableString(lessFormat);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fNode.textView.setText(fNode.getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT"));
        fNode.textView.append(styledText);
        ViewGroup.LayoutParams params = fNode.textView.getLayoutParams();
        Paint paint = new Paint();
        paint.setTextSize(fNode.getTextSize());
        String displayString = fNode.getDXRuntimeContext().getData().getString("S_ORIGIN_TEXT") + " " + fNode.lessText;
        // Padding is always taken off the live width here: a text measuring 1000 px over a 250 px
        // inner width needs ceil(4.0) = 4 lines.
        int viewWidth = fNode.getWidth() - fNode.getPaddingLeft() - fNode.getPaddingRight();
        int maxLines = (int) Math.ceil(paint.measureText(displayString) / (float) (viewWidth));
        fNode.getDXRuntimeContext().getData().put("S_MAX_LINES", maxLines);
        // Sizes the view at half its current height per line, plus padding: height 80, 5 lines and
        // 10 px top and bottom give 40 * 5 + 10 + 10 = 220.
        maxLines = fNode.getHeight() / 2 * maxLines + fNode.getPaddingTop();
        params.height = maxLines + fNode.getPaddingBottom();
        ChameleonContainer chameleon = ChameleonWidgetUtil.getContainer(fNode.getDXRuntimeContext());
        JSONObject data = fNode.getDXRuntimeContext().getData();
        data.put("isExpanded", true);
        JSONObject newJsonData = new JSONObject(data);
        chameleon.refreshData(newJsonData, false);
        fNode.getDXRuntimeContext().getData().getInteger("S_MAX_LINES");
        fNode.requestLayout();
    }

    /**
     * Clears the fold in both data and field, refreshes the container and requests layout, so
     * onMeasure returns to two lines. S_MAX_LINES stays in the data but is ignored while
     * isExpanded is false.
     */
    static void collapse(FoldableTextNode fNode) {
        fNode.getDXRuntimeContext().getData().put("isExpanded", false);
        fNode.expanded = false;
        ChameleonContainer chameleon = ChameleonWidgetUtil.getContainer(fNode.getDXRuntimeContext());
        JSONObject data = fNode.getDXRuntimeContext().getData();
        JSONObject newJsonData = new JSONObject(data);
        chameleon.refreshData(newJsonData, false);
        fNode.requestLayout();
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int dxWidthMeasureSpec, int dxHeightMeasureSpec) {
        // Must come before super.onMeasure. The stored count applies only when isExpanded is
        // present and true and S_MAX_LINES exists; otherwise the limit is 2.
        Integer maxLines = getDXRuntimeContext().getData().getInteger("S_MAX_LINES");
        setMaxLines(getDXRuntimeContext().getData().containsKey("isExpanded") &&
                getDXRuntimeContext().getData().getBoolean("isExpanded") && maxLines != null ? maxLines : 2);
        super.onMeasure(dxWidthMeasureSpec, dxHeightMeasureSpec);
    }

    @Override
    public void onSetIntAttribute(long attrId, int value){
        if (attrId == -8579950669823517361L) {
            return;
        }
        if (attrId == -7534425916711089333L) {
            return;
        }
        if (attrId == 9423389231150375L) {
            return;
        }
        if (attrId == 6026402016050149083L) {
            this.collapseLength = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value){
        if (attrId == -7702240900771263925L) {
            this.lessText = value;
        } else if (attrId == 8504353914762415175L) {
            this.moreText = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }
}
