/*
 * Draws the field as a row of codeCount rounded cells instead of normal EditText text, with one
 * typed character centred in each cell. onTextChanged caches the text and its length, and onDraw
 * reads both. Cells before codeLength show their characters, and the cell at codeLength gets the
 * active colours. When errorStatus is set, every cell gets the error border instead. onMeasure
 * derives cellHeight and cellGap from an exact measured size, and each cell is drawn cellHeight
 * wide, so cells are square.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.util.AttributeSet;

import com.alvavia.android.payment.PaymentStyleUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;

public class CodeEditText extends FontEditText {
  /**
   * Number of cells drawn; onMeasure divides by codeCount - 1 and onDraw loops over it.
   */
  private int codeCount = 6;
  private int cellGap;
  private int cellHeight;
  private int strokeWidth;
  private int textSize;
  private int strokeOffset;
  private int cornerRadius;
  private int borderColor;
  private int activeBorderColor;
  private int fillColor;
  private int activeFillColor;
  private int errorBorderColor;
  /**
   * Length of the current text, set in onTextChanged; it is both the count of filled cells and the
   * index of the highlighted cell.
   */
  private int codeLength;
  private String code;

  private Paint backgroundPaint;
  private Paint fillPaint;
  private Paint borderPaint;
  private Paint textPaint;
  private final Rect textBounds = new Rect();
  private final RectF cellRect = new RectF();
  private boolean errorStatus = false;
  private OnVerifyCodeChangeListener verifyCodeListener;

  public interface OnVerifyCodeChangeListener {
    void onVerifyCodeChange(int length);
  }

  public CodeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The styleable indices 0 to 8 read below are positions in
    // PaymentStyleUtils.codeInputViewAttrs, and each falls back to a resource default when the
    // attribute is not set.
    TypedArray a = context.obtainStyledAttributes(attrs, PaymentStyleUtils.codeInputViewAttrs);
    cellGap = a.getDimensionPixelSize(8, getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_10dp));
    strokeWidth = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_1dp));
    cornerRadius = a.getDimensionPixelSize(1, 0);
    textSize = a.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_24dp));
    borderColor = a.getColor(0, getResources().getColor(R.color.colour_secondary_outline));
    errorBorderColor = a.getColor(6, getResources().getColor(R.color.colour_fill_promotion));
    fillColor = a.getColor(7, getResources().getColor(R.color.colour_fill_white));
    activeFillColor = a.getColor(5, getResources().getColor(R.color.colour_fill_success_shades));
    activeBorderColor = a.getColor(4, getResources().getColor(R.color.colour_fill_brand));
    a.recycle();

    // Drops the default field background, so only the white rect and cells painted in onDraw are
    // visible.
    setBackgroundDrawable(null);

    // A stroke is centred on the rect edge, so each cell is inset by half its width to keep the
    // border inside the cell; a strokeWidth of 3 gives 1.
    strokeOffset = strokeWidth / 2;

    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.WHITE);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(fillColor);

    borderPaint = new Paint();
    borderPaint.setStrokeWidth(strokeWidth);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);

    textPaint = new Paint();
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(Color.BLACK);
    textPaint.setTextSize(textSize);
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(FontHelper2.getTypeface(getContext(), 8, null));
  }

  @Override
  protected final void onDraw(Canvas canvas) {

    canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    for (int position = 0; position < codeCount; position++) {
      // Example: cellHeight 40, cellGap 10, strokeOffset 1 and position 2 give start = 80 + 20 + 1
      // = 101 and end = 101 + 40 - 2 = 139.
      int start = position * cellHeight + position * cellGap + strokeOffset;
      int end = start + cellHeight - strokeWidth;
      cellRect.set(start, strokeOffset, end, cellHeight - strokeOffset);


      // Error state overrides the active highlight, so no cell is singled out while the error
      // shows.
      if(errorStatus){
        fillPaint.setColor(fillColor);
        borderPaint.setColor(errorBorderColor);
      }else{
        // Highlights the next empty cell; when all codeCount characters are typed, codeLength
        // equals codeCount and no cell matches.
        if (position == codeLength) {
          fillPaint.setColor(activeFillColor);
          borderPaint.setColor(activeBorderColor);
        } else {
          fillPaint.setColor(fillColor);
          borderPaint.setColor(borderColor);
        }
      }

      canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, fillPaint);
      canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, borderPaint);

      // codeLength stays 0 until onTextChanged has set code, so code is non-null whenever this
      // branch runs.
      if (position < codeLength) {
        String text = String.valueOf(code.charAt(position));
        textPaint.getTextBounds(text, 0, 1, textBounds);
        // The text paint uses Align.CENTER, so x is the horizontal middle of the cell.
        int textX = (start + end) / 2;
        // The strokeOffset terms cancel, leaving cellHeight / 2 plus half the glyph height as the
        // baseline; for cellHeight 40 and a glyph 16 high, y = 20 + 8 = 28.
        int textY = (strokeOffset + cellHeight - strokeOffset) / 2 + textBounds.height() / 2;
        canvas.drawText(text, textX, textY, textPaint);
      }
    }
  }

  /**
   * clear error status
   */
  public final void clearErrorStatus(){
    errorStatus = false;
    invalidate();
  }

  /**
   * show error status
   */
  public final void showErrorStatus(){
    errorStatus = true;
    invalidate();
  }

  public String getVerifyCode(){
    Editable editable = getText();
    // Leading and trailing whitespace is trimmed, and an empty string is returned when there is no
    // Editable.
    return editable != null ? editable.toString().trim() : "";
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

    // Example: width 330 and height 40 give six cells totalling 240 < 330, so cellGap = 90 / 5 =
    // 18. Width 300 and height 60 give 360, so with cellGap 10 the cell shrinks to (300 - 50) / 6
    // = 41.
    if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
      int totalHeight = measureHeight * codeCount;
      if(totalHeight < measureWidth){
        cellGap = (measureWidth - totalHeight) / (codeCount - 1);
        cellHeight = measureHeight;
      }else{
        cellHeight = (measureWidth - cellGap * (codeCount - 1)) / codeCount;
      }
    }
  }

  @Override
  protected final void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    CharSequence text = getText();
    if (text != null) {
      // Forces the caret to the end, so characters are only added or removed from the end and stay
      // aligned with the cells.
      setSelection(text.length());
    }
  }

  @Override
  protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);

    // Cached for onDraw, which indexes code by cell position.
    code = text.toString();
    codeLength = code.length();
    if(verifyCodeListener != null){
      verifyCodeListener.onVerifyCodeChange(codeLength);
    }
  }

  /**
   * Unlike showErrorStatus and clearErrorStatus, this does not call invalidate, so the change
   * shows at the next redraw.
   */
  public void setErrorStatus(boolean errorStatus) {
    this.errorStatus = errorStatus;
  }

  public void setOnVerifyCodeChangeListener(OnVerifyCodeChangeListener onCodeChangeListener) {
    verifyCodeListener = onCodeChangeListener;
  }
}
