/*
 * Binds a list of FrameInfo entries to a horizontal strip of image cells, each a
 * CustomRoundUrlImageView sized from itemW. The view holder sets each new cell to itemW wide. Each
 * bind then resizes the cell by the entry's scale and installs a fresh CustomRoundRectFeature
 * whose corners depend on the cell's position. Finally it shows the entry's bitmap in TYPE_VIDEO
 * mode, and the single drawable resource in every cell otherwise.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;

import java.util.List;

public class ClipVideoFrameAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference rather than copied, so getItemCount and binding always read the caller's
     * current list.
     */
    private List<FrameInfo> mBitmapList;
    private float itemW;
    private Context context;
    private Type mType = Type.TYPE_MUSIC;
    /**
     * Drawable resource shown in every cell unless the type is TYPE_VIDEO; the int-width
     * constructor keeps this default.
     */
    private int bitmap = R.drawable.taopai_music_wave_frame;
    public enum Type{
        TYPE_MUSIC,
        TYPE_VIDEO
    }
    public static class FrameInfo {
        public Bitmap bitmap;
        /**
         * Width multiplier for the cell; 1.0 means exactly itemW.
         */
        public float scale = 1.0f;
        public boolean isSelected = false;
    }

    public ClipVideoFrameAdapter(List<FrameInfo> mBitmapList, float itemW, Context context, Type type,int bitmap) {
        this.mBitmapList = mBitmapList;
        this.itemW = itemW;
        this.context = context;
        this.mType = type;
        this.bitmap = bitmap;

    }

    /**
     * The int width is widened to float, and the drawable resource stays at its default.
     */
    public ClipVideoFrameAdapter(List<FrameInfo> mBitmapList, int itemWidth, Context context, Type type) {
        this.mBitmapList = mBitmapList;
        this.itemW = itemWidth;
        this.context = context;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mBitmapList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tp_clip_frame, parent, false);
        return new EditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EditViewHolder h = (EditViewHolder) holder;

        // A non-default scale overrides the itemW width, and the default scale restores it; with
        // itemW 100 and scale 0.5 the cell is 50 px wide.
        if (mBitmapList.get(position).scale!=1.0f){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.img.getLayoutParams();
            layoutParams.width = (int) (itemW*mBitmapList.get(position).scale);
            h.img.setLayoutParams(layoutParams);
        } else if (h.img.getLayoutParams().width != (int) itemW) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.img.getLayoutParams();
            layoutParams.width = (int) itemW;
            h.img.setLayoutParams(layoutParams);
        }
        // A new feature is built on every bind; addRoundRectFeature calls clearFeatures first, so
        // recycled cells do not accumulate features.
        CustomRoundRectFeature customRoundRectFeature = new CustomRoundRectFeature();
        // Radii are four x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds only the left corners by 4. Position 0 is tested first, so a one-item list gets
        // left rounding only.
        if (position==0){
            customRoundRectFeature.setRadii(new float[]{4, 4, 0, 0, 0, 0, 4, 4});
        }else if (position==getItemCount()-1){
            customRoundRectFeature.setRadii(new float[]{0, 0, 4, 4, 4, 4, 0, 0});
        }else {
            // Middle cells leave radii null, so the feature falls back to these X/Y radii of 0,
            // giving square corners.
            customRoundRectFeature.setRadiusX(0);
            customRoundRectFeature.setRadiusY(0);
        }
        h.img.addRoundRectFeature(customRoundRectFeature);

        // The entry's bitmap is used only in TYPE_VIDEO mode; otherwise it is ignored.
        if (mType==Type.TYPE_VIDEO){
            h.img.setImageBitmap(mBitmapList.get(position).bitmap);
        }else {
            h.img.setImageDrawable(ContextCompat.getDrawable(context,bitmap));
        }
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {

        public CustomRoundUrlImageView img;

        EditViewHolder(View view) {
            super(view);
            img = (CustomRoundUrlImageView) view.findViewById(R.id.id_image);
            // The cast requires the image's parent in item_tp_clip_frame to be a LinearLayout; the
            // same cast is repeated in onBindViewHolder.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = (int) itemW;
            img.setLayoutParams(layoutParams);
        }
    }

}
