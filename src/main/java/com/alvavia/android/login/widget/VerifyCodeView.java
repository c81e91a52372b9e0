/*
 * Code-entry field drawn as a row of six boxes instead of ordinary EditText text. onMeasure fits
 * the box size and gap to the given width and height, and onTextChanged keeps the current code and
 * its length. onDraw then paints each box from that length: typed characters are centred in their
 * boxes and the next empty box is highlighted, unless the error flag turns every border to the
 * error colour. The caret is held at the end, so input only grows or shrinks from the right.
 */
package com.alvavia.android.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.util.AttributeSet;

import com.alvavia.android.login.LoginAttributes;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;

public class VerifyCodeView extends FontEditText {
    /**
     * Fixed at 6. onMeasure divides by cellCount - 1, so the value must stay above 1.
     */
    private int cellCount = 6;
    private int codeLength;
    /**
     * Box side length in pixels. It stays 0 until onMeasure sees an exact width and height.
     */
    private int cellHeight;
    private int cellSpacing;
    private int strokeWidth;
    private int cornerRadius    ;
    private int textSize;
    private int normalStrokeColor;
    private int successColor;
    private int focusColor;
    private int errorColor;
    private int fillColor;
    /**
     * Half the stroke width, rounded down (3 px gives 1), so a border drawn on the box edge is not
     * cut off at the view's left and top.
     */
    private int strokeInset;
    private boolean errorState           = false;
    private String codeText;
    private Paint backgroundPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private final Rect  textBounds = new Rect();
    private final RectF cellRect   = new RectF();
    private OnVerifyCodeChangeListener changeListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into LoginAttributes.ATTRS, each index feeding the field it
        // is assigned to; unset attributes take the resource defaults. The TypedArray is recycled
        // once all of them are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, LoginAttributes.ATTRS);
        cellSpacing = ta.getDimensionPixelSize(8,
                getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_10dp));
        strokeWidth = ta.getDimensionPixelSize(2,
                getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_1dp));
        cornerRadius = ta.getDimensionPixelSize(1, 0);
        textSize = ta.getDimensionPixelSize(3,
                getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_24dp));
        normalStrokeColor = ta.getColor(0,
                getResources().getColor(R.color.colour_secondary_outline));
        errorColor = ta.getColor(6,
                getResources().getColor(R.color.colour_fill_promotion));
        fillColor = ta.getColor(7,
                getResources().getColor(R.color.arise_login_fill_color));
        successColor = ta.getColor(5,
                getResources().getColor(R.color.colour_fill_success_shades));
        focusColor = ta.getColor(4,
                getResources().getColor(R.color.colour_fill_brand));
        ta.recycle();
        // Removes the standard EditText background; onDraw paints its own white one.
        setBackgroundDrawable(null);
        strokeInset = strokeWidth / 2;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(normalStrokeColor);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontHelper2.loadTypeface(getContext(), 8, null));
    }

    /**
     * Moving the caret to the end after every selection change stops the user from placing it
     * inside the code.
     */
    @Override
    protected final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        if (editable != null) {
            setSelection(editable.length());
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Applies only when both sizes are exact. Wide case: width 360 and height 50 give 300 <
        // 360, so the spacing becomes 60 / 5 = 12 and the boxes are 50. Narrow case: width 300,
        // height 60 and spacing 10 give boxes of (300 - 50) / 6 = 41, and the spacing is kept.
        if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
            if (height * cellCount < width) {
                cellSpacing = (width - height * cellCount) / (cellCount - 1);
                cellHeight = height;
            } else {
                cellHeight = (width - (cellCount - 1) * cellSpacing) / cellCount;
            }
        }
    }

    /**
     * Runs on every edit and passes the new length, not the text, to the listener.
     */
    @Override
    protected final void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        codeText = text.toString();
        codeLength = codeText.length();
        if (changeListener != null) {
            changeListener.onVerifyCodeChange(codeLength);
        }
    }

    /**
     * super.onDraw is not called, so the EditText's own text and caret are never drawn; everything
     * visible comes from this method.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Draw background color
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // Display the background of each box and the number entered in the box
        for (int i = 0; i < cellCount; i++) {
            // Example with box 50, spacing 12 and stroke 2: box 2 spans left 125, right 173, top 1
            // and bottom 49.
            int left = i * (cellHeight + cellSpacing) + strokeInset;
            int right = left + cellHeight - strokeWidth;
            int top = strokeInset;
            int bottom = cellHeight - strokeInset;
            cellRect.set(left, top, right, bottom);

            // The error flag overrides all highlighting. Otherwise the box at index codeLength,
            // where the next character goes, is highlighted; once six characters are entered, no
            // box matches.
            if (errorState) {
                fillPaint.setColor(fillColor);
                strokePaint.setColor(errorColor);
            } else {
                // Set the stroke color
                if (i == codeLength) {
                    fillPaint.setColor(successColor);
                    strokePaint.setColor(focusColor);
                } else {
                    fillPaint.setColor(fillColor);
                    strokePaint.setColor(normalStrokeColor);
                }
            }

            // Draw a box, and draw a rounded rectangle for the background and border of each box
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, strokePaint);

            // Characters past the sixth are kept in codeText but never drawn.
            if (i < codeLength) {
                String drawText = String.valueOf(codeText.charAt(i));
                textPaint.getTextBounds(drawText, 0, 1, textBounds);
                int realCenterX = (left + right) / 2;
                int realCenterY = (top + bottom) / 2;
                // Adding half the glyph height to the centre sets the baseline so the glyph sits
                // roughly centred vertically.
                int baseY = realCenterY + textBounds.height() / 2;
                canvas.drawText(drawText, realCenterX, baseY, textPaint);
            }
        }
    }

    public void setOnVerifyCodeChangeListener(OnVerifyCodeChangeListener verifyCodeChangeListener) {
        changeListener = verifyCodeChangeListener;
    }

    /**
     * Only stores the flag, so the look updates on the next redraw; the two methods below also
     * call invalidate.
     */
    public void setErrorStatus(boolean isError) {
        errorState = isError;
    }

    public final void markErrorStatus() {
        errorState = true;
        invalidate();
    }

    public final void clearErrorStatus() {
        errorState = false;
        invalidate();
    }

    /**
     * Returns the trimmed code, or an empty string when there is no Editable.
     */
    public String getVerifyCode() {
        Editable editable = getText();
        return editable != null ? editable.toString().trim() : "";
    }

    public interface OnVerifyCodeChangeListener {
        void onVerifyCodeChange(int codeLength);
    }
}
