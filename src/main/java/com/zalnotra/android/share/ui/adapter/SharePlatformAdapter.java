/*
 * Grid adapter for share platforms, where each cell shows the platform's icon and name. The icon
 * is loaded from its icon link through ImageLoaderUtil. Holders inflate their own layout and size
 * the cell to the width passed at construction, and clicks go to the base adapter's item click
 * listener.
 */
package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.view.CellRelativeLayout;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public final class SharePlatformAdapter extends ARecyclerViewAdapter<ISharePlatform> {
  /**
   * Cell width in pixels, read by each holder when it is created.
   */
  private int itemWidth;

  public SharePlatformAdapter(
      Context context,
      ArrayList datas,
      AdapterView.OnItemClickListener onItemClickListener,
      int itemWidth) {
    // The raw ArrayList is passed on unchecked, so its elements must be ISharePlatform for
    // bindData to work.
    super(context, datas, onItemClickListener);
    this.itemWidth = itemWidth;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PaintTypeHolder();
  }

  /**
   * GridView 类型绘制
   *
   */
  public class PaintTypeHolder extends BindableViewHolder<ISharePlatform>
      implements View.OnClickListener {
    public CellRelativeLayout share_grid_item_cell;
    public TUrlImageView share_grid_item_image;
    private TextView nameText;

    public PaintTypeHolder() {
      // Inflated with no parent, so the square cell gets explicit LinearLayout params of itemWidth
      // by MATCH_PARENT.
      super(LayoutInflater.from(context).inflate(R.layout.share_panel_grid_item_view, null));
      share_grid_item_cell =  itemView.findViewById(R.id.share_grid_item_cell);
      share_grid_item_image = itemView.findViewById(R.id.share_grid_item_image);
      nameText = itemView.findViewById(R.id.share_gird_item_text);
      share_grid_item_cell.setRatioType(CellRelativeLayout.RatioType.SQUARE);
      share_grid_item_cell.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
      itemView.setOnClickListener(this);
    }

    @Override
    public final void bindData(final ISharePlatform shareSNSItem) {
      ImageLoaderUtil.loadImage(share_grid_item_image, shareSNSItem.getIconLink(), 480);
      nameText.setText(shareSNSItem.getName());
    }

    @Override
    public void onClick(View view) {
      // Clicks return early when this check with 500L fails. Otherwise the listener gets a null
      // parent, the clicked view, the adapter position and id -1.
      if (!com.alibaba.motu.crashreportadapter.a_2.i(500L)) {
        return;
      }
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(null, view, getAdapterPosition(), -1L);
      }
    }
  }
}
