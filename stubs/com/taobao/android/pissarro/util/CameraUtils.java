// Stands in for com.taobao.android.pissarro.util.CameraUtils of the Pissarro photo picker SDK: hands the picked images
// back (kept for getDeliveredImages and broadcast inside the app as ACTION_IMAGES_DELIVERED with the paths under
// "paths") and adds images to the system gallery (media scan).
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.taobao.android.pissarro.external.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraUtils {
    public static final String ACTION_IMAGES_DELIVERED = "com.taobao.android.pissarro.IMAGES_DELIVERED";

    private static volatile List<Image> delivered = Collections.emptyList();

    public CameraUtils() {
    }

    public static List<Image> getDeliveredImages() {
        return delivered;
    }

    public static void deliverImages(Context context, List<Image> images) {
        List<Image> list = images == null ? new ArrayList<Image>() : new ArrayList<>(images);
        delivered = Collections.unmodifiableList(list);
        if (context == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : list) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent(ACTION_IMAGES_DELIVERED);
        intent.setPackage(context.getPackageName());
        intent.putStringArrayListExtra("paths", paths);
        context.sendBroadcast(intent);
    }

    public static void deliverImagePath(Context context, String path) {
        List<Image> list = new ArrayList<>();
        if (path != null) {
            list.add(new Image(path));
        }
        deliverImages(context, list);
    }

    public static void saveImageToGallery(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void saveImagesToGallery(Context context, List<Image> images) {
        if (images == null) {
            return;
        }
        for (Image image : images) {
            saveImageToGallery(context, image.getPath());
        }
    }
}
