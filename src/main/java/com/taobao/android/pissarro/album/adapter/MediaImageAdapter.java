/*
 * Backs the photo grid. It binds each MediaImage to a thumbnail and a numbered check mark, and
 * keeps an ordered list of checked images whose order gives the numbers shown, starting at 1.
 * Checking appends to that list up to the configured maximum; unchecking removes the image and
 * renumbers the visible cells, and cells scrolled in later get their number in onBindViewHolder.
 * The image list can be replaced at once or through DiffTask, which uses images and recyclerView
 * through package access. Single-select mode hides the check view.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Package-private so DiffTask can swap in the new list once its diff is done.
     */
    List<MediaImage> images;
    /**
     * Used to find visible holders when renumbering, and by DiffTask to scroll.
     */
    RecyclerView recyclerView;
    private List<MediaImage> checkedImages;
    private Config config;
    private LayoutInflater inflater;
    private OnCheckedChangeListener checkedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImageOptions imageOptions;

    public MediaImageAdapter(FragmentActivity context, RecyclerView recyclerView) {
        this.images = new ArrayList<>();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.enableFadeIn();
        imageOptionsBuilder.setOverrideSize(300, 300);
        imageOptions = new ImageOptions(imageOptionsBuilder);
        checkedImages = new ArrayList<>();
        config = Pissarro.getInstance().getConfig();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    static void onCheckClicked(MediaImageAdapter mediaImageAdapter, CheckableView checkableView, MediaImageViewHolder mediaImageViewHolder) {
        // The limit is checked only when adding. For example, with a maximum of 9 and 9 already
        // checked, tapping an unchecked cell shows the toast and changes nothing, while unchecking
        // still works.
        if (!checkableView.isChecked() && mediaImageAdapter.checkedImages.size() >= mediaImageAdapter.config.getMaxSelectCount()) {
            JsBridgeUtils.showToast(mediaImageAdapter.context, String.format(mediaImageAdapter.context.getString(R.string.pissarro_maximum_pic), Integer.valueOf(mediaImageAdapter.config.getMaxSelectCount())));
            return;
        }
        int adapterPosition = mediaImageViewHolder.getAdapterPosition();
        // A negative position means the holder is no longer bound to an item, so the tap is
        // dropped.
        if (adapterPosition < 0) {
            return;
        }

        MediaImage image = mediaImageAdapter.images.get(adapterPosition);
        if (!checkableView.isChecked()) {
            mediaImageAdapter.checkedImages.add(image);
            // A newly checked image is appended, so its number is the new list size; for example,
            // the fourth pick shows 4.
            checkableView.setNumberWithAnimation(mediaImageAdapter.checkedImages.indexOf(image) + 1);
        } else {
            mediaImageAdapter.checkedImages.remove(image);
            // Removing an image shifts later picks down. For example, with A, B and C checked,
            // unchecking A makes B show 1 and C show 2, so the visible cells are renumbered.
            mediaImageAdapter.updateCheckedNumbers();
        }
        OnCheckedChangeListener onCheckedChangeListener = mediaImageAdapter.checkedListener;
        if (onCheckedChangeListener != null) {
            // The listener receives the adapter's own checked list, not a copy.
            onCheckedChangeListener.onCheckedChanged(mediaImageAdapter.checkedImages);
        }
    }

    /**
     * Only on-screen holders are updated; cells bound later get their state in onBindViewHolder.
     * The cast requires a GridLayoutManager on the RecyclerView.
     */
    private void updateCheckedNumbers() {
        GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // -1 means nothing is laid out, so there is nothing to update.
        if (firstVisibleItem == -1 || lastVisibleItem == -1) {
            return;
        }
        while (firstVisibleItem <= lastVisibleItem) {
            MediaImageViewHolder holder = (MediaImageViewHolder) this.recyclerView.findViewHolderForLayoutPosition(firstVisibleItem);
            // The loop stops at the first position that has no holder instead of skipping it.
            if (holder == null) {
                return;
            }
            MediaImage image = this.images.get(firstVisibleItem);
            boolean checked = this.checkedImages.contains(image);
            CheckableView checkableView = holder.mCheckableView;
            if (checked) {
                checkableView.setNumber(this.checkedImages.indexOf(image) + 1);
            } else {
                checkableView.setChecked(false);
            }
            firstVisibleItem++;
        }
    }

    public final void setImages(List<MediaImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public final void setImagesWithDiff(ArrayList list) {
        // The update is asynchronous, and images keeps the old list until DiffTask posts its
        // result.
        new DiffTask(this, list).execute(new Void[0]);
    }

    public List<MediaImage> getAll() {
        return this.images;
    }

    public List<MediaImage> getChecked() {
        return this.checkedImages;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it is stable only while the list stays unchanged.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaImageViewHolder mediaImageViewHolder = (MediaImageViewHolder)viewHolder;
        MediaImage entity = this.images.get(position);
        Pissarro.getImageLoader().display(entity.getPath(), imageOptions, mediaImageViewHolder.mImageView);
        // Membership and numbering use contains and indexOf, so both rely on MediaImage equality.
        boolean contains = this.checkedImages.contains(entity);
        CheckableView checkableView = mediaImageViewHolder.mCheckableView;
        if (contains) {
            checkableView.setNumber(this.checkedImages.indexOf(entity) + 1);
        } else {
            checkableView.setChecked(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View picture = this.inflater.inflate(R.layout.pissarro_image_gallery_item, viewGroup, false);
        MediaImageViewHolder mediaImageViewHolder = new MediaImageViewHolder(picture);
        if (!this.config.isMultiple()) {
            // With the check mark hidden, a tap on the image is the only interaction left on a
            // cell.
            mediaImageViewHolder.mCheckableView.setVisibility(ViewGroup.GONE);
        }
        return mediaImageViewHolder;
    }

    public void setChecked(List<MediaImage> checkedImages) {
        // Replaces the checked list by reference and renumbers the visible cells; off-screen cells
        // pick it up when they are bound.
        this.checkedImages = checkedImages;
        updateCheckedNumbers();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final MediaImage getImage(int i) {
        return this.images.get(i);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> list);
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {
        public CheckableView mCheckableView;
        public ImageView mImageView;

        public MediaImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.media_image);
            mCheckableView = (CheckableView) itemView.findViewById(R.id.media_check);
            mCheckableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaImageAdapter.onCheckClicked(MediaImageAdapter.this, mCheckableView, MediaImageViewHolder.this);
                }
            });
            mImageView.setTag(this);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }
}
