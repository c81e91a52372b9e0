/*
 * Binds a list of ImageItem paths into RecyclerView cells inflated from a photo-wall layout, each
 * cell showing its image in a rounded view with mask overlays. onCreateViewHolder inflates a cell
 * and wraps it in ImageWallViewHolder. onBindViewHolder looks the views up again, loads the item's
 * path as an image URL, sets the mask visibility and attaches a click listener built from this
 * adapter and the position. The item count is the size of the internal list.
 */
package com.cyrarex.feimagesearch.cip.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrarex.feimagesearch.album.ImageItem;
import com.cyrarex.feimagesearch.imagesearchsdk.ui.RoundImageView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.LinkedList;

public class ImageWallAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
   /**
    * Backing list, read by position in onBindViewHolder; its size is the item count.
    */
   private final LinkedList items;
   private final Context context;

   /**
    * Package-private field that setItemClickListener stores into.
    */
   ImageWallAdapter.OnItemClickListener itemClickListener;
   public ImageWallAdapter(Context context) {
      this.context = context;
      items = new LinkedList();
   }
   
   @Override
   public final void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
      ImageWallAdapter.ImageWallViewHolder wallHolder = (ImageWallAdapter.ImageWallViewHolder)holder;
      TUrlImageView image = (RoundImageView) wallHolder.itemView.findViewById(R.id.image_item);
      // A position past the end of the list is skipped, so a recycled cell keeps its previous
      // image and click listener.
      if (position < items.size()) {
         image.setImageUrl(((ImageItem)items.get(position)).getPath());
         View newMaskLayout = wallHolder.itemView.findViewById(R.id.photo_wall_item_mask_new_layout);
         View maskLayout = wallHolder.itemView.findViewById(R.id.photo_wall_item_mask_layout);
         // Only the fifth cell (index 4) shows the "new" mask layout; every other cell hides both
         // masks, and the plain mask is hidden in both branches.
         if (position == 4) {
            newMaskLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
         } else {
            maskLayout.setVisibility(View.GONE);
            newMaskLayout.setVisibility(View.GONE);
         }
         
         // A new listener on each bind captures the current position and replaces any listener
         // left from an earlier binding of this holder.
         wallHolder.itemView.setOnClickListener(new ImageClickListener(this, position));
      }
   }
   
   @Override
   public int getItemCount() {
      return items.size();
   }
   
   @Override
   @NonNull
   public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // With a null parent, layout params declared on the layout's root are not applied against
      // the RecyclerView.
      View itemView = LayoutInflater.from(this.context).inflate(R.layout.feis_capture_photo_wall_item, null);
      return new ImageWallAdapter.ImageWallViewHolder(itemView);
   }
   
   
   public void setItemClickListener(ImageWallAdapter.OnItemClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
   }
   
   public static class ImageWallViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
      public final RoundImageView imageView;
      public final View maskView;
      
      public ImageWallViewHolder(@NonNull View itemView) {
         super(itemView);
         this.imageView = itemView.findViewById(R.id.image_item);
         this.maskView = itemView.findViewById(R.id.photo_wall_item_mask_layout);
      }
   }
   
   public interface OnItemClickListener {
      void onItemClick();
   }
}
