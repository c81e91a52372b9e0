/*
 * Supplies the batch-add grid, where each cell is a ChameleonContainer rendering the domain's
 * "batch_add_item" template with the item's original JSON. Selection lives in the "selected"
 * string of each LikeItem's original data. ItemClickListener flips that flag, and getBatchData
 * reads it back to collect SKU ids. The items and confirmListener fields are package-visible so
 * ItemClickListener can reach them.
 */
package com.alvavia.android.wishlist.boardlist.batchadd.adapter;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.batchadd.bean.LikeItem;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchAddAdapter extends RecyclerView.Adapter {
  /**
   * Looked up by adapter position in ItemClickListener, so it must stay in step with the positions
   * the RecyclerView reports.
   */
  ArrayList<LikeItem> items;
  private Chameleon chameleon;
  OnConfirmEnableListener confirmListener;

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Each cell comes from mrv_dialog_board_batch_add_item, whose R.id.chameleon view the holder
    // binds.
    View itemView = d_2.b(parent, R.layout.mrv_dialog_board_batch_add_item, parent, false);
    return new ItemViewHolder(itemView);
  }

  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    private ChameleonContainer container;

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      this.container = (ChameleonContainer)itemView.findViewById(R.id.chameleon);
    }

    public final void bindItem(final LikeItem item) {
      // The template is found by the Chameleon's domain name plus a fixed name, so the same domain
      // decides both the cell layout and the tracking strings.
      CMLTemplateLocator locator = new CMLTemplateLocator(chameleon.getDomainName(), "batch_add_item");
      CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
      this.container.setReuseOldTemplateView(false);
      this.container.bindTemplate(chameleon, requester, new ChameleonContainer.RenderListener() {
        @Override
        public final void onRenderFinished(ChameleonContainer.RenderResult result) {
          // Binding again in the render callback means a template that finishes after bindTemplate
          // returns still receives the item data.
          container.bindData(new JSONObject(item.getOriginalData()), false);
        }
      }, false);
      this.container.bindData(new JSONObject(item.getOriginalData()), false);
    }
  }

  public interface OnConfirmEnableListener {
    void onConfirmEnableChanged(boolean enabled);
  }

  public BatchAddAdapter(Chameleon chameleon) {
    items = new ArrayList();
    this.chameleon = chameleon;
  }

  /**
   * Scans every item in list order and returns the SKU ids flagged exactly "1"; a missing flag
   * counts as "0". For example, flags "1", "0" and missing yield one id.
   */
  public List<String> getBatchData() {
    ArrayList<String> data = new ArrayList();
    Iterator<LikeItem> itemWrap = items.iterator();

    while(itemWrap.hasNext()) {
      LikeItem item = itemWrap.next();
      JSONObject originalData = item.getOriginalData();
      boolean selected = ("1").equals(originalData.get("selected") == null ? "0" : originalData.get("selected").toString());
      if (selected) {
        data.add(item.getContent().getSkuId());
      }
    }

    return data;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    BatchAddAdapter.ItemViewHolder viewHolder = (BatchAddAdapter.ItemViewHolder)holder;
    LikeItem item = items.get(position);
    viewHolder.bindItem(item);
    // The listener holds the holder rather than the position, so it reads the current position at
    // click time.
    viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
  }

  /**
   * Replaces the whole list and redraws every cell; the LikeItem objects are not copied.
   */
  public void setData(List<LikeItem> data) {
    items.clear();
    items.addAll(data);
    notifyDataSetChanged();
  }

  public void setOnConfirmEnableListener(OnConfirmEnableListener listener) {
    confirmListener = listener;
  }
}
