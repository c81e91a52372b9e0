/*
 * Launches the system camera to capture a photo into a cache file named image.jpg. When the result
 * arrives, it decodes that file at a reduced sample size, rotates it by its EXIF degree and
 * re-saves it as a timestamped JPEG in the background. doTakePhoto2 must run first: it stores the
 * callback and clears imagePath, which onPageResult later hands to SaveCameraImageTask as the save
 * directory. onPageResult reads the photo from the WindVane cache directory path.
 * SaveCameraImageTask reports the saved file's path and size to the callback on success.
 */
package com.taobao.message.opensdk.media.image.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.taobao.windvane.cache.StringBuilderUtil;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.taobao.message.opensdk.media.image.ExifOrientationProcessor;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.ImageInfoCallbacks;
import com.taobao.message.opensdk.util.BitmapUtils;
import com.taobao.message.opensdk.util.ExifUtils;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SystemCameraChooser implements ImageInfoCallbacks,
        OnPageBackListener {
    /**
     * Host activity used to build the FileProvider authority and to start the capture; set once in
     * the constructor.
     */
    private Activity activity;
    private ImageInfoCallback callback;

    /**
     * Reset to null by doTakePhoto2 and passed on as the save directory, so SaveCameraImageTask
     * falls back to the WindVane cache directory.
     */
    private String imagePath;



    /**
     * Stores the callback for the later result and starts the capture; the photo itself is written
     * by the camera app, not by this class.
     */
    public final void doTakePhoto2(ImageInfoCallback callback) {
        this.callback = callback;
        imagePath = null;
        DisplayUtils.log(1, "SystemCamera",
                " into doTakePhoto() .0 !");
        Intent disPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = TbrestHelper.getApplication2().getApplicationContext();
        // External cache is preferred when storage is mounted or is not removable; otherwise, or
        // when getExternalCacheDir returns null, the internal cache directory is used.
        boolean preferExternal = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        File externalCacheDir = context.getExternalCacheDir();
        File internalCacheDir = context.getCacheDir();

        File cacheDir = externalCacheDir == null || !preferExternal ? internalCacheDir : externalCacheDir;
        File f = cacheDir;
        String path = StringBuilderUtil.concat(UtTrackHelper.startBuilder(new File(f.getAbsolutePath()).getAbsolutePath()), File.separator, "image.jpg");
        Uri photoUri = null;
        // From Android N a file Uri cannot be handed to another app, so a content Uri from the
        // app's FileProvider is used with write permission granted; older versions get a plain
        // file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            disPhoto.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        } else {
            photoUri = Uri.fromFile(new File(path));
        }
        disPhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        disPhoto.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 2 is not checked in onPageResult; any RESULT_OK result is treated as a
        // finished capture.
        activity.startActivityForResult(disPhoto,
                2);

    }

    public SystemCameraChooser(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures return here without calling the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = WindVaneUtils.getCacheDirPath(TbrestHelper.getApplication2()) + "/image.jpg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Sampling applies only when both sides exceed their limits (2400 high, 1800 wide), and
        // then the larger ratio is used. Example: a photo 4000 high and 3000 wide gives be =
        // ceil(1.67) = 2 and we = ceil(1.67) = 2, so inSampleSize is 2. A photo 3000 high and 1500
        // wide gives be = 2 and we = 1, so there is no sampling.
        int be = (int) Math.ceil(options.outHeight / (float) 2400);
        int we = (int) Math.ceil(options.outWidth / (float) 1800);
        if (be > 1 && we > 1) {
            if (be > we) {
                options.inSampleSize = be;
            } else {
                options.inSampleSize = we;
            }
        }

        // Get image orientation
        int degree = ExifUtils.readDegree(path);

        options.inJustDecodeBounds = false;
        Bitmap bitmapt = BitmapFactory.decodeFile(path, options);

        ExifOrientationProcessor exifOrientationProcessor = new ExifOrientationProcessor();

        // The processor's returned bitmap is not used; the bitmap that gets rotated below is
        // decoded again from the file.
        exifOrientationProcessor.process(path, null, bitmapt);

        Bitmap bitmapSrcOrigin = BitmapFactory.decodeFile(path, options);
        // Rotation uses the EXIF degree that was read before decoding.
        Bitmap bitmapSrc = BitmapUtils.rotate(bitmapSrcOrigin, degree);

        //压缩
        new SaveCameraImageTask(imagePath, bitmapSrc, String.valueOf(System.currentTimeMillis()+".jpg"),
                 callback).execute();



    }

    /**
     * asynchronous save file
     */
    private final class SaveCameraImageTask extends AsyncTask {


        String saveDir;
        private Bitmap bitmap;
        private String fileName;
        /**
         * the callback receiving the saved image
         */
        private ImageInfoCallback callback;
        File imageFile;
        /**
         * An empty or null save directory falls back to the WindVane cache directory; the file
         * name is the capture timestamp plus .jpg.
         */
        public SaveCameraImageTask(String _saveDir, Bitmap _srcBitmap, String _fileName,
                                    ImageInfoCallback _callback) {
            this.bitmap = _srcBitmap;
            this.fileName = _fileName;
            this.callback = _callback;
            this.saveDir = TextUtils.isEmpty(_saveDir) ? WindVaneUtils.getCacheDirPath(TbrestHelper.getApplication2()) : _saveDir;
        }



        @Override
        protected final Object doInBackground(Object[] params) {
            // Result codes are 0 when saved, 1 when there is no bitmap to save, and 2 when an
            // exception occurs while creating or writing the file.
            int result = 0;
            FileOutputStream outStream = null;

            if (bitmap != null) {
                try {
                    //直接保存图片文件
                    imageFile = new File(saveDir, fileName);
                    imageFile.createNewFile();
                    outStream = new FileOutputStream(imageFile);
                    // Writes JPEG at quality 80; the stream is flushed and closed in finally
                    // whether or not compress threw.
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                            outStream);


                } catch (Exception e) {
                    result = 2;
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.flush();
                            outStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            } else {
                result = 1;
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The Integer from doInBackground is turned into a string and parsed back to recover
            // the code.
            int errorCode = Integer.parseInt(result.toString());
            switch (errorCode) {
                // Success reports the saved file path with the width and height of the bitmap that
                // was written. Codes 1 and 2 only log and leave the callback uncalled.
                case 0:
                    if (bitmap != null && imageFile != null) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.origPath = imageFile.getAbsolutePath();
                        imageInfo.origWidth = bitmap.getWidth();
                        imageInfo.origHeight = bitmap.getHeight();
                        if (callback != null) {
                            callback.onImageInfo(imageInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onImageInfo(null);
                        }
                    }
                    break;
                case 1:
                    DisplayUtils.log(4, "SystemCamera", "Fail_Get Image.");
                    break;
                case 2:
                    DisplayUtils.log(4, "SystemCamera", "Fail_Full Image.");
                    break;

            }

            // Recycled after its size has been copied into ImageInfo, so the bitmap must not be
            // used once this method returns.
            if (bitmap != null) {
                bitmap.recycle();
            }

        }
    }

}
