/*
 * Shows a titled, horizontally scrolling row of labels for a SelectionComponent. onBindData styles
 * the title and hands the component to LabelAdapter. The adapter takes the component's label list
 * and draws one item per label, using the label's style for the text and its target background
 * colour for the container. Each item gets a click listener tied to its position. selectLabel
 * passes a label to the component's updateOptions and then reloads the adapter from the component.
 * SelectionItemDecoration puts a 12dp gap after every item except the last and draws the selection
 * divider drawable.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.util.DisplayUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.form.component.SelectionComponent;
import com.alvavia.android.address.form.component.entity.TextInfo;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class SelectionViewHolder extends AddressViewHolder {

  private FontTextView titleView;
  private RecyclerView recyclerView;
  private LabelAdapter labelAdapter;

  public static final SelectionViewHolderFactory FACTORY = new SelectionViewHolderFactory();

  public SelectionViewHolder(@NonNull Context context, LazTradeEngine engine,
                             Class<? extends SelectionComponent> dataClass) {
    super(context, engine, dataClass);
  }

  @Override
  protected final void onBindData(Object data) {
    SelectionComponent component = (SelectionComponent) data;
    // The title is styled from the component's title TextInfo, then the adapter reloads its labels
    // from the same component.
    component.getTitleTextInfo().setTextInfo(titleView);
    labelAdapter.setComponent(component);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return this.inflater.inflate(R.layout.arise_address_selection, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    titleView = view.findViewById(R.id.tv_selection_title);
    recyclerView = view.findViewById(R.id.rv_selection);
    // Horizontal and not reversed, so labels run from the start edge in list order.
    LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    labelAdapter = new LabelAdapter();
    recyclerView.setAdapter(labelAdapter);
    //每个item之间有分割线
    int dp = DisplayUtils.dpToPx(12.0F);
    // Spacing is 12dp converted to pixels, so on a screen with density 3 each gap is 36 px.
    DividerItemDecoration itemDecoration = new SelectionItemDecoration(dp, context);
    Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.arise_address_selection_divider);
    // Swaps the default list divider for the selection divider drawable; the gap width comes from
    // the decoration's own offsets.
    itemDecoration.setDrawable(dividerDrawable);
    recyclerView.addItemDecoration(itemDecoration);
  }

  public final class LabelAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the row shows no items until the first setComponent; after that it holds
     * whatever list the component returns.
     */
    private List<TextInfo> labelTextInfos = new ArrayList<>();
    private SelectionComponent component;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      //添加布局
      View view = android.support.v4.media.d_2.b(viewGroup, R.layout.arise_address_recycler_item_selection,
              viewGroup, false);
      return this.new ViewHolder(view);
    }

    @Override
    public final int getItemCount() {
      return this.labelTextInfos.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      ViewHolder holder = (ViewHolder) viewHolder;
      TextInfo textInfo = labelTextInfos.get(position);
      textInfo.setTextInfo(holder.labelTextView);
      // The background colour goes on the label container rather than on the text view.
      holder.labelLinearLayout.setBackgroundColor(textInfo.getTargetStyle().backgroundColor);
      // A new listener is created on every bind and keeps the position it had at bind time. That
      // position stays correct because each selection rebinds every item through
      // notifyDataSetChanged.
      holder.labelLinearLayout.setOnClickListener(new LabelClickListener(this, position));

    }

    /**
     * Must run before any click, since selectLabel reads component. Each call re-reads the label
     * list and redraws every item.
     */
    public final void setComponent(SelectionComponent component) {
      this.component = component;
      this.labelTextInfos = component.getLabelTextInfoList();
      this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      public FontTextView labelTextView;
      public LinearLayout labelLinearLayout;

      public ViewHolder(View itemView) {
        super(itemView);
        //初始化TextView
        labelTextView = itemView.findViewById(R.id.tv_label);
        labelLinearLayout = itemView.findViewById(R.id.ll_label);
      }
    }

    public static void selectLabel(LabelAdapter labelAdapter, int position) {
      // Passes the tapped label to the component, then calls setComponent again so the adapter
      // reloads the list and repaints all items from the updated component.
      labelAdapter.component.updateOptions(labelAdapter.labelTextInfos.get(position));
      labelAdapter.setComponent(labelAdapter.component);
    }

  }

  public final class SelectionItemDecoration extends DividerItemDecoration {

    int spacing;

    public SelectionItemDecoration(int spacing, Context context) {
      super(context, DividerItemDecoration.HORIZONTAL);
      this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect,
                                     @NonNull View view,
                                     @NonNull RecyclerView parent,
                                     @NonNull RecyclerView.State state) {
      int itemPosition = parent.getChildAdapterPosition(view);
      // Only the last adapter position gets no trailing gap. For example, with 3 labels, positions
      // 0 and 1 get the spacing on their right and position 2 gets none.
      if (itemPosition == parent.getAdapter().getItemCount() - 1) {
        outRect.set(0, 0, 0, 0);
      } else {
        outRect.set(0, 0, spacing, 0);
      }
    }
  }
}
