/*
 * Draws thin separator lines between RecyclerView items in one colour, using one insets Rect both
 * as item spacing and as line geometry. getItemOffsets opens the gaps, and onDraw paints a
 * rectangle into the gap beside each visible child. Each rectangle is shifted by the child's
 * translation, so the lines follow item animations. Orientation selects the gap: the right side
 * when horizontal, the bottom when vertical, where insets.bottom is the line thickness and
 * insets.left and insets.right trim its ends.
 */
package com.alvavia.android.address.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

public final class SlideLineDecoration extends RecyclerView.ItemDecoration {
  @Override
  public final void onDraw(@NonNull Canvas paramCanvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int left, top, right, bottom;
      super.onDraw(paramCanvas, parent, state);
      if (this.orientation == LinearLayoutManager.HORIZONTAL){
          top = parent.getPaddingTop(); 
                    
          bottom = parent.getHeight() - parent.getPaddingBottom();
          int childCount = parent.getChildCount();
          for (int child = 0; child < childCount; child++) {
              View view = parent.getChildAt(child);
              RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
              // The line starts past the child's right margin, is insets.right pixels wide, and
              // spans the padded height.
              left = view.getRight() + params.rightMargin;
              right = left + Math.round(view.getTranslationX());            
              paramCanvas.drawRect(right, top, right + this.insets.right , bottom, this.paint);
          }
      }else {
          int childCount = parent.getChildCount();
          for (int child = 0; child < childCount; child++) {
              View view = parent.getChildAt(child);
              RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
              // Here right holds the item's bottom edge plus its margin, and bottom holds the
              // line's right end, which is the parent width minus the right padding and
              // insets.right. The line is insets.bottom tall.
              left = parent.getPaddingLeft()  + this.insets.left;
              right = view.getBottom() + params.bottomMargin;
              top = right + Math.round(view.getTranslationY());
              bottom = parent.getWidth() - parent.getPaddingRight()-this.insets.right;
              paramCanvas.drawRect(left, top, bottom, top +this.insets.bottom, this.paint);
          }
      }          
  }
  
    private Rect insets;
    private int orientation = LinearLayoutManager.VERTICAL;
    private Paint paint;
    private boolean uniformOffsets;
  
    public SlideLineDecoration(@ColorInt int paramInt, Rect paramRect, boolean paramBoolean) {
        this.uniformOffsets = paramBoolean;
        // The Rect is kept by reference, so later changes the caller makes to it alter both
        // spacing and drawing.
        this.insets = paramRect;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(paramInt);
    }
  
    public static SlideLineDecoration create(Context paramContext) {
    // Insets are the horizontal page padding on each side, 0 on top and 0.5dp at the bottom, with
    // uniformOffsets false. Each item therefore gets side margins and a 0.5dp gap below it, which
    // the vertical branch of onDraw fills with a line inset by the same padding.
    return new SlideLineDecoration(paramContext.getResources().getColor(R.color.colour_slideline),                
        new Rect(paramContext.getResources().getDimensionPixelSize(R.dimen.arise_address_page_horizontal_padding), 
            0, paramContext.getResources().getDimensionPixelSize(R.dimen.arise_address_page_horizontal_padding),
            paramContext.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_0_5dp)),
            false);
  }
  
  @Override
  public final void getItemOffsets(@NonNull Rect paramRect, @NonNull View paramView, @NonNull RecyclerView paramRecyclerView, @NonNull RecyclerView.State paramState) {
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
    // When uniformOffsets is false all four insets apply. When it is true, only the two sides
    // along the orientation's axis are set, and the others keep whatever the superclass left.
    if (!this.uniformOffsets) {
      paramRect.left = this.insets.left;
      paramRect.right = this.insets.right;
      paramRect.top = this.insets.top;
      paramRect.bottom = this.insets.bottom;
    } else if (this.orientation == LinearLayoutManager.HORIZONTAL) {
      paramRect.left = this.insets.left;
      paramRect.right = this.insets.right;
    } else {
      paramRect.top = this.insets.top;
      paramRect.bottom = this.insets.bottom;
    } 
  }
  
  @Override
  public final void onDrawOver(@NonNull Canvas paramCanvas, @NonNull RecyclerView paramRecyclerView, @NonNull RecyclerView.State paramState) {
    super.onDrawOver(paramCanvas, paramRecyclerView, paramState);
  }
}
