// Stands in for the image loader that com.taobao.android.pissarro.Pissarro hands out in the Pissarro photo picker SDK
// (callers use Pissarro.getImageLoader().display(...)): shows a local image (a file
// path or a content/file URI) in the view, decoded at about the size asked (the options' override size, else the
// view's); remote images are not fetched here.
package com.taobao.android.pissarro.adaptive.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    public void display(Object path, ImageOptions options, ImageView view) {
        if (path == null || view == null) {
            return;
        }
        String s = String.valueOf(path);
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            view.setImageBitmap(decode(view, Uri.parse(s), options));
        } else if (new File(s).exists()) {
            view.setImageBitmap(decode(view, Uri.fromFile(new File(s)), options));
        }
    }

    /** Reads the image's size first, then decodes it sampled down by powers of two to the size wanted. */
    private static Bitmap decode(ImageView view, Uri uri, ImageOptions options) {
        ContentResolver resolver = view.getContext().getContentResolver();
        int width = options != null && options.overrideWidth > 0 ? options.overrideWidth : view.getWidth();
        int height = options != null && options.overrideHeight > 0 ? options.overrideHeight : view.getHeight();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        BitmapFactory.Options sampled = new BitmapFactory.Options();
        sampled.inSampleSize = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (sampled.inSampleSize * 2) >= width
                && bounds.outHeight / (sampled.inSampleSize * 2) >= height) {
            sampled.inSampleSize *= 2;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, sampled);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
