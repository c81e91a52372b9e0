/*
 * Holds a Tixel document together with a root track group, project directories and an encode
 * quality, and serves them through the Project interface. The document and root track can be
 * stored in an Intent or Bundle under fixed keys. getSnapshotVideoTrack turns the document's video
 * tracks into microsecond MediaSegments, sorts them by timeline start and hands them to a join
 * task that writes one MP4 into the cache directory. The resulting Single is kept and reused while
 * the segment array stays equal to the previous call's array.
 */
package com.taobao.tixel.nle;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.highway.storage.MediaJoinTask;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.task.JoinStoreFactory;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterator;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultProject implements Project {
    private final DefaultTixelDocument doc;
    private DefaultTrackGroup rootTrack;

    private File dir;
    private File cacheDir;

    private transient MediaSegment[] lastSegments;
    private transient Single<VideoTrack> snapshotTrackSingle;
    private transient DefaultVideoTrack snapshotTrack;

    private int videoEncodeQuality;
    private int audioSampleRate;

    /**
     * A null document is replaced by a new DefaultTixelDocument, so doc is never null afterwards.
     */
    public DefaultProject(DefaultTixelDocument doc) {
        if (doc == null) {
            doc = new DefaultTixelDocument(null);
        }

        this.doc = doc;
    }

    public void fillSessionData(Intent intent) {
        // rootTrack may still be null here if setRootTrack has not run yet.
        intent.putExtra("taopai_document", doc).putExtra("taopai_root_track", rootTrack);
    }

    public void fillSessionData(Bundle bundle) {
        bundle.putSerializable("taopai_document", doc);
        bundle.putSerializable("taopai_root_track", rootTrack);
    }

    @Override
    public int getAudioSampleRate() {
        return 44100;
    }

    @Override
    public TixelDocument getDocument() {
        return this.doc;
    }

    @Override
    public int getHeight() {
        return this.getDocument().getHeight();
    }

    @Override
    public String getProjectName() {
        // The name is the decimal hashCode of this object, e.g. a hash of 123456 gives "123456".
        return new StringBuilder().append(this.hashCode()).toString();
    }

    @Override
    public File getProjectCacheDir() {
        return this.cacheDir;
    }

    @Override
    public File getProjectDir() {
        return this.dir;
    }

    @Override
    public TrackGroup getRootTrack() {
        return this.rootTrack;
    }

    @Override
    public int getVideoEncodeQuality() {
        return this.videoEncodeQuality;
    }

    @Override
    public int getWidth() {
        return this.getDocument().getWidth();
    }

    public Single<VideoTrack> getSnapshotVideoTrack() {
        List<MediaSegment> segments = new ArrayList<MediaSegment>();
        // Full volume and not muted are used when no video track has a TrackGroup parent.
        float volue = 1.0f;
        boolean mute = false;
        TrackGroup trackgp = null;
        // The snapshot is built from the document element, not from the rootTrack field.
        TrackGroup root = this.getDocument().getDocumentElement_2();
        NodeIterator iterator = new NodeIterator(root);
        while (iterator.hasNext()) {
            Node node = (Node) iterator.next();
            if (node instanceof VideoTrack) {
                VideoTrack track = (VideoTrack) node;
                float startTime = track.getStartTime();
                float inPoint = track.getInPoint();
                float outPoint = track.getOutPoint();

                MediaSegment ms = new MediaSegment();
                // Track times are float seconds; multiplying by 1,000,000 and truncating gives
                // microseconds, e.g. 1.5 s becomes 1500000.
                ms.inPoint = (long)(inPoint * (1000 * 1000));
                ms.outPoint = (long)(outPoint * (1000 * 1000));
                // Storing inPoint minus the track start means inPoint - startTime recovers the
                // track start, which is the sort key below; e.g. inPoint 2 s and start 5 s give
                // -3000000 here and a key of 5000000.
                ms.startTime = (long)((inPoint - startTime) * (1000 * 1000));
                ms.path = track.getPath();
                segments.add(ms);

                // Volume and mute end up taken from the parent group of the last visited video
                // track that has a TrackGroup parent.
                Node parentNode = track.getParentNode();
                if (parentNode instanceof TrackGroup) {
                    trackgp = (TrackGroup) parentNode;
                }
            }
        }

        MediaSegment[] sgarray = segments.toArray(new MediaSegment[0]);
        // Sorting by timeline start keeps clips in playback order and makes the array order stable,
        // which the equality check and hash below depend on.
        Arrays.sort(sgarray, (MediaSegment left, MediaSegment right) -> {
            return Long.compare(left.inPoint - left.startTime, right.inPoint - right.startTime);
        });

        if (trackgp != null) {
            volue = trackgp.getVolume();
            mute = trackgp.isMute();
        }
        // Arrays.equals compares element by element with MediaSegment.equals; on a match only mute
        // and volume are pushed onto the existing track and no new join starts. On the first call
        // lastSegments is null and never equals the new array, so snapshotTrack is set before it
        // is used here.
        if (Arrays.equals(this.lastSegments, sgarray)) {
            this.snapshotTrack.setMute(mute);
            this.snapshotTrack.setVolume(volue);
            return this.snapshotTrackSingle;
        }

        // The file name embeds the array hash, e.g. hash 42 gives snapshot-video-42.mp4; with no
        // project dir cacheDir is null and the name has no parent directory.
        int sgHash = Arrays.hashCode(sgarray);
        File ft = getProjectCacheDir();
        File outfile = new File(ft, "snapshot-video-" + sgHash + ".mp4");

        DefaultVideoTrack afTrack = new DefaultVideoTrack();
        afTrack.setMute(mute);
        afTrack.setVolume(volue);

        // snapshotTrack is replaced before the join finishes, so later equal calls adjust the same
        // object that the Single emits.
        this.snapshotTrack = afTrack;
        String outpath = outfile.getAbsolutePath();
        MediaJoinTask tp = JoinStoreFactory.createJoinStore(outpath);
        tp.setSegments(sgarray);

        Single<String> tsglast = tp.toSingle();
        // The join's output path is written into afTrack when the Single runs, and that same
        // instance is returned every time.
        Single<VideoTrack> videoTrack = tsglast.map((String spath) -> {
            DefaultVideoTrack audTrack = afTrack;
            audTrack.setPath(spath);
            return audTrack;
        });

        // cache() lets all subscribers share one join run and its result; lastSegments is recorded
        // only once the new Single exists.
        this.snapshotTrackSingle = videoTrack.cache();
        this.lastSegments = sgarray;
        return this.snapshotTrackSingle.cache();
    }

    @Override
    public boolean hasProjectDir() {
        // mkdirs returns false for a directory that already exists, so isDirectory covers that
        // case; a null dir gives false without touching the filesystem.
        return this.dir != null && (this.dir.mkdirs() || this.dir.isDirectory());
    }

    @Override
    public void setProjectDir(File dir) {
        this.dir = dir;
        // cacheDir is kept as dir/cache, and null whenever dir is null, so the two stay in step.
        this.cacheDir = (dir != null ? new File(dir, PROJECT_CACHE_DIR) : null);
    }

    @Override
    public void setRootTrack(TrackGroup rootTrack) {
        // The cast makes any TrackGroup that is not a DefaultTrackGroup throw ClassCastException.
        this.rootTrack = (DefaultTrackGroup) rootTrack;
    }

    @Override
    public boolean setUpWorkspace() {
        // The mkdirs result is ignored; success is judged by isDirectory, which also holds when
        // the directory already existed.
        this.dir.mkdirs();
        return this.dir.isDirectory();
    }

    @Override
    public void setVideoEncodeQuality(int quality) {
        this.videoEncodeQuality = quality;
    }

    static final String SNAPSHOT_VIDEO_PREFIX = "snapshot-video-";
    static final String PROJECT_CACHE_DIR = "cache";
    static final String VIDEO_SUFFIX = ".mp4";
}
