/*
 * Builds one styled string from a text group's segments and shows it in the TextView, then styles
 * the view itself from group-level values. Each segment with content is appended, and its size,
 * color, weight and strikethrough are set as spans over only the range it occupies. Because span
 * styling takes precedence over the view's default text color and size, segment values override
 * the group color and size applied after setText, while text outside any span follows the group
 * defaults.
 */
package com.alvavia.android.pdp.sections.description.v2;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.sections.textgroup.TextGroupModel;
import com.zalnotra.android.uiutils.FontHelper2;

import java.util.List;

public final class TextGroupBinder {
  public static void bindTextGroup(TextView view, TextGroupModel textGroupModel) {
    // A null view makes the call a no-op.
    if (view == null) {
      return;
    }
    view.setVisibility(View.VISIBLE);
    List<TextGroupItemModel.TextSegment> dataList = textGroupModel.getDataList();

    SpannableStringBuilder spanString = new SpannableStringBuilder();
    for (TextGroupItemModel.TextSegment item : dataList) {
      // Segments with null content add no text and no spans.
      if (item.getContent() == null) {
        continue;
      }
      spanString.append(item.getContent());

      float textSize = item.getFontSize(textGroupModel);
      // The span range is the text just appended: start is the new length minus the content
      // length. For example, after "Was " (4 chars), appending "$10" gives 4..7. The size is
      // truncated to int and read as dp because the second argument is true.
      spanString.setSpan(
              new AbsoluteSizeSpan((int) textSize, true),
              spanString.length() - item.getContent().length(),
              spanString.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      int fontColor = item.getFontColor(textGroupModel);
      spanString.setSpan(
              new ForegroundColorSpan(fontColor),
              spanString.length() - item.getContent().length(),
              spanString.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      int fontWeight = item.getFontWeight(textGroupModel);
      // The TypefaceSpan(Typeface) constructor exists only from API 28, so on older devices
      // segments get no per-segment weight and use the typeface set on the view below.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        spanString.setSpan(
                new TypefaceSpan(FontHelper2.loadTypeface(view.getContext(), fontWeight, null)),
                spanString.length() - item.getContent().length(),
                spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      boolean isStrickthrough = item.getStrikeThrough(textGroupModel);
      if (isStrickthrough) {
        StrikethroughSpan strikethrough = new StrikethroughSpan();

        spanString.setSpan(
            strikethrough,
            spanString.length() - item.getContent().length(),
            spanString.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    view.setText(spanString);

    view.setGravity(textGroupModel.getAlign());
    view.setTypeface(FontHelper2.loadTypeface(view.getContext(), textGroupModel.getFontWeight(), null));
    view.setTextColor(textGroupModel.getFontColor());
    // The group font size goes through ScreenUtils2.adaptWidthPxAlt and is applied as raw pixels,
    // unlike segment spans, which use dp.
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.adaptWidthPxAlt(view.getContext(), textGroupModel.getFontSize()));
    view.setBackgroundColor(textGroupModel.getBackgroundColor());
  }
}
