/*
 * Declares a TextView that underlines the first occurrence of each keyword. highlightMatches
 * records character ranges and setUnderlineStyle sets colour and thickness. After the normal text
 * drawing, onDraw splits each range across the layout's lines and fills a bar under each piece,
 * starting at that line's baseline.
 */
package com.zalnotra.android.chameleon.view.underline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.ArrayList;

public final class UnderlineTextView extends TextView {

  private ArrayList<TextIndex> lineIndexes = new ArrayList<>();
  private ArrayList<TextIndex> underlineRanges = new ArrayList<>();
  private ArrayList<TextIndex> keywordRanges = new ArrayList<>();
  private TextIndexPool pool = new TextIndexPool();

  @ColorInt
  private int underlineColor;
  private int underlineWidth;
  private Rect lineBoundsRect = new Rect();
  private Paint paint = new Paint();

  public UnderlineTextView(Context context) {
    super(context);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(underlineColor);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(1f);
  }

  public void highlightMatches(String searchableText, ArrayList<String> listKeywords) {

    if (searchableText == null) {
      return;
    }

    keywordRanges.clear();

    // Only the first occurrence is kept; a missing keyword gives -1, and an empty one gives start
    // 0 and end 0, so both fail the check below and are skipped.
    for (int i=0;i<listKeywords.size();++i) {
      int index = searchableText.indexOf(listKeywords.get(i));
      int _start = searchableText.indexOf(listKeywords.get(i));
      int _end = _start + listKeywords.get(i).length();

      if (index >= 0 && index < _end) {
        keywordRanges.add(new TextIndex(
                _start, _end
        ));
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (keywordRanges == null || keywordRanges.isEmpty())
      return;

    int lineCount = getLineCount();
    Layout layout = getLayout();

    lineIndexes.clear();
    underlineRanges.clear();
    for (int i=0;i<lineCount;++i) {
      // Line ends are stored inclusive as the last character index, while keyword ends are
      // exclusive, which is why the pieces below that run to the end of a line use end + 1.
      lineIndexes.add(pool.obtain(i, layout.getLineStart(i), layout.getLineEnd(i) - 1));
    }

    for(int k=0;k<keywordRanges.size();++k) {
      boolean spanning = false;

      int start = keywordRanges.get(k).start;
      int end = keywordRanges.get(k).end;

      for (int i=0;i<lineIndexes.size();++i) {
        if (start >= lineIndexes.get(i).start && start <= lineIndexes.get(i).end) {
          if (end >= lineIndexes.get(i).start && end <= lineIndexes.get(i).end) {
            underlineRanges.add(pool.obtain(i, start, end));
            break;
          } else {
            spanning = true;
            underlineRanges.add(pool.obtain(i, start, lineIndexes.get(i).end + 1));
          }

        } else {
          if (end >= lineIndexes.get(i).start && end <= lineIndexes.get(i).end) {
            underlineRanges.add(pool.obtain(i, lineIndexes.get(i).start, end));
            break;
          } else if (spanning) {
            underlineRanges.add(pool.obtain(i, lineIndexes.get(i).start, lineIndexes.get(i).end + 1));
          }
        }
      }
    }

    try {
      for (int i = 0; i < underlineRanges.size(); ++i) {
        if (underlineRanges.get(i).start < underlineRanges.get(i).end) {
          // getLineBounds returns the line's baseline, so the bar runs from the baseline down by
          // underlineWidth pixels; a piece that reaches the line end uses the line's right edge
          // instead of a character offset.
          int startY = getLineBounds(underlineRanges.get(i).line, lineBoundsRect);
          float lowX = layout.getPrimaryHorizontal(underlineRanges.get(i).start); // 起始像素点
          float highX = underlineRanges.get(i).end >= layout.getLineEnd(underlineRanges.get(i).line)
                  ? layout.getLineRight(underlineRanges.get(i).line)
                  : layout.getPrimaryHorizontal(underlineRanges.get(i).end);   // 结束像素点

          canvas.drawRect(lowX, startY, highX, (startY + underlineWidth), paint);
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * 设置下划线样式
   */
  public void setUnderlineStyle(@ColorInt int lineColor, int width) {
    underlineColor = lineColor;
    underlineWidth = width;
    paint.setColor(underlineColor);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
