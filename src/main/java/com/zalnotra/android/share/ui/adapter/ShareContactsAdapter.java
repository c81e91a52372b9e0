/*
 * Grid adapter for share contacts, where each cell shows the contact's avatar and name. The avatar
 * is loaded through Phenix, or is a default user image when the URL is blank. Holders inflate
 * their own layout and size the cell to the width given at construction. A click passes the
 * holder's adapter position to the item click listener held by the base adapter.
 */
package com.zalnotra.android.share.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.api.vo.ShareContactsInfo;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zalnotra.android.share.view.CellRelativeLayout;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;

import java.util.List;

public final class ShareContactsAdapter extends ARecyclerViewAdapter<ShareContactsInfo> {
  /**
   * Cell width in pixels, fixed at construction and applied to every holder created later.
   */
  private int itemWidth;

  public ShareContactsAdapter(Context context, List<ShareContactsInfo> dataList,
      AdapterView.OnItemClickListener onItemClickListener, int width) {
    super(context, dataList, onItemClickListener);
    this.itemWidth = width;
  }

  @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // parent and viewType are ignored; every row uses the same holder type, which inflates its own
    // layout.
    PaintTypeHolder paintTypeHolder = new PaintTypeHolder();
    return (RecyclerView.ViewHolder)paintTypeHolder;
  }

  public class PaintTypeHolder extends BindableViewHolder<ShareContactsInfo>
      implements View.OnClickListener {
    public CellRelativeLayout share_grid_item_cell;
    public ImageView share_grid_item_image;
    private TextView nameText;

    public PaintTypeHolder() {
      // Inflating with a null root leaves the view without parent-supplied layout params; the
      // LinearLayout params set on the cell below fix its width to itemWidth.
      super(
          LayoutInflater.from(ShareContactsAdapter.this.context).inflate(
              R.layout.share_panel_grid_contact_item_view, (ViewGroup) null));
      this.share_grid_item_cell =
          (CellRelativeLayout) this.itemView.findViewById(R.id.share_grid_item_cell);
      this.share_grid_item_image =
          (ImageView) this.itemView.findViewById(R.id.share_grid_item_image);
      this.nameText = (TextView) this.itemView.findViewById(R.id.share_gird_item_text);
      this.nameText.setTextColor(Color.parseColor("#666666"));
      this.share_grid_item_cell.setRatioType(CellRelativeLayout.RatioType.SQUARE);
      this.share_grid_item_cell.setLayoutParams(
          new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
      this.itemView.setOnClickListener(this);
    }

    @Override
    public final void bindData(final ShareContactsInfo shareSNSItem) {
      String headIcon = shareSNSItem.getAvatarUrl();
      // A blank avatar URL skips the image request and shows the default user image directly;
      // otherwise Phenix loads the URL into the image view.
      if (ShareUtils.isBlank(headIcon)) {
        this.share_grid_item_image.setImageResource(R.drawable.share_sdk_default_user);
      } else {
        e_2 req = Phenix.instance().load(headIcon);
        req.z(R.drawable.share_sdk_default_user);
        req.k(R.drawable.share_sdk_default_user);
        req.h(new com.taobao.phenix.compat.effects.b_2());
        req.into(this.share_grid_item_image);
      }
      nameText.setText(shareSNSItem.getName());

    }

    @Override
    public void onClick(View view) {
      // Clicks are dropped when this check with 500L returns false. Otherwise the listener
      // receives a null parent, the clicked view, the adapter position and id -1.
      if (!com.alibaba.motu.crashreportadapter.a_2.i(500L))
        return;
      if (ShareContactsAdapter.this.onItemClickListener != null) {
        ShareContactsAdapter.this.onItemClickListener.onItemClick(null, view,
            getAdapterPosition(), -1L);
      }
    }
  }
}
