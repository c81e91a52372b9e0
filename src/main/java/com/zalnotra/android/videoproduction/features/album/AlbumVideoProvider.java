/*
 * Builds and binds the grid cells for VideoInfo items. The view type returned for an item is the
 * layout resource itself, which makeViewHolder inflates directly. AlbumVH shows the duration, the
 * thumbnail once one is loaded, and a mask over videos that cannot be picked. A tap either posts
 * an OnAlbumSelectedEvent to the bus or shows an alert explaining why the video is unselectable.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.bus.Bus;
import com.zalnotra.android.videoproduction.ui.BaseDialogFragment;
import com.zalnotra.android.videoproduction.ui.DurationAlert;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videoproduction.ui.Under1GAlert;
import com.zalnotra.android.videoproduction.utils.UiUtils;
import com.zalnotra.easysections.SectionFactory;
import com.zalnotra.easysections.SectionViewHolder;

public class AlbumVideoProvider implements SectionFactory<VideoInfo> {
    @Override
    @NonNull
    public SectionViewHolder<VideoInfo> makeViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent,
                                                       int viewType) {
        // viewType is a layout id because provideItemViewType returns one, so it can be inflated
        // as is.
        return new AlbumVH(inflater.inflate(viewType, parent, false));
    }

    @Override
    public int provideItemViewType(VideoInfo videoInfo) {
        return R.layout.vp_album_video_item;
    }

    public static class AlbumVH extends SectionViewHolder<VideoInfo> {
        private static final String TAG = "AlbumVH";
        final View mask;
        final TUrlImageView cover;
        final TextView duration;

        public AlbumVH(View itemView) {
            super(itemView);
            mask = findView(R.id.mask);
            cover = (TUrlImageView) findView(R.id.thumb);
            duration = (TextView) findView(R.id.tv_duration);

            // Rounds every corner of the cover by 2dp, converted to pixels for the device density.
            RoundRectFeature roundRectFeature = new RoundRectFeature();
            int DEFAULT_ROUND_SIZE = UiUtils.dpToPx(itemView.getContext(), 2);
            roundRectFeature.enable();
            roundRectFeature.setRadius(DEFAULT_ROUND_SIZE, DEFAULT_ROUND_SIZE, DEFAULT_ROUND_SIZE, DEFAULT_ROUND_SIZE);
            cover.addFeature(roundRectFeature);
        }

        @Override
        public void onBindData(int position, final VideoInfo videoInfo) {
            String durationStr = DurationFormat.formatDuration(videoInfo.getDuration());
            duration.setText(durationStr);
            // Captured at bind time; the click listener below uses this value, not any later
            // change to the video.
            final boolean isVideoSelectable = videoInfo.isSelectable();
            mask.setVisibility(isVideoSelectable ? View.GONE : View.VISIBLE);

            // Without a thumbnail the cover is left untouched; AlbumActivity sets the bitmap later
            // and rebinds this position.
            if (videoInfo.getThumbnails() != null) {
                cover.setImageBitmap(videoInfo.getThumbnails());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVideoSelectable) {
                        // Handled by AlbumActivity.onEvent, which opens the clip screen.
                        Bus.get().post(new OnAlbumSelectedEvent(videoInfo));
                    } else {
                        BaseDialogFragment alert;
                        // Duration within 3s..5min: the video is unselectable for its size, not its length
                        if (videoInfo.getDuration() >= 3000L
                                && videoInfo.getDuration() <= 300000L) {
                            // Both bounds are inclusive: 3000 ms or 300000 ms lands here, while
                            // 2999 ms or 300001 ms gets the DurationAlert.
                            alert = new Under1GAlert();
                            // The cast requires the holder's context to be a FragmentActivity.
                            alert.show(((FragmentActivity) context).getSupportFragmentManager(),
                                    null);
                        } else {
                            alert = new DurationAlert();
                            Bundle args = new Bundle();
                            // The alert receives the duration in milliseconds under "duration".
                            args.putLong("duration", videoInfo.getDuration());
                            alert.setArguments(args);
                            alert.show(((FragmentActivity) context).getSupportFragmentManager(),
                                    null);
                        }
                    }
                }
            });
        }
    }
}
