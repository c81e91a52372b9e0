/*
 * Base view holder for text suggestions that renders the title with the user's search query
 * highlighted. bindTitle picks the display text, falling back to the query, and then bolds and
 * colours the first case-insensitive match of the search query in that text.
 */
package com.zalnotra.android.search.sap.suggestion.cells;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public abstract class SuggestionTextViewHolder extends WidgetViewHolder<SuggestionCommonCellBean, Void> implements View.OnClickListener {
  private final TextView titleText;

  public SuggestionTextViewHolder(View itemView, @NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @NonNull ListStyle listStyle, int currentStyle) {
    super(itemView, activity, widgetHolder, listStyle, null);
    // Every item layout used with this holder must contain a TextView with the id item_title_text.
    this.titleText = (TextView) itemView.findViewById(R.id.item_title_text);
  }

  // highlights the typed query inside the suggestion title
  protected void bindTitle(SuggestionCommonCellBean data) {
    String text = data.getDisplayText();
    // Null or empty display text falls back to the suggestion's own query.
    if (TextUtils.isEmpty(text)) {
      text = data.getQuery();
    }

    String shownText = "";
    // Ensures a non-null string for the builder and for the lowercase comparison.
    if (text != null) {
      shownText = text;
    }

    SpannableStringBuilder builder = new SpannableStringBuilder(shownText);
    String searchQuery = data.getSearchQuery();
    // getSearchQuery must not return null, since it is lowercased before any emptiness check.
    String lowerQuery = searchQuery.toLowerCase();
    String lowerText = shownText.toLowerCase();
    // Matching ignores case and finds only the first occurrence; for example, query "sho" in
    // "Running Shoes" gives start 8, so the span runs from 8 to 11.
    int start = lowerText.indexOf(lowerQuery);
    int color = this.itemView.getResources().getColor(R.color.colour_primary_info);
    // An empty query would match at index 0, so the emptiness checks keep a zero-length span from
    // being set.
    if (start != -1 && !TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(shownText)) {
      // SPAN_EXCLUSIVE_EXCLUSIVE leaves text typed at the span edges unstyled.
      builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(new ForegroundColorSpan(color), start, searchQuery.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    this.titleText.setText(builder);
  }
}
