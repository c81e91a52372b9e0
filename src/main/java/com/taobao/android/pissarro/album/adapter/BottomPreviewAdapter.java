/*
 * Shows a row of thumbnails for a list of images and draws at most one position as checked through
 * a border view. Thumbnails load through the shared image loader at 300 by 300 with fade-in. The
 * list can be replaced whole, which rebinds everything, or changed one image at a time with item
 * notifications. A tap on a thumbnail goes to the optional item listener with the holder's current
 * adapter position.
 */
package com.taobao.android.pissarro.album.adapter;

import android.taobao.windvane.util.WindVaneUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.BorderImageView;

import java.util.ArrayList;
import java.util.List;

public class BottomPreviewAdapter extends RecyclerView.Adapter {
    private List<MediaImage> images = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private AdapterView.OnItemClickListener itemClickListener;
    private int checkedPosition;

    public BottomPreviewAdapter(FragmentActivity context) {
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.enableFadeIn();
        imageOptionsBuilder.setOverrideSize(300, 300);
        imageOptions = new ImageOptions(imageOptionsBuilder);
        // -1 matches no position, so at first no thumbnail is drawn as checked.
        checkedPosition = -1;
        inflater = LayoutInflater.from(context);
    }

    public int getChecked() {
        return checkedPosition;
    }

    @Override
    public int getItemCount() {
        // The size is read only after the WindVane helper reports the list as non-empty.
        if (WindVaneUtils.isEmptyCollection(images)) {
            return 0;
        }
        return images.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
        MediaImage image = images.get(position);
        Pissarro.getImageLoader().display(image.getPath(), imageOptions, previewViewHolder.imageView);
        previewViewHolder.imageView.setChecked(position == checkedPosition);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = inflater.inflate(R.layout.pissarro_bottom_item, viewGroup, false);

        return new PreviewViewHolder(inflate);
    }

    public void setChecked(int position) {
        // A full rebind is used because both the previously checked row and the newly checked row
        // need redrawing.
        checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void addImage(MediaImage image) {
        images.add(image);
        // The new image is last, so its position is size - 1; for example, the third image added
        // is at position 2.
        notifyItemInserted(images.size() - 1);
    }

    public final void removeImage(MediaImage image) {
        // The index is taken before removal, since afterwards the image can no longer be found;
        // only the first equal element is removed.
        int index = images.indexOf(image);
        images.remove(image);
        notifyItemRemoved(index);
    }

    public final void setImages(List<MediaImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {
        BorderImageView imageView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            imageView = (BorderImageView) itemView.findViewById(R.id.bottom_image);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time, so it reflects inserts and removals
                        // made since binding; the parent is null and the id equals the position.
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
