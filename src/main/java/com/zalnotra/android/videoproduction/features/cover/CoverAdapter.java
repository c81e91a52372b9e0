/*
 * Shows a row of video frame thumbnails as selectable cover candidates, at a fixed height with a
 * width derived from the given ratio. The adapter keeps exactly one FrameInfo flagged as selected.
 * It starts with the first frame and moves the flag on each tap before telling the CoverItemClick
 * callback. Binding draws the frame bitmap and a coloured border only on the selected item.
 */
package com.zalnotra.android.videoproduction.features.cover;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.ui.seekLine.ClipVideoFrameAdapter;
import com.zalnotra.android.videoproduction.ui.seekLine.ClipVideoFrameAdapter.FrameInfo;
import com.zalnotra.android.videoproduction.utils.ImageLoader;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;

import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private double ratio;
  private List<ClipVideoFrameAdapter.FrameInfo> bitmapList;
  private CoverItemClick coverItemClick;

  /**
   * Points at the FrameInfo whose isSelected flag is currently true, so a tap can clear the old
   * flag without scanning the list.
   */
  private FrameInfo selectFremeInfo;


  /**
   * The list must be non-null and non-empty, because the first frame is marked as the initial
   * selection right away.
   */
  public CoverAdapter(double ratio,List<ClipVideoFrameAdapter.FrameInfo> bitmapList,CoverItemClick coverItemClick){
    this.ratio = ratio;
    this.bitmapList = bitmapList;
    this.coverItemClick = coverItemClick;
    selectFremeInfo = bitmapList.get(0);
    selectFremeInfo.isSelected = true;
  }

  @Override
  public int getItemCount() {
    return bitmapList != null ? bitmapList.size() : 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    CoverItemVH coverItemVH = (CoverItemVH) holder;
    coverItemVH.onBind(bitmapList.get(position));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View coveritemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cover_item, parent, false);
    ViewGroup.LayoutParams layoutParams = coveritemView.getLayoutParams();
    // A ratio of zero leaves the inflated layout size untouched. Otherwise the width follows the
    // height, for example a 180 px height with ratio 0.5625 gives (int)101.25 = 101 px.
    if(ratio!=0){
      layoutParams.height = ScreenUtils2.dp2px(coveritemView.getContext(),60f);
      layoutParams.width = (int)(layoutParams.height*ratio);
    }
    coveritemView.setLayoutParams(layoutParams);
    return new CoverItemVH(coveritemView);
  }

  class CoverItemVH extends RecyclerView.ViewHolder implements View.OnClickListener{

    public CoverItemVH(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
    }
    public void onBind(FrameInfo frameInfo){
      TUrlImageView cover = itemView.findViewById(R.id.cover);
      if(frameInfo!=null) {
        cover.setImageBitmap(frameInfo.bitmap);
        // The selected frame gets an opaque border colour. Others get one with alpha 00, so every
        // item has the same border setup but only one border shows.
        int borderColor = Color.parseColor(frameInfo.isSelected ? "#1B5EE2" : "#00ffffff");
        ImageLoader.setImageShapeFeatureInFloat(cover,1,borderColor, 2.0f);
      }
    }

    /**
     * With no callback set, taps are ignored and the selection does not move.
     */
    @Override
    public void onClick(View v) {
      if(coverItemClick!=null) {
        int adapterPosition = getAdapterPosition();
        FrameInfo frameInfo1 = bitmapList.get(adapterPosition);
        // Setting the new flag before clearing the old one keeps the tapped item selected even
        // when the same item is tapped again.
        frameInfo1.isSelected = true;
        selectFremeInfo.isSelected = false;
        selectFremeInfo = bitmapList.get(adapterPosition);
        coverItemClick.itemClick(adapterPosition);
        // Rebinds every item so both the old and the new item's borders are redrawn.
        notifyDataSetChanged();
      }
    }
  }
  public interface CoverItemClick{
   void itemClick(int positon);
  }
}
