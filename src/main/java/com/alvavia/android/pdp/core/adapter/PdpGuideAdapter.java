/*
 * Builds a row of guide tabs from page section keys and a JSON list of guide titles, and tracks
 * which tab is highlighted. The constructor matches each section to a title by its type prefix.
 * onBindViewHolder colors each tab by comparing its position with selectedPosition, and
 * GuideItemClickListener calls selectPosition on a tap. selectPosition restyles on-screen views
 * directly through the layout manager given to setGuideLayoutManager, so that call must come
 * before the first selection change.
 */
package com.alvavia.android.pdp.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.taobao.highway.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PdpGuideAdapter extends RecyclerView.Adapter {

  private Context context;

  /**
   * Holds GuideData in section order, but only for sections that got a title in the constructor,
   * so a list index and positionInSections can differ.
   */
  private ArrayList guideDataList = new ArrayList();

  /**
   * Index into guideDataList of the highlighted tab; the first tab starts highlighted.
   */
  private int selectedPosition = 0;

  private LinearLayoutManager layoutManager;

  /**
   * Read directly by GuideItemClickListener; while it is null, taps are ignored.
   */
  OnNameClickListener clickListener;

  public static class PdpGuideViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout guideItemView;

    public TextView guideText;

    public View guideIndicatorLine;

    public PdpGuideViewHolder(@NonNull View itemView) {
      super(itemView);
      this.guideItemView = (ConstraintLayout) itemView.findViewById(R.id.guide_item_view);
      this.guideText = (TextView) itemView.findViewById(R.id.guide_item_name);
      this.guideIndicatorLine = itemView.findViewById(R.id.guide_item_indicator);
    }
  }

  public class GuideData {
    public String name;
    public String nameForTag;
    /**
     * The loop counter the constructor used to look up this section's key in sectionKeys, which is
     * not the adapter position.
     */
    public int positionInSections;
    /**
     * Section type: "top" for the first section, otherwise the part of the section key before
     * "_v".
     */
    public String type;

    public GuideData(String name, String type, String nameForTag, int positionInSections) {
      this.name = name;
      this.nameForTag = nameForTag;
      this.type = type;
      this.positionInSections = positionInSections;
    }
  }

  public interface OnNameClickListener {
    void onNameClick(GuideData guideData);
  }

  public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
    this.clickListener = onNameClickListener;
  }

  public void setGuideLayoutManager(LinearLayoutManager linearLayoutManager) {
    this.layoutManager = linearLayoutManager;
  }

  /**
   * Moves the highlight by restyling the new and the old item views in place instead of notifying
   * the adapter. Views not currently laid out are skipped and take their colors from
   * onBindViewHolder when they are bound later. Reselecting the current position does nothing.
   */
  public final void selectPosition(int position) {
    if (this.selectedPosition != position) {
      LinearLayoutManager linearLayoutManager = this.layoutManager;
      if (linearLayoutManager != null) {
        View view = linearLayoutManager.findViewByPosition(position);
        if (view != null) {
          TextView nameView = (TextView) view.findViewById(R.id.guide_item_name);
          View indicatorView = view.findViewById(R.id.guide_item_indicator);
          nameView.setTextColor(Color.parseColor("#000000"));
          indicatorView.setVisibility(View.VISIBLE);
        }
      }
      int previousPosition = this.selectedPosition;
      LinearLayoutManager linearLayoutManager2 = this.layoutManager;
      if (linearLayoutManager2 != null) {
        View previousView = linearLayoutManager2.findViewByPosition(previousPosition);
        if (previousView != null) {
          TextView previousNameView = (TextView) previousView.findViewById(R.id.guide_item_name);
          View previousIndicatorView = previousView.findViewById(R.id.guide_item_indicator);
          previousNameView.setTextColor(Color.parseColor("#6E7687"));
          previousIndicatorView.setVisibility(View.GONE);
        }
      }
      // Must come after previousPosition is read above, or the old tab would never lose its
      // highlight.
      this.selectedPosition = position;
      this.layoutManager.scrollToPosition(position);
    }
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    RecyclerView.ViewHolder pdpGuideViewHolder = new PdpGuideViewHolder(View.inflate(this.context, R.layout.pdp_page_guide_item, null));
    // Marks each holder non-recyclable so RecyclerView does not reuse it for another position.
    pdpGuideViewHolder.setIsRecyclable(false);
    return pdpGuideViewHolder;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    PdpGuideViewHolder pdpGuideViewHolder = (PdpGuideViewHolder) viewHolder;
    GuideData guideData = (GuideData) this.guideDataList.get(position);
    pdpGuideViewHolder.guideText.setText(guideData.name);
    if (position == this.selectedPosition) {
      pdpGuideViewHolder.guideText.setTextColor(Color.parseColor("#000000"));
      pdpGuideViewHolder.guideIndicatorLine.setVisibility(View.VISIBLE);
    } else {
      pdpGuideViewHolder.guideText.setTextColor(Color.parseColor("#858B9C"));
      pdpGuideViewHolder.guideIndicatorLine.setVisibility(View.GONE);
    }
    // A new listener on each bind captures this position and item, so a tap reports the data shown
    // at bind time.
    pdpGuideViewHolder.guideItemView.setOnClickListener(new GuideItemClickListener(this, pdpGuideViewHolder, position, guideData));
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final long getItemId(int position) {
    // Uses the position as the id, so an item's id changes if the list is reordered.
    return position;
  }

  /**
   * Returns the live list, not a copy; changes made through it reach the adapter without any
   * notify call.
   */
  public List<GuideData> getGuideData() {
    return this.guideDataList;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public int getItemCount() {
    return this.guideDataList.size();
  }

  public PdpGuideAdapter(Context context, SparseArray<String> sectionKeys, JSONArray guides) {
    this.context = context;
    HashMap titles = new HashMap();
    // Maps type to title and skips entries whose type or title is empty; a later entry with the
    // same type overwrites an earlier one.
    for (int i = 0; i < guides.size(); i++) {
      JSONObject guide = guides.getJSONObject(i);
      String type = JsonFieldReader.getStringOrDefault("type", "", guide);
      String title = JsonFieldReader.getStringOrDefault("title", "", guide);
      if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(title)) {
        titles.put(type, title);
      }
    }
    for (int i = 0; i < sectionKeys.size(); i++) {
      String sectionKey = sectionKeys.get(i);
      // The first section always becomes a "top" tab; if no "top" title was found, its name is
      // null.
      if (i == 0) {
        this.guideDataList.add(new GuideData((String) titles.get("top"), "top", sectionKey, i));
      } else {
        // Example: key "review_v2" gives type "review", which is kept only if a "review" title
        // exists. A key without "_v", or one starting with it, yields no type, and that section is
        // dropped.
        int indexOf = sectionKey.indexOf("_v");
        String sectionType = -1 != indexOf ? sectionKey.substring(0, indexOf) : null;
        if (!TextUtils.isEmpty(sectionType) && titles.containsKey(sectionType)) {
          this.guideDataList.add(new GuideData((String) titles.get(sectionType), sectionType, sectionKey, i));
        }
      }
    }
  }
}
