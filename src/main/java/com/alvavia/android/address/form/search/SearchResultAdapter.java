/*
 * Backs the search result list. setResults replaces all rows together with the icon URL and the
 * search type shared by every row, then rebinds everything. Each row shows the entity's title and
 * address text and the shared icon. A row click finds the entity by the row's layout position and
 * passes it to the registered listener.
 */
package com.alvavia.android.address.form.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter {
  private final ArrayList<SearchResultEntity> results = new ArrayList<>();
  private OnResultClickListener clickListener;
  private String iconUrl;
  private String searchType;

  public interface OnResultClickListener {
    void onResultClick(SearchResultEntity entity);
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ResultViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.arise_address_recycler_item_search_result, parent, false));
  }

  @Override
  public int getItemCount() {
    return results.size();
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((ResultViewHolder) holder).bind(results.get(position), iconUrl, searchType);
  }

  public void setOnResultClickListener(OnResultClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * data must be non-null. Its items are copied into this adapter's own list, so later changes to
   * the caller's list do not reach the rows.
   */
  public final void setResults(String icon, String type, ArrayList<SearchResultEntity> data) {
    this.iconUrl = icon;
    this.searchType = type;
    results.clear();
    if (!data.isEmpty()) {
      results.addAll(data);
    }
    notifyDataSetChanged();
  }

  final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final FontTextView textView;
    private final TUrlImageView iconView;

    ResultViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tv_search_result);
      iconView = itemView.findViewById(R.id.iv_location_icon);
      itemView.setOnClickListener(this);
    }

    /**
     * The "address" type joins title and address with a comma; every other type, "zip" included,
     * joins them with a space. For example, title A and address B give "A,B" or "A B". An empty
     * icon URL hides the image view.
     */
    final void bind(SearchResultEntity entity, String icon, String type) {
      textView.setText(
          "address".equals(type) ? entity.title + "," + entity.address : ("zip".equals(type) ? (entity.title + " " + entity.address) : entity.title + " " + entity.address));
      if (TextUtils.isEmpty(icon)) {
        iconView.setVisibility(View.GONE);
      } else {
        iconView.setImageUrl(icon);
        iconView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onClick(View v) {
      // The position can fall outside the list, for example -1 while the list is being changed.
      // Such clicks, and clicks made before a listener is set, are ignored.
      int position = this.getLayoutPosition();
      if (position < 0 || position >= results.size() || null == clickListener) return;
      SearchResultEntity entity = results.get(position);
      clickListener.onResultClick(entity);
    }
  }
}
