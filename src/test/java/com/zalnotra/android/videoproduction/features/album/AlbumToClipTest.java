/*
 * Drives the album-to-clip flow under Robolectric. A fake media-store provider serves two video
 * rows, each backed by a temporary file whose size, length and rotation are registered with the
 * shadow metadata retriever. The test opens the album, checks the grid rows and their duration
 * labels, taps the short video and reads the dialog, then taps the long one and builds the clip
 * activity from the captured intent. The clip screen gets a surface from the test itself before
 * its editing panel and frame timeline are checked, and settle runs after each step so background
 * work and main-looper messages can finish.
 */
package com.zalnotra.android.videoproduction.features.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.videoproduction.features.clip.LocalVideoClipActivity;
import com.zalnotra.android.videoproduction.ui.seekLine.SeekLineLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The album lists the device's videos; a tap on one shorter than 3 s says it is too short, a tap on
 * another opens the clip screen, whose editing panel shows the trim step and the video's timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumToClipTest {

    /**
     * Holds the fake video files; JUnit deletes the folder after each test, so the paths
     * registered with the metadata shadow are valid only in the test that created them.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /** The device's media store (a host service): one row a video file, on the first page only. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Rows served by every first-page query, each {file path, duration in ms as text}; static
         * because Robolectric builds the provider itself from its class, so the test fills them
         * before registering it.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // Answers only the first page: with query args, rows are added only if the SQL-limit
            // argument ends with " offset 0", so a request for a later page gets an empty cursor.
            // A missing limit key becomes the text "null" and also gets no rows, while null args
            // (the legacy overload below) get every row.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (queryArgs == null || String.valueOf(queryArgs.getString("android:query-arg-sql-limit")).endsWith(" offset 0")) {
                for (String[] row : rows) {
                    // Columns are filled by name: DATA takes the path, DURATION the length, any
                    // other column "0". Example: projection {_id, _data, duration} for the trip
                    // row gives {"0", path, "10000"}.
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = projection[i].equals(MediaStore.Video.Media.DATA) ? row[0]
                                : projection[i].equals(MediaStore.Video.Media.DURATION) ? row[1] : "0";
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored; passing null args makes the Bundle
            // overload return every row.
            return query(uri, projection, (Bundle) null, null);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert gives no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A 9:16 video file of this length, as the device's media store and decoder report it. */
    private String video(String name, long durationMs) throws Exception {
        // The file must exist and hold some bytes, but the shadow retriever answers from the
        // metadata registered below by path, not from the content.
        File file = files.newFile(name);
        Files.write(file.toPath(), new byte[64]);
        String path = file.getPath();
        // 1080 wide by 1920 high with rotation 0 gives the 9:16 portrait frame; the duration
        // registered here should equal the row's duration so both sources agree.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return path;
    }

    /**
     * Ten passes of a real 50 ms sleep and a 100 ms main-looper advance: about 0.5 s of wall time
     * for background threads to post back, and 1 s of looper time so delayed messages also run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the text of the view with this id in the first dialog fragment that has a view, or
     * null when no dialog is shown, so the assertion fails on null instead of throwing.
     */
    private static String dialogText(AlbumActivity album, int id) {
        for (Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                return ((TextView) f.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void shortVideoIsTooShortAndAnotherOpensTheClipScreenWithItsTimeline() throws Exception {
        // The 1000 ms video is under the 3 s minimum named in the alert, the 10000 ms one above
        // it.
        MediaStoreRows.rows = new String[][] {{video("short.mp4", 1000), "1000"}, {video("trip.mp4", 10000), "10000"}};
        // Registered under the media-store authority, so queries for MediaStore URIs reach
        // MediaStoreRows.
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup().get();
        settle();

        RecyclerView grid = album.findViewById(R.id.rv_videos);
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        // Durations show as minutes:seconds: 1000 ms gives 00:01 and 10000 ms gives 00:10.
        assertEquals("00:01", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("00:10", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_duration)).getText().toString());

        // The 1 s video is outside the allowed length: the alert says it is too short.
        grid.getChildAt(0).performClick();
        settle();
        // The dialog is found among the fragments, so settle must run first for its transaction
        // and view to exist.
        assertEquals(album.getString(R.string.vp_duration_short_alert_title), dialogText(album, R.id.title));
        assertEquals("The video is too short. Please choose one of at least 3 seconds.", dialogText(album, R.id.content));

        grid.getChildAt(1).performClick();
        settle();
        // Robolectric records the start instead of launching it; building the activity from that
        // intent carries the album's extras to it.
        Intent clip = shadowOf(album).getNextStartedActivity();
        assertEquals(LocalVideoClipActivity.class.getName(), clip.getComponent().getClassName());
        LocalVideoClipActivity screen = Robolectric.buildActivity(LocalVideoClipActivity.class, clip).setup().get();
        settle();
        // The host gives the texture view its surface once a hardware renderer draws the window;
        // this host draws nothing, so the test hands it the surface as the renderer would.
        TextureView texture = screen.findViewById(R.id.textureView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        settle();

        View panel = screen.findViewById(R.id.dlcMainView);
        // isShown needs the panel and every ancestor visible; the height shows it was laid out.
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        assertEquals("Trim", ((TextView) screen.findViewById(R.id.processName)).getText().toString());
        SeekLineLayout timeline = screen.findViewById(R.id.seeklayout);
        RecyclerView frames = timeline.findViewById(R.id.seek_timeline_choose_recycleview);
        assertTrue(timeline.getHeight() > 0 && frames.getHeight() > 0);
        // Counted from the adapter, not from child views, so frames outside the laid-out strip
        // count too.
        assertEquals(10, frames.getAdapter().getItemCount());
        assertTrue(screen.findViewById(R.id.play).isShown());
    }
}
