/*
 * Helpers for an editing project and its document: set the canvas to one of three portrait
 * presets, create empty time-stamped mp4 files in cache, and put a single track of a given type
 * into the document with an out point taken from a clip's duration. addTrack keeps at most one
 * track of the requested type by removing any existing one before appending the new one. The class
 * cannot be instantiated.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import android.taobao.windvane.embed.WebStringUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.ProjectTrackLookup;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TaoPaiCompact {
	public static final int SIZE_480_640 = 1;
	public static final int SIZE_540_960 = 2;
	public static final int SIZE_720_1280 = 3;

	/**
	 * The IntDef limits callers at lint time only; setCanvasSize still receives any int at run
	 * time.
	 */
	@IntDef({SIZE_480_640, SIZE_540_960, SIZE_720_1280})
	@Retention(RetentionPolicy.SOURCE)
	public @interface Size {}

	public static void setCanvasSize(Project project, @Size int size) {
		int width;
		int height;
		TixelDocument document = project.getDocument();
		switch (size) {
			case SIZE_480_640:
				width = 480;
				height = 640;
				break;
			case SIZE_540_960:
				width = 540;
				height = 960;
				break;
			case SIZE_720_1280:
				width = 720;
				height = 1280;
				break;
			// An unknown size leaves the document untouched.
			default:
				return;
		}
		document.setCanvasSize(width, height);
	}

	/**
	 * Creates "<yyyyMMdd-HH-mm-ss-SSS>-compress.mp4" in FileUtils.getCacheDirectory. A failed
	 * createNewFile is ignored, so the returned File may not exist.
	 */
	public static File newCompressFile(Context context) {
		File directory = context.getExternalCacheDir();
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS", Locale.getDefault());
		final String time = format.format(new Date());
		File file = new File(FileUtils.getCacheDirectory(context), WebStringUtils.withSuffix(time, "-compress.mp4"));
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	/**
	 * Two calls within the same millisecond produce the same name; createNewFile then returns
	 * false and the existing file is returned.
	 */
	public static File newCacheFile(Context context) {
		File cacheDir = context.getExternalCacheDir();
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS", Locale.getDefault());
		final String time = format.format(new Date());
		File file = new File(cacheDir, WebStringUtils.withSuffix(time, ".mp4"));
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	public static <T extends Track> T addTrack(Project project, Class<T> type, String clipPath) {
		TixelDocument document = project.getDocument();

		@NonNull
		final T track = document.createNode(type);

		TrackGroup trackGroup;
		@NonNull
		final TrackGroup documentElement = document.getDocumentElement_2();
		@Nullable
		T existsTrack = ProjectTrackLookup.findTrack(documentElement, type);

		// The new track takes the old one's place in its group; with no track of this type, a
		// fresh group is appended to the root.
		if (existsTrack != null) {
			// The cast assumes every track's parent is a TrackGroup.
			trackGroup = (TrackGroup) existsTrack.getParentNode();
			trackGroup.removeChild(existsTrack);
		} else {
			//create node
			trackGroup = document.createNode(TrackGroup.class);
			//append to root.
			documentElement.appendChild(trackGroup);
		}

		trackGroup.appendChild(track);

		long videoLength = 0;
		try {
			final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			try {
				mediaMetadataRetriever.setDataSource(clipPath);
				// METADATA_KEY_DURATION is text in milliseconds; any failure to read or parse it
				// leaves videoLength at 0.
				final String timeExtractedMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				videoLength = Long.parseLong(timeExtractedMetadata);
			} finally {
				mediaMetadataRetriever.release();
			}
		} catch (Exception e) {
		}
		// The out point is in seconds, so "12500" ms becomes 12.5F.
		track.setOutPoint(videoLength / 1000F);
		return track;
	}

	/**
	 * Throwing here also blocks instantiation through reflection.
	 */
	private TaoPaiCompact() {
		throw new AssertionError("No instances.");
	}
}
