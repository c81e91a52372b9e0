/*
 * Phenix bitmap processor that corrects decoded images for their EXIF orientation tag. For local
 * file URIs it reads the tag from the file named by the scheme info; for other URIs it reads the
 * tag from the image's Phenix disk cache stream. It builds a Matrix for the rotation or mirroring,
 * draws a new bitmap with it and recycles the input, so callers must not reuse the bitmap they
 * passed in once a transformed one is returned. Failures return the input bitmap, except running
 * out of memory, which returns null.
 */
package com.taobao.message.opensdk.media.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

/**
 * 相册图片bitmap的处理
 *
 */

public final class ExifOrientationProcessor implements BitmapProcessor {

    @Override
    public final String getId() {
        // The id is constant, so every instance reports the same processor id.
        return "exifUnique";
    }

    @Override
    public final Bitmap a(@NonNull String uri,
                          @NonNull com.taobao.phenix.bitmap.c_2 context,
                          @NonNull Bitmap bitmap) {
        try {
            SchemeInfo schemeInfo = SchemeInfo.a(uri);
            // 0x20: local file scheme
            boolean isFromLocal = (schemeInfo.type & 0x20) > 0;
            if (isFromLocal) {
                Matrix matrix = new Matrix();
                // ExifInterface reads the file at baseName; if the file cannot be read, an
                // IOException reaches the outer catch and the input bitmap is returned.
                ExifInterface srcExif = new ExifInterface(schemeInfo.baseName);
                // A missing tag reads as NORMAL, so an image without orientation data is left
                // unrotated.
                int attr = srcExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // A normal or unlisted value returns the input untouched; the other cases only set
                // up the matrix and fall through to the bitmap step.
                switch (attr) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return bitmap;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Minus 90 degrees equals the 270 degree rotation that the tag asks for.
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        // Rotating 180 degrees and then mirroring left-right gives a top-bottom
                        // flip.
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        // Rotating 90 degrees and then mirroring mirrors the image across its main
                        // diagonal.
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    default:
                        return bitmap;
                }
                Bitmap rotatedBitmap = null;
                if (bitmap != null) {
                    try {
                        // Example: a 400x300 bitmap tagged ROTATE_90 becomes 300x400. Each case
                        // that reaches here has a non-identity matrix, so createBitmap makes a new
                        // bitmap and recycling the source cannot free the result.
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // 这里回收掉原始的大图
                        bitmap.recycle();
                        return rotatedBitmap;
                    } catch (OutOfMemoryError noMemoryError) {
                        // Null tells the caller no bitmap could be made; on this path the source
                        // is not recycled.
                        return null;
                    }
                } else {
                    return bitmap;
                }
            } else {
                // A non-local image is read again from the disk cache only to get its EXIF header;
                // with no cache entry, no correction is made.
                ResponseData data = Phenix.instance().fetchDiskCache(null, uri, 0, false);
                if (data != null && data.inputStream != null) {
                    Matrix matrix = new Matrix();
                    try {
                        ExifInterface srcExif = new ExifInterface(data.inputStream);
                        int attr = srcExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (attr) {
                            case ExifInterface.ORIENTATION_NORMAL:
                                return bitmap;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.setRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                matrix.setScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            default:
                                return bitmap;
                        }
                    } finally {
                        // Also runs on the early returns inside the switch, so the stream is
                        // closed before any bitmap work. An IOException from close goes to the
                        // outer catch, which returns the input.
                        data.inputStream.close();
                    }
                    // Same transform, recycling and out-of-memory handling as in the local branch.
                    Bitmap rotatedBitmap = null;
                    if (bitmap != null) {
                        try {
                            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // 这里回收掉原始的大图
                            bitmap.recycle();
                            return rotatedBitmap;
                        } catch (OutOfMemoryError noMemoryError) {
                            return null;
                        }
                    } else {
                        return bitmap;
                    }

                } else {
                    return bitmap;
                }
            }
        } catch (Exception e) {
            // Any other failure, such as an unparsable URI or unreadable EXIF data, leaves the
            // image uncorrected rather than dropping it.
            return bitmap;
        }
    }
}
