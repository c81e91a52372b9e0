/*
 * Lays out and paints a RichText through an Android StaticLayout. measure() renders the node tree
 * to a CharSequence, configures a reused TextPaint from the style fields, sizes the box from the
 * measure specs, builds or reuses the layout, and cuts overflow beyond maxLines, finding where a
 * tail ellipsis fits by walking the nodes backwards. It then adds per-line spans and image offsets
 * for the chosen baseline mode. draw(), getOffsetForPosition() and getSpans2() read the layout,
 * offsets and text that measure() leaves in fields, so measure() has to run first. Setters store
 * values; several also set needsRemeasure so the next measure() rebuilds the layout instead of
 * reusing it.
 */
package com.taobao.android.dinamicx.view.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.view.richtext.node.ImageNode;
import com.taobao.android.dinamicx.view.richtext.node.RichText;
import com.taobao.android.dinamicx.view.richtext.node.RichTextNode;
import com.taobao.android.dinamicx.view.richtext.node.TextNode;
import com.taobao.android.dinamicx.view.richtext.span.SpacedLineSpan;
import com.taobao.android.dinamicx.view.richtext.span.LineBoundsSpan;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 富文本渲染器
 */
public class RichTextRender {

    /**
     * Text to lay out. measure() replaces it with the rendered RichText and may wrap it in a
     * builder carrying an indent span. It always keeps the untruncated text, which the ellipsis
     * length check in measure() compares against.
     */
    private CharSequence text;

    //final box attribute
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;
    private int borderWidth;

    //filterAttributes
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * Number of lines kept before measure() truncates; the default keeps a single line.
     */
    private int maxLines = 1;
    /**
     * Negative means unset. createLayout() applies it only when it is at least the paint's
     * ascent-to-descent height.
     */
    private float lineHeight = -1.0f;
    private TextUtils.TruncateAt ellipsize;
    /**
     * Appended after truncation only when lineBreakMode is 3. A Spannable ellipsis keeps its own
     * spans, which getSpans2() serves; a plain one is tinted with the color of the text node where
     * the cut lands.
     */
    private CharSequence ellipsisText = "…";
    private Context context;
    private int shadowColor;
    private float shadowOffsetY;
    private float shadowRadius;
    private float shadowOffsetX;
    private int underlineStyle; //0:无下划线 1: 单线
    /**
     * In measure(), 1 adds a SpacedLineSpan per line and centres images, 2 adds LineBoundsSpan and
     * bottom-aligns images, and 0 adds no line spans.
     */
    private int baseLine = 0; // 0: 默认 1:自动补齐  2:底部对齐
    private float letterSpacing;
    /**
     * Extra pixels per line passed to StaticLayout. Only a first-pass createLayout() call sets it;
     * every other call reuses the last value, which starts at 0.
     */
    private float spacingAdd = 0;
    /**
     * Font-padding flag for StaticLayout. It is cleared once line spacing or line height takes
     * effect and nothing sets it back.
     */
    private boolean includePad = true;
    private int firstLineHeadIndent;
    /**
     * Negative means unset; createLayout() treats any value >= 0 as extra spacing.
     */
    private float lineSpacing = -1.0f;

    //text attribute
    private int textColor = Color.BLACK;
    private int textSize = 32;
    private Paint paint;
    private TextPaint textPaint;
    private boolean bold = false;
    private boolean italic = false;
    private int textBackgroundColor = Color.TRANSPARENT;
    private Integer underlineColor;
    private int strikeThroughStyle; //0:无删除线 1: 单线
    private int strikeThroughColor;

    private int textGravity;
    private String font;

    //border attribute
    private int borderColor = Color.TRANSPARENT;
    private int cornerRadius = 0;

    //layout
    private Layout.Alignment alignment;
    private Layout layout;
    private int layoutDirection;

    /**
     * Vertical offset that centres the text in an EXACTLY-sized box. Each measure() that builds a
     * layout recomputes it, and draw() applies it.
     */
    private float translateY = 0;
    /**
     * draw() overwrites this with paddingLeft every time, so a value from setTranslateX() lasts
     * only until the next draw.
     */
    private float translateX = 0;

    //block
    private RichText richText;
    /**
     * Space above and below the text inside the box: the paddings, plus half the extra line height
     * on a first-pass layout with lineHeight in effect. measure() adds both to the height, and
     * draw() and getOffsetForPosition() shift by layoutTop.
     */
    private int layoutTop;
    private int layoutBottom;

    // serial
    private boolean needsRemeasure = false;
    /**
     * Final text of the last measure(), with baseline spans and any ellipsis; null until a measure
     * builds a layout. Once set, it enables the changed-text check and is reused when no
     * truncation is needed.
     */
    private CharSequence measuredText;
    /**
     * Line count of the untruncated layout from the last measure(), before maxLines cuts it.
     */
    private int calculatedLineCount = 0;


    public int getBeforeEllipsizeLineCount() {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public Layout getLayout() {
        return layout;
    }

    public CharSequence getText() {
        return text;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getLineBreakMode() {
        return lineBreakMode;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getStrikeThroughColor() {
        return strikeThroughColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return ellipsize;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowOffsetX() {
        return shadowOffsetX;
    }

    public float getShadowOffsetY() {
        return shadowOffsetY;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getFirstLineHeadIndent() {
        return firstLineHeadIndent;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBaseLine() {
        return baseLine;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    private int lineBreakMode;

    public RichText getRichText() {
        return richText;
    }

    public int getStrikeThroughStyle() {
        return strikeThroughStyle;
    }

    public int getUnderlineStyle() {
        return underlineStyle;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public String getFont() {
        return font;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * 创建layout结构。
     */
    public final MeasuredSize measure(int widthMeasureSpec, int heightMeasureSpec) {
        // A present RichText is rendered again on every call, so node edits appear without calling
        // setText(). The field changes only when the rendered text is not equal to it.
        if (richText != null) {
            CharSequence s = richText.renderText();
            if (!s.equals(text)) {
                text = s;
            }
        }
        //初始化
        if (text != null) {
            // Paint setup runs only when there is text. The TextPaint and Paint are created once
            // and reused, so every setting is applied again on each call.
            if (textPaint == null) {
                //初始化Paint对象
                textPaint = new TextPaint();
            }
            if (paint == null) {
                paint = new Paint();
            }
            textPaint.setAntiAlias(true);
            // A negative size leaves the paint's current size in place.
            if (textSize >= 0) {
                textPaint.setTextSize((textSize));
            }
            textPaint.setColor(textColor);
            Typeface typeface;
            // A font asset path takes precedence over bold and italic, and it needs a Context to
            // have been set.
            if (font != null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), font);
            } else if (bold && italic) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            } else if (bold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            } else if (italic) {
                typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            textPaint.setTypeface(typeface);
            // Modes 1 to 3 pick START, MIDDLE and END; any other value means no ellipsis. Only END
            // adds ellipsis text during truncation below, so START and MIDDLE cut the text the
            // same way no ellipsis does.
            switch (lineBreakMode) {
                case 1:
                    ellipsize = TextUtils.TruncateAt.START;
                    break;
                case 2:
                    ellipsize = TextUtils.TruncateAt.MIDDLE;
                    break;
                case 3:
                    ellipsize = TextUtils.TruncateAt.END;
                    break;
                case 4:
                case 5:
                default:
                    ellipsize = null;
                    break;
            }
            // Gravity 1 centres, 2 aligns right, and anything else aligns left. Under RTL
            // direction the NORMAL and OPPOSITE choices are swapped relative to LTR; centre is the
            // same in both.
            int textAlign = textGravity;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (textAlign == 1) { //居中
                    alignment = Layout.Alignment.ALIGN_CENTER;
                } else if (textAlign == 2) { //右对齐
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                } else { //左对齐
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                }
            } else {
                if (textAlign == 1) { //居中
                    alignment = Layout.Alignment.ALIGN_CENTER;
                } else if (textAlign == 2) { //右对齐靠右
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                } else { //左对齐 靠左
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                }
            }
            textPaint.bgColor = textBackgroundColor;
            // The shadow layer is set only when both the radius and the color are non-zero.
            if (shadowRadius != 0 && shadowColor != 0) {
                textPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
            }
            if (letterSpacing >= 0) {
                textPaint.setLetterSpacing(letterSpacing);
            }
            // The first line is indented by firstLineHeadIndent and later lines by 0. The wrapping
            // builder is stored back into the field.
            if (firstLineHeadIndent > 0) {
                SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(text);
                stringBuilder.setSpan(new LeadingMarginSpan.Standard(firstLineHeadIndent, 0), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = stringBuilder;
            }
            textPaint.setUnderlineText(underlineStyle == 1);
            textPaint.setStrikeThruText(strikeThroughStyle == 1);
        }
        int width;
        // Local copy that truncation cuts, leaving this.text whole so the ellipsis check further
        // down can compare lengths.
        CharSequence text = this.text;
        // EXACTLY uses the spec size. Otherwise the single-line desired width, plus both paddings
        // and both borders, is capped by the spec size and maxWidth. Example: a desired width of
        // 100.2 rounds up to 101; adding paddings of 8 and 8 and a 1-pixel border twice gives 119,
        // which an AT_MOST 110 spec caps at 110.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            if (text != null) {
                //使用Layout#getDesiredWidth测量宽度
                width = (int) Math.ceil(Layout.getDesiredWidth(text, 0, text.length(), textPaint));
                width += getPaddingLeft();
                width += getPaddingRight();
                width += 2 * borderWidth;
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                width = Math.min(width, maxWidth);
            }
        }
        // A zero width (for example, a spec size of 0 outside EXACTLY mode) or empty text skips
        // layout entirely.
        if (width != 0 && !TextUtils.isEmpty(text)) {
            // Content width handed to the StaticLayout.
            int layoutWidth = width - getPaddingLeft() - getPaddingRight() - 2 * borderWidth;
            // Can only be true after an earlier measure stored measuredText; it then compares a
            // fresh render with the text used now.
            boolean textChanged = measuredText != null && !richText.renderText().equals(text);

            if (layout != null) {
                // An existing layout is reused when it is no wider than needed, the text is
                // unchanged and no setter has flagged a remeasure. A narrower one is widened with
                // increaseWidthTo(), which does not reflow its lines. In any other case the layout
                // is rebuilt.
                if (layout.getWidth() <= layoutWidth && !textChanged && !needsRemeasure) {
                    if (layout.getWidth() < layoutWidth) {
                        layout.increaseWidthTo(layoutWidth);
                    }
                } else {
                    layout = createLayout(layoutWidth, text, true);
                    // The remeasure flag is cleared only on this rebuild path.
                    needsRemeasure = false;
                }
            } else {
                layout = createLayout(layoutWidth, text, true);
            }

            //实际行数
            calculatedLineCount = layout.getLineCount();
            int lineCount = layout.getLineCount();
            // Overflow case: end is the offset just past the last allowed line. With maxLines 2,
            // end = getLineEnd(1).
            if (lineCount > maxLines) {
                int end = layout.getLineEnd(maxLines - 1);

                try {
                    boolean shouldEllipsize = ellipsize != null && ellipsize == TextUtils.TruncateAt.END;
                    // Without an END ellipsis, or for single-character text, the text is cut at
                    // end and no ellipsis is added.
                    if (!shouldEllipsize || text.length() == 1) {
                        //没有尾部省略，直接字符串裁剪
                        text = text.subSequence(0, end);
                    } else {
                        float ellipsisWidth;
                        // A Spannable ellipsis is measured with its spans through getDesiredWidth;
                        // a plain one is measured with the paint directly.
                        if (ellipsisText instanceof Spannable) {
                            ellipsisWidth = Layout.getDesiredWidth(ellipsisText, 0, ellipsisText.length(), textPaint);
                        } else {
                            ellipsisWidth = textPaint.measureText(ellipsisText, 0, ellipsisText.length());
                        }
                        // Room left on the last kept line once the ellipsis is placed.
                        float lastLineMaxWidth = layout.getWidth() - ellipsisWidth;
                        int lastLineStart = layout.getLineStart(maxLines - 1);

                        //倒序遍历所有的Node，找出省略点
                        Iterator<RichTextNode> iterator = richText.descendingIterator();
                        int start = richText.originText().length();
                        // A separate paint carrying only letter spacing and each node's text size,
                        // so measuring nodes leaves the main paint untouched.
                        TextPaint textPaint = new TextPaint();
                        textPaint.setLetterSpacing(this.textPaint.getLetterSpacing());
                        TextNode firstTextNode = null;
                        int cutIndex = 0;
                        float cumulativeWidth = Math.max(0, layout.getLineWidth(maxLines - 1));
                        cumulativeWidth = Math.min(cumulativeWidth, layout.getWidth());
                        while (iterator.hasNext()) {
                            RichTextNode richTextNode = iterator.next();
                            int startIdx = Math.max(start - richTextNode.getText().length(), lastLineStart);
                            int adjustEnd;
                            // The node ends past the cut. Nodes lying wholly on dropped lines are
                            // passed over, an image node reaching this point is skipped, and width
                            // is measured back from end instead of from the node's own end.
                            if (start > end) {
                                int startLine = layout.getLineForOffset(start);
                                int startIdxLine = layout.getLineForOffset(start - richTextNode.getText().length());
                                if (startLine > maxLines - 1 && iterator.hasNext() && startIdxLine > maxLines - 1) {
                                    start -= richTextNode.getText().length();
                                    continue;
                                }
                                if (richTextNode instanceof ImageNode) {
                                    continue;
                                }
                                adjustEnd = end;
                            } else {
                                adjustEnd = start;
                            }
                            if (startIdx < lastLineStart) {
                                break;
                            }
                            if (richTextNode instanceof TextNode) {
                                firstTextNode = (TextNode) richTextNode;
                                // A node text size of 0 falls back to textSize.
                                textPaint.setTextSize(((TextNode) richTextNode).getTextSize() == 0 ? textSize : ((TextNode) richTextNode).getTextSize());
                                // 跳过末尾的空格
                                adjustEnd--;
                                // Trailing spaces of the node are stepped over so they cost no
                                // width. Example: for a node "ab  " ending at 4, index 3 is
                                // checked, the scan moves back to 1, then steps up to 2, so both
                                // spaces are excluded.
                                boolean trim = text.charAt(adjustEnd) == ' ';
                                while (adjustEnd >= startIdx && text.charAt(adjustEnd) == ' ' && trim) {
                                    adjustEnd--;
                                }
                                adjustEnd++;
                                float remainingWidth = cumulativeWidth;
                                boolean found = false;
                                // Characters are removed one at a time from the right, and the
                                // first index where the remaining width fits beside the ellipsis
                                // becomes the cut. Example: a 300-wide layout with a 20-pixel
                                // ellipsis gives a limit of 280; with a full 300-pixel line and
                                // 12-pixel characters, removing two leaves 276, so the cut is
                                // adjustEnd - 2.
                                for (int i = adjustEnd - 1; i >= startIdx; i--) {
                                    remainingWidth = cumulativeWidth - textPaint.measureText(text, i, adjustEnd);
                                    if (remainingWidth < lastLineMaxWidth) {
                                        char charCode = text.charAt(i);
                                        boolean isChar = charCode >= 0x2600 && charCode <= 0x27FF;
                                        // Outside the 0x2600–0x27FF range, if the two chars ending
                                        // at i form a surrogate pair matching the pattern, i steps
                                        // back one so the pair is not split.
                                        if ((!isChar) && i - 1 >= startIdx) {
                                            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]");
                                            String temp = text.subSequence(i - 1, i + 1).toString();
                                            if (pattern.matcher(temp).find()) { // 是emoji表情
                                                i -= 1;
                                            }
                                        }
                                        cutIndex = i;
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    break;
                                }
                                // Nothing in this node fits, so the scan continues with the node's
                                // whole measured width removed.
                                cumulativeWidth = remainingWidth;
                            } else if (richTextNode instanceof ImageNode) {
                                // An image costs its full width. If removing it makes the line
                                // fit, the cut moves to before the image's text.
                                cumulativeWidth -= ((ImageNode) richTextNode).getWidth();
                                if (cumulativeWidth < lastLineMaxWidth) {
                                    cutIndex = adjustEnd - richTextNode.getText().length();
                                    break;
                                }
                            }
                            start -= richTextNode.getText().length();
                        }
                        // A cutIndex of 0 means no cut was found, so the ellipsis replaces the
                        // whole last kept line.
                        if (cutIndex != 0) {
                            lastLineStart = cutIndex;
                        }
                        CharSequence ellipsisText = this.ellipsisText;
                        // A plain ellipsis takes the color of the last text node the scan reached,
                        // if that node has a color; a Spannable one keeps its own colors.
                        boolean needColor = !(ellipsisText instanceof Spannable)
                                && firstTextNode != null
                                && firstTextNode.getTextColor() != null;
                        if (needColor) {
                            Spannable spannable = new SpannableString(this.ellipsisText);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(firstTextNode.getTextColor());
                            spannable.setSpan(colorSpan, 0, ellipsisText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ellipsisText = spannable;
                        }
                        text = TextUtils.concat(text.subSequence(0, lastLineStart), ellipsisText);

                    }
                }catch (Exception e){
                    // Any failure during the search falls back to a plain cut at end.
                    text = text.subSequence(0, end);
                }
                SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(text);
                text = stringBuilder;
                // Rebuilt as a second pass, so spacingAdd and includePad from the first pass carry
                // over.
                layout = createLayout(layoutWidth, stringBuilder, false);
            } else if (measuredText != null) {
                // No overflow: the text from the previous measure is used again, with its spans
                // and any ellipsis.
                text = measuredText;
            }
        }

        int finalHeight = 0;
        if (layout == null || text == null) {
            return new MeasuredSize(width, finalHeight);
        }

        int height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY uses the spec height. Otherwise the height is the layout height plus layoutTop,
        // layoutBottom and both borders, capped by the spec size and maxHeight.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            if (!TextUtils.isEmpty(text)) {
                height = layout.getHeight() + layoutBottom + layoutTop;
                height += 2 * borderWidth;
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                height = Math.min(height, maxHeight);
            }
        }

        int textHeight = layout == null ? 0 : layout.getHeight();
        finalHeight = height;
        height = height - layoutTop - layoutBottom;
        height -= 2 * borderWidth;
        // Centring applies only in EXACTLY mode, and only when the text is shorter than the inner
        // height. Example: a height of 100 minus layoutTop 4, layoutBottom 4 and borders of 1 and
        // 1 leaves 90; a text height of 60 gives (90 - 60) >> 1 = 15.
        translateY = textHeight > 0 && height > 0 && textHeight < height && heightMode == MeasureSpec.EXACTLY ? (height - textHeight) >> 1 : 0;

        boolean nad = baseLine == 0;
        // valueOf returns the same instance when text is already a SpannableStringBuilder, so the
        // spans land directly in the text the current layout holds.
        SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(text);
        // True when the text came out shorter than this.text in END mode. effect then drops the
        // ellipsis length so node spans stop before the tail.
        boolean indeed = stringBuilder.length() < this.text.length() && ellipsize == TextUtils.TruncateAt.END;
        int effect = stringBuilder.length();
        effect -= indeed ? ellipsisText.length() : 0;
        int pre = 0;
        // pre is each node's start offset in the laid-out text, advanced by that node's text
        // length.
        for (int i = 0; i < richText.size(); i++) {
            int srcLine = layout.getLineForOffset(pre);
            RichTextNode renderBlock = richText.get(i);
            if (renderBlock instanceof TextNode && !nad) {
                if (pre >= effect) {
                    break;
                }
                int endIdx = Math.min(pre + renderBlock.getText().length(), effect);
                int endLine = layout.getLineForOffset(endIdx - 1);
                // One span is added per line the node touches, clipped to both the node and the
                // line. x and y are the line's top and bottom relative to its baseline, and the
                // last line also gets spacingAdd. Mode 1 uses SpacedLineSpan with half of
                // spacingAdd; other modes use LineBoundsSpan.
                for (int j = srcLine; j <= endLine; j++) {
                    int x = layout.getLineTop(j) - layout.getLineBaseline(j);
                    int y = layout.getLineBottom(j) - layout.getLineBaseline(j);
                    if (j == layout.getLineCount() - 1) {
                        y += layout.getSpacingAdd();
                    }
                    stringBuilder.setSpan(
                            baseLine == 1 ? new SpacedLineSpan(x, y, (int) layout.getSpacingAdd() / 2)
                                    : new LineBoundsSpan(x, y),
                            Math.max(pre, layout.getLineStart(j)),
                            Math.min(endIdx, layout.getLineEnd(j)),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }

            if (renderBlock instanceof ImageNode) {
                ImageNode imageNode = (ImageNode) renderBlock;
                // Images are shifted up by span pixels. Mode 1 centres the image in its line and
                // adds half of spacingAdd, except on the last line. Mode 2 aligns its bottom with
                // the line bottom, mode 0 uses spacingAdd, and other values use 0. Example: in
                // mode 1 with a 40-pixel line, a 20-pixel image, spacingAdd 10 and not the last
                // line, span = 10 + 5 = 15, so appendTransY is -15.
                int lineHeight = layout.getLineBottom(srcLine) - layout.getLineTop(srcLine);
                int span;
                if (baseLine == 1) {
                    int appendY = ((lineHeight - imageNode.getHeight()) >> 1) + (int) (layout.getSpacingAdd() / 2f);
                    span = srcLine == layout.getLineCount() - 1 ? (int) (appendY - layout.getSpacingAdd() / 2f) : appendY;
                } else {
                    span = 0;
                }
                if (baseLine == 2) {
                    span = lineHeight - imageNode.getHeight();
                }
                if (baseLine == 0) {
                    span = (int) layout.getSpacingAdd();
                }
                imageNode.setAppendTransY(-span);
            }
            pre += renderBlock.getText().length();
        }
        if (indeed && !nad) {
            // The ellipsis tail gets its own span from the last line's metrics, with spacingAdd
            // added to its bottom.
            int lastLineIdx = layout.getLineCount() - 1;
            int x = layout.getLineTop(lastLineIdx) - layout.getLineBaseline(lastLineIdx);
            int y = layout.getLineBottom(lastLineIdx) - layout.getLineBaseline(lastLineIdx) + (int) layout.getSpacingAdd();

            stringBuilder.setSpan(
                    baseLine == 1 ? new SpacedLineSpan(x, y, (int) layout.getSpacingAdd() / 2)
                            : new LineBoundsSpan(x, y),
                    Math.max(stringBuilder.length() - ellipsisText.length(), 0),
                    stringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        CharSequence result = null;
        // When text was not already a builder, the spans sit on a new copy, so the layout is
        // rebuilt from that copy as a second pass.
        if (!(text instanceof SpannableStringBuilder)) {
            result = stringBuilder;
            layout = createLayout(width - getPaddingLeft() - getPaddingRight() - 2 * borderWidth, stringBuilder, false);
        }
        measuredText = result != null ? result : text;

        return new MeasuredSize(width, finalHeight);
    }

    /**
     * Builds a StaticLayout with a multiplier of 1 and derives the vertical extras. Each call
     * resets layoutTop and layoutBottom to the paddings; only a first pass adds lineHeight offsets
     * and sets spacingAdd and includePad. With lineSpacing but no effective lineHeight, spacingAdd
     * = lineSpacing - (textHeight - textSize), floored at 0: size 32, height 38 and spacing 10
     * give 4. With lineHeight, the surplus is split around the text: lineHeight 50 gives an offset
     * of 12, a brink of 6, top 3, bottom 9, and spacingAdd 12 plus any lineSpacing.
     */
    private StaticLayout createLayout(int width, CharSequence text, boolean first) {
        // A negative content width, which occurs when paddings and borders exceed the box, is
        // clamped to 0.
        if (width < 0) {
            width = 0;
        }
        final boolean hasLineSpacing = lineSpacing >= 0;
        final float fontHeight = textSize;
        float spacingMultiplier = 1.0f;
        final float textHeight = textPaint.descent() - textPaint.ascent();
        final boolean hasLineHeight = lineHeight >= textHeight;
        layoutTop = getPaddingTop();
        layoutBottom = getPaddingBottom();
        if (first) {
            if (hasLineSpacing && !hasLineHeight) {
                spacingAdd = lineSpacing - (textHeight - fontHeight);
                spacingAdd = Math.max(spacingAdd, 0);
                includePad = false;
            }
            if (hasLineHeight) {
                final float brinkOfTextHeight = textHeight - fontHeight;
                final float lineOffset = (lineHeight - textHeight);
                layoutTop = (int) ((lineOffset - brinkOfTextHeight) / 2);
                layoutTop = Math.max(layoutTop, 0);
                layoutBottom = (int) ((lineOffset + brinkOfTextHeight) / 2);
                layoutBottom = Math.max(layoutBottom, 0);
                spacingAdd = layoutTop + layoutBottom;
                layoutTop = layoutTop + getPaddingTop();
                layoutBottom = layoutBottom + getPaddingBottom();
                if (hasLineSpacing) {
                    spacingAdd += lineSpacing;
                }
                includePad = false;
            }
        }
        StaticLayout layout = new StaticLayout(text, textPaint, width, this.alignment, spacingMultiplier, spacingAdd, includePad);
        return layout;
    }

    /**
     * 绘制富文本文字
     */
    public final void draw(Canvas canvas) {
        // The text is drawn offset by paddingLeft and the border horizontally, and by translateY,
        // layoutTop (which already includes paddingTop) and the border vertically.
        translateX = getPaddingLeft();
        canvas.save();
        canvas.translate(translateX + borderWidth, translateY + layoutTop + borderWidth);
        if (layout != null) {
            layout.draw(canvas);
        }
        canvas.restore();

    }

    /**
     * Returns spans in rendered-text offsets, or null when there is no RichText or the render is
     * not spanned. In END mode with a Spannable ellipsis, a range lying within the trailing
     * ellipsis of measuredText returns all of the ellipsis's own spans instead.
     */
    @Nullable
    public final <T> T[] getSpans2(int start, int end, Class<T> type) {
        if (richText == null) {
            return null;
        }
        if (ellipsisText instanceof Spannable && measuredText != null && lineBreakMode == 3) { //is ellipsis
            int ellipsizeIndex = measuredText.length() - ellipsisText.length();
            int length = measuredText.length();
            if (start >= ellipsizeIndex && end <= length) {
                return ((Spannable) ellipsisText).getSpans(0, ellipsisText.length(), type);
            }
        }

        CharSequence full = richText.renderText();
        if (!(full instanceof Spannable)) {
            return null;
        }

        return ((Spannable) full).getSpans(start, end, type);
    }


    /**
     * Width and height pair returned by measure().
     */
    public static final class MeasuredSize {

        private int width;
        private int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }
    }


    /**
     * Maps a point to a character offset, or returns -1 when there is no layout. x is shifted by
     * paddingLeft and y by layoutTop. The nearest offset is then moved one step depending on
     * whether its horizontal position lies left of x, and the result is clamped to the line's
     * start and end.
     */
    public final int getOffsetForPosition(float x, float y) {
        int x2 = (int) x;
        int y2 = (int) y;
        if (layout == null) {
            return -1;
        }
        x2 = x2 - paddingLeft;
        int line = layout.getLineForVertical(y2 - layoutTop);
        int offset = layout.getOffsetForHorizontal(line, x2);
        // offset may be the next character.
        float offsetX = layout.getPrimaryHorizontal(offset);
        if (offsetX < x) {
            offset++;
        } else {
            offset--;
        }
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);

        if (offset < lineStart) {
            offset = lineStart;
        } else if (offset > lineEnd) {
            offset = lineEnd;
        }

        return offset;
    }

    public int getCalculatedLineCount() {
        return calculatedLineCount;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clearing text makes the next measure() take its text from the new RichText.
     */
    public void setText(RichText richText) {
        this.text = null;
        this.richText = richText;
    }

    public void setUnderlineStyle(int underlineStyle) {
        this.underlineStyle = underlineStyle;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setIsBold(boolean bold) {
        this.bold = bold;
    }

    public void setIsItalic(boolean italic) {
        this.italic = italic;
    }

    public void setEllipsisText(CharSequence ellipsisText) {
        this.ellipsisText = ellipsisText;
        needsRemeasure = true;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = Math.max(borderWidth, 0);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        needsRemeasure = true;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }
    public void setShadowOffsetX(float shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
    }

    public void setShadowOffsetY(float shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
    }

    public void setFirstLineHeadIndent(int firstLineHeadIndent) {
        this.firstLineHeadIndent = firstLineHeadIndent;
    }

    public void setStrikeThroughStyle(int strikeThroughStyle) {
        this.strikeThroughStyle = strikeThroughStyle;
    }

    public void setBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        // Horizontal padding changes the content width, so the layout is flagged for a rebuild.
        needsRemeasure = true;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        needsRemeasure = true;
    }
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }


    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }


    public void setStrikeThroughColor(int strikeThroughColor) {
        this.strikeThroughColor = strikeThroughColor;
    }

    public void setUnderlineColor(Integer underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        needsRemeasure = true;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setLineBreakMode(int lineBreakMode) {
        this.lineBreakMode = lineBreakMode;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        needsRemeasure = true;
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        needsRemeasure = true;
    }


}
