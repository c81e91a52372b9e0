/*
 * Feeds recommended queries into the hint list as single-line quoted TextViews. With two or more
 * results, the adapter reports Integer.MAX_VALUE items and maps each position back with a modulo,
 * so the list can keep scrolling forward through the hints in a loop. With one or zero results it
 * reports the true count. Each query is URL-decoded before display.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class RecommendResultAdapter extends RecyclerView.Adapter {
  /**
   * The adapter's own copy of the results, taken once in the constructor, so later changes to the
   * caller's list are not seen.
   */
  private final ArrayList items = new ArrayList();
  private Context context;
  private SearchBoxStyle style;

  public RecommendResultAdapter(Context context, List<RecommendBean.Result> list, SearchBoxStyle style) {
    this.context = context;
    this.style = style;
    items.clear();
    if (list != null && list.size() > 0) {
      items.addAll(list);
    }
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    TextView textView = new TextView(context);
    textView.setTextColor(context.getResources().getColor(R.color.laz_common_858B9C));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp));
    textView.setTypeface(FontHelper2.loadTypeface(context, 7, null));
    textView.setIncludeFontPadding(false);
    textView.setMaxLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    // Right padding is 12dp for Homepage and 6dp for other styles; the end ellipsis keeps long
    // queries on one line.
    textView.setPadding(0, 0,
            style == SearchBoxStyle.Homepage ? context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12dp) : context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp), 0);
    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp)));
    textView.setFocusable(false);
    return new RecommendItemViewHolder(textView);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
    RecommendItemViewHolder recommendItemViewHolder = (RecommendItemViewHolder) holder;
    // Wraps the huge virtual position into range: with 3 items, position 7 binds item 7 % 3 = 1.
    // The divisor falls back to 1 so an empty list never divides by zero.
    int position = pos % (items.size() == 0 ? 1 : items.size());
    // Rows with a null result, model or query are left unchanged and keep whatever text the
    // recycled view already had.
    if (recommendItemViewHolder.itemView instanceof TextView
            && items.get(position) != null && ((RecommendBean.Result) items.get(position)).model != null
            && ((RecommendBean.Result) items.get(position)).model.query != null) {
      ((TextView) recommendItemViewHolder.itemView).setText(String.format("\"%s\"", getDecodeKeyword(((RecommendBean.Result) items.get(position)).model.query)));
    }
  }

  @Override
  public final int getItemCount() {
    // Two or more items give an endless count; a single item is not looped.
    return items.size() > 1 ? Integer.MAX_VALUE : items.size();
  }

  /**
   * Decodes percent escapes and '+' as a space, so red%20shoes becomes red shoes. Malformed input,
   * such as a lone %, throws, and the raw text is returned instead.
   */
  private static String getDecodeKeyword(String content) {
    String decoderSearch;
    try {
      decoderSearch = URLDecoder.decode(content);
    } catch (Exception e) {
      decoderSearch = content;
    }
    return decoderSearch;
  }

  public static final class RecommendItemViewHolder extends RecyclerView.ViewHolder {
    public RecommendItemViewHolder(@NonNull TextView textView) {
      super(textView);
    }
  }
}
