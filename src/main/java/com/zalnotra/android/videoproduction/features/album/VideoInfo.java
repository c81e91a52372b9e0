/*
 * Serializable record of one video entry: its file path or media-store id, size, rotation,
 * duration, aspect-ratio type, ordering sequence and trim points. Equality and hashing go by path
 * alone, while ordering goes by sequence, so sorting arranges entries by sequence but set or map
 * lookups match any entries for the same file. Display size and the content URI are derived from
 * stored fields on each call rather than kept separately.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.utils.DeviceUtils;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable,Comparable<VideoInfo> {

    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SHOT = 2;
    public static final int TYPE_CONTENT_PLATFORM = 3;
    public static final long OUT_POINT_AUTO = Long.MAX_VALUE;
    /**
     * 1024*1024*1024 is 1073741824, which still fits in an int; the trailing 5L turns the last
     * multiplication into long arithmetic, giving 5368709120 bytes without overflow.
     */
    private static final long FIVE_G = 1024 * 1024 * 1024 * 5L;

    public String type;
    private String path;
    private String sticker;
    private long time;
    private long duration;
    private int width;
    private int height;
    private int ratioType;
    private int srcFrom;
    public long videoId;
    private int rotation;

    /**
     * Transient, so the bitmap is left out when the object is serialized and comes back null after
     * deserialization.
     */
    private transient Bitmap thumbnailsId;

    /**
     * Order key read by compareTo; an ascending sort puts the lower sequence first.
     */
    private int sequence;

    public long inPoint = 0;
    /**
     * Starts at Long.MAX_VALUE, the same value as OUT_POINT_AUTO.
     */
    public long outPoint = Long.MAX_VALUE;
    public long fileSize;
    @Nullable
    public int[] cropRect;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoInfo [");
        sb.append("path=").append(path);
        sb.append(", thumbnailsId=").append(thumbnailsId);
        sb.append(", sequence=").append(sequence);
        sb.append("]");
        return sb.toString();
    }

    public VideoInfo(String path) {
        this.path = path;
    }

    public VideoInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(VideoInfo o) {
        // Ascending by sequence: comparing sequence 1 with sequence 3 gives -2, so sequence 1
        // sorts first.
        return this.sequence - o.sequence;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof VideoInfo) {
            VideoInfo other = ((VideoInfo) obj);
            // Entries with the same path are equal even when size, sequence or trim points differ;
            // hashCode uses the same path, so equal entries share a hash.
            return this.path.equals(other.path);
        }
        return super.equals(obj);
    }

    /**
     * A rotation of 90 or 270 swaps the axes: a 1920x1080 video with rotation 90 displays 1080
     * wide and 1920 high, and getDisplayWidth applies the mirror rule.
     */
    public int getDisplayHeight() {
        if (rotation == 90 || rotation == 270) {
            return width;
        }
        return height;
    }

    public int getDisplayWidth() {
        if (rotation == 90 || rotation == 270) {
            return height;
        }
        return width;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    @Deprecated
    public String getPath() {
        return path;
    }

    public int getRatioType() {
        return ratioType;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSequence() {
        return sequence;
    }

    public int getSrcFrom() {
        return srcFrom;
    }

    public String getSticker() {
        return sticker;
    }

    public Bitmap getThumbnails() {
        return thumbnailsId;
    }

    public long getTime() {
        return time;
    }

    public Uri getUri(Context context) {
        // When DeviceUtils.isAndroidQ() holds and a media-store id is known, the id is appended as
        // the last segment of the external video content URI; a zero id or the other branch falls
        // back to a file URI built from path.
        if (DeviceUtils.isAndroidQ() && this.videoId != 0) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            uri = uri.buildUpon().appendPath(String.valueOf(videoId)).build();
            return uri;
        } else {
            return Uri.fromFile(new File(path));
        }
    }


    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    /**
     * Bounds are inclusive: a duration of 3000 or 300000 passes, 2999 fails, and fileSize must not
     * exceed FIVE_G.
     */
    public boolean isSelectable() {
        return this.getDuration() >= 3000L && this.getDuration() <= 300000L && fileSize <= FIVE_G;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSrcFrom(int srcFrom) {
        this.srcFrom = srcFrom;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public void setThumbnails(Bitmap bitmap) {
        this.thumbnailsId = bitmap;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
