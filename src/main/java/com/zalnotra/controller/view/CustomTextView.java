/*
 * Draws a string on one or two lines, estimating text width from a fixed per-character table
 * instead of measuring with the Paint. onMeasure makes every layout decision: it walks the
 * characters, adds textSizePx times each factor, picks a break point, and fills firstLine,
 * secondLine and measuredHeight. draw only paints those fields. setText and setSingleLine just
 * store values, so the painted text changes after the next measure pass. In single-line mode an
 * overflowing string is cut and ends in "..." instead of wrapping.
 */
package com.zalnotra.controller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class CustomTextView extends View {
    private String text = " ";
    /**
     * Starts as a single space so draw has something to paint before the first measure; a null
     * secondLine means only one line is drawn.
     */
    private String firstLine = " ";
    private String secondLine = null;
    private int textSizePx;
    private int lineHeight;
    private int measuredHeight;
    private int measuredWidth;
    private Context context;
    private Paint paint;
    private boolean singleLine;
    /**
     * Factors are fractions of textSizePx, keyed by one-character strings; onMeasure counts any
     * character missing here, digits and punctuation other than "-" included, as 0.5.
     */
    private static final HashMap<String, Float> charWidthTable = new HashMap<>();
    static {
        charWidthTable.put("A", 0.7F);
        charWidthTable.put("B", 0.6F);
        charWidthTable.put("C", 0.7F);
        charWidthTable.put("D", 0.7F);
        charWidthTable.put("E", 0.6F);
        charWidthTable.put("F", 0.6F);
        charWidthTable.put("G", 0.7F);
        charWidthTable.put("H", 0.7F);
        charWidthTable.put("I", 0.3F);
        charWidthTable.put("J", 0.6F);
        charWidthTable.put("K", 0.6F);
        charWidthTable.put("L", 0.5F);
        charWidthTable.put("M", 0.9F);
        charWidthTable.put("N", 0.7F);
        charWidthTable.put("O", 0.7F);
        charWidthTable.put("P", 0.6F);
        charWidthTable.put("Q", 0.7F);
        charWidthTable.put("R", 0.6F);
        charWidthTable.put("S", 0.6F);
        charWidthTable.put("T", 0.6F);
        charWidthTable.put("U", 0.6F);
        charWidthTable.put("V", 0.6F);
        charWidthTable.put("W", 0.9F);
        charWidthTable.put("X", 0.6F);
        charWidthTable.put("Y", 0.6F);
        charWidthTable.put("Z", 0.6F);

        charWidthTable.put("a", 0.6F);
        charWidthTable.put("b", 0.5F);
        charWidthTable.put("c", 0.6F);
        charWidthTable.put("d", 0.6F);
        charWidthTable.put("e", 0.5F);
        charWidthTable.put("f", 0.5F);
        charWidthTable.put("g", 0.6F);
        charWidthTable.put("h", 0.6F);
        charWidthTable.put("i", 0.2F);
        charWidthTable.put("j", 0.5F);
        charWidthTable.put("k", 0.5F);
        charWidthTable.put("l", 0.4F);
        charWidthTable.put("m", 0.8F);
        charWidthTable.put("n", 0.6F);
        charWidthTable.put("o", 0.6F);
        charWidthTable.put("p", 0.5F);
        charWidthTable.put("q", 0.6F);
        charWidthTable.put("r", 0.5F);
        charWidthTable.put("s", 0.5F);
        charWidthTable.put("t", 0.5F);
        charWidthTable.put("u", 0.5F);
        charWidthTable.put("v", 0.5F);
        charWidthTable.put("w", 0.8F);
        charWidthTable.put("x", 0.5F);
        charWidthTable.put("y", 0.5F);
        charWidthTable.put("z", 0.5F);

        charWidthTable.put(" ", 0.2F);
        charWidthTable.put("-", 0.2F);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);

        try {
            //!!!粗略计算行与行之间的高度，按照1.6倍作为行高
            textSizePx = (int) (16 * this.context.getResources().getDisplayMetrics().density + 0.5F);
            // Each a.getX index below is a position in this array (0 size, 1 color, 2 text, 3
            // singleLine), so reordering the array changes what is read.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, new int[]{
                                          android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text,
                                          android.R.attr.singleLine}, 0, 0);
            paint.setColor(a.getColor(1, 0xFF000000));
            final int size = (int) a.getDimension(0, textSizePx);
            // Paint size and lineHeight are set only here; an absent textSize returns the density
            // default, and a 32 px size gives lineHeight (int)51.2 = 51.
            if (size > 0) {
                textSizePx = size;
                paint.setTextSize(textSizePx);
                lineHeight = (int) (1.6F * textSizePx);
                measuredHeight = lineHeight;
                requestLayout();
            }
            setText(a.getString(2));
            setSingleLine(a.getBoolean(3, false));
        } catch (Throwable e) {

        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public final void setText(String text) {
        this.text = text == null ? " " : text;
        requestLayout();
    }

    @Override
    public final void draw(final Canvas canvas) {
        super.draw(canvas);
        if (firstLine != null) {
            // The text is centred at half the measured height for one line and at a quarter for
            // two; with lineHeight 51 both cases give 25 (51 / 2 and 102 / 4).
            final int offset = measuredHeight / (secondLine == null ? 2 : 4);
            // Ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline until the glyphs sit centred on offset.
            final int baseline = (int) (offset - (paint.descent() + paint.ascent()) / 2);
            canvas.drawText(firstLine, 0, baseline, paint);
            if (secondLine == null) {
                return;
            }
            // The second baseline is lineHeight / 1.4 below the first, about 36.4 px for
            // lineHeight 51.
            canvas.drawText(secondLine, 0, baseline + lineHeight / 1.4F, paint);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.text != null && this.text.length() > 0) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final char[] chars = this.text.toCharArray();
            int secondLineWidth = 0;
            int index = 0;
            int width = 0;
            // breakIndex1：换行位置（优先取超宽字符之前的最后一个空格）；breakIndex2：第一个超宽字符的位置
            int breakIndex1 = -1;
            int breakIndex2 = -1;
            for (final char ch : chars) {
                Float aFloat = charWidthTable.get(String.valueOf(ch));
                // Compound assignment truncates the running sum to int at every step; at 32 px,
                // "H" adds 22.4 giving 22, then "i" adds 6.4 giving 28.
                width += textSizePx * (null != aFloat ? aFloat : 0.5F);
                // Only the first overflow is handled: that character becomes breakIndex2, and the
                // search runs back from it, inclusive, for a space; with no space the break falls
                // on the overflowing character. Later characters still add to width.
                if (width > widthSize && breakIndex1 == -1) {
                    breakIndex2 = index;
                    for (int i = index; i >= 0 ; i--) {
                        if (chars[i] == ' ') {
                            breakIndex1 = i;
                            break;
                        }
                    }
                    if(breakIndex1 == -1) {
                        breakIndex1 = breakIndex2;
                    }
                }
                index++;
            }
            // Width of the whole string, not of the first line, so it can exceed the available
            // width.
            measuredWidth = width;
            // A break at index 0 or on the last character counts as no break, and the whole text
            // goes on one line.
            if (breakIndex1 > 0 && breakIndex1 < this.text.length() - 1) {
                if (!singleLine) {
                    //处理2行
                    secondLine = this.text.substring(breakIndex1).trim();
                    index = 0;
                    // Lines of three characters or fewer stay whole; otherwise, at the first
                    // overflowing index n with n > 3, the first n - 3 characters are kept plus
                    // "...", so an overflow at 10 keeps 7.
                    if (secondLine.length() > 3) {
                        for (final char ch1 : secondLine.toCharArray()) {
                            Float aFloat = charWidthTable.get(String.valueOf(ch1));
                            secondLineWidth += textSizePx * (aFloat != null ? aFloat : 0.5F);
                            if (secondLineWidth > widthSize) {
                                if (index > 3) {
                                    secondLine = secondLine.substring(0, index - 3) + "...";
                                }
                                break;
                            }
                            index++;
                        }
                    }
                    firstLine = this.text.substring(0, breakIndex1);
                    measuredHeight = lineHeight * 2;
                } else {
                    // Single-line truncation counts from the overflowing character, not the space:
                    // the three characters before it are dropped and "..." appended; Math.max
                    // keeps the cut at 0 when the overflow is within the first three characters,
                    // leaving only "...".
                    firstLine = this.text.substring(0, Math.max(0, breakIndex2 - 3)) + "...";
                }
            } else {
                firstLine = this.text;
                secondLine = null;
                measuredHeight = lineHeight;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            // Reached only for an empty string, since setText turns null into a space.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
