/*
 * Replaces the base view's bottom line with a rounded-rect border on inputContainer. The border is
 * primary while the field is focused, grey when idle with no result, and red while result text is
 * shown.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zaldelio.android.R;

public class RectVerifyEditView extends VerifyEditView {

  public RectVerifyEditView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // The inherited bottom line is hidden, because the border drawn around inputContainer takes
    // its place.
    if(bottomLine != null){
      bottomLine.setVisibility(View.GONE);
    }
    if(inputContainer != null){
      int widthPx = ScreenUtils2.adaptWidthPx(getContext(), 12f);
      inputContainer.setPadding(widthPx, 0, widthPx, 0);
    }
    // Sets the starting border from the field's focus at construction time.
    if(editView.hasFocus()){
      inputContainer.setBackground(this.context.getResources().getDrawable(R.drawable.round_rect_border_primary));
    }else{
      inputContainer.setBackground(this.context.getResources().getDrawable(R.drawable.round_rect_border_grey));
    }
  }

  @Override
  protected final void updateBottomLine(boolean hasFocus){
    if(hasFocus){
      inputContainer.setBackground(context.getResources().getDrawable(R.drawable.round_rect_border_primary));
    }else{
      // On losing focus with no result text, it returns early and the current border is left as it
      // is.
      if(TextUtils.isEmpty(resultView.getText())){
        return;
      }
      inputContainer.setBackground(context.getResources().getDrawable(R.drawable.round_rect_border_red));
    }
  }

  @Override
  public void setResultText(CharSequence resultText) {
    if (TextUtils.isEmpty(resultText)) {
      resultView.setVisibility(resultSticky ? View.INVISIBLE : View.GONE);
      // The text is cleared as well, so the empty check in updateBottomLine sees no result.
      resultView.setText(resultText);
      if(editView.hasFocus()){
        inputContainer.setBackground(context.getResources().getDrawable(R.drawable.round_rect_border_primary));
      }else{
        inputContainer.setBackground(context.getResources().getDrawable(R.drawable.round_rect_border_grey));
      }
    } else {
      resultView.setVisibility(View.VISIBLE);
      resultView.setText(resultText);
      inputContainer.setBackground(context.getResources().getDrawable(R.drawable.round_rect_border_red));
    }
  }

}
