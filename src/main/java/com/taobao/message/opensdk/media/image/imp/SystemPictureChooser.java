/*
 * Lets the user pick an image through the system ACTION_PICK screen. A background task then
 * resolves the returned Uri to a readable file, decodes it at reduced size, applies EXIF
 * orientation and rotation, and saves it as a timestamped JPEG. pickImage must be called first: it
 * stores the callback and clears saveDir, which onPageResult passes on to AsyncSaveFileTask. Up to
 * Android P the path comes from MediaStore queries; on later versions copyContentUriToFile copies
 * the content into a cache file. The callback receives a one-element list on success or null when
 * saving fails, while an unresolved path only shows a toast.
 */
package com.taobao.message.opensdk.media.image.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.opensdk.media.image.ExifOrientationProcessor;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.ImageListCallbacks;
import com.taobao.message.opensdk.util.BitmapUtils;
import com.taobao.message.opensdk.util.ExifUtils;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class SystemPictureChooser implements ImageListCallbacks,
        OnPageBackListener {
    /**
     * Host activity: when it is null, pickImage does nothing. It is also used for the toast and
     * for opening the picked content.
     */
    private Activity activity;
    private ImageListCallback callback;

    @Override
    public final void onPageResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK with data, including a cancel, is ignored and the
        // callback is not called; the request code is not checked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final Uri selectedImage = data.getData();
            // Path resolution and decoding run off the main thread through Coordinator, since they
            // involve content queries and full-size bitmap decodes.
            BaseTask2 baseTask2 = new BaseTask2() {
                @Override
                public void execute() {
                    String imagePath = null;
                    // The labeled block lets an empty cursor jump past the remaining lookups
                    // straight to the empty-path check. Android P and older use MediaStore queries
                    // here.
                    resolvePath:
                    if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        Uri uri = selectedImage;
                        String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
                        Cursor cursor = TbrestHelper.getApplication2()
                                .getContentResolver()
                                .query(uri, filePathColumn, null, null, null);
                        // A file Uri gives its path directly; the cursor result, when a row
                        // exists, overwrites it.
                        if ("file".equalsIgnoreCase(uri.getScheme())) {
                            imagePath = uri.getPath();
                        }
                        if (cursor != null) {
                            // An empty cursor leaves imagePath as whatever the file scheme gave,
                            // possibly null, and skips the document lookup.
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                // Empty result: skip the document lookup
                                break resolvePath;
                            } else {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                imagePath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                        }


                        if (TbrestHelper.isProviderFlagOne()) {
                            DisplayUtils.log(2, "SystemPictureChooser", "ChatImageManager  4 isKitKat=true");
                        }
                        // This fallback handles content Uris whose DATA column was missing or
                        // empty. The second colon-separated part of the document id is looked up
                        // as an _ID in the external images table. Any exception here, including a
                        // document id without a colon, is only logged, and only when
                        // isProviderFlagOne is true.
                        if ("content".equalsIgnoreCase(uri.getScheme())) {
                            if (imagePath == null || "".equals(imagePath)) {
                                if (TbrestHelper.isProviderFlagOne()) {
                                    DisplayUtils.log(2, "SystemPictureChooser", "ChatImageManager 5 isKitKat action");
                                }
                                try {
                                    String wholeID = DocumentsContract.getDocumentId(uri);
                                    if (TbrestHelper.isProviderFlagOne()) {
                                        DisplayUtils.log(2, "SystemPictureChooser", "ChatImageManager 6 ;wholeID=" + wholeID);
                                    }


                                    String id = wholeID.split(":")[1];
                                    String[] proj = {MediaStore.Images.Media.DATA};
                                    String sel = MediaStore.Images.Media._ID + "=?";
                                    Cursor cursor1 = TbrestHelper.getApplication2().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, sel, new String[]{id}, null);
                                    int columnIndex = cursor1.getColumnIndex(proj[0]);
                                    if (cursor1.moveToFirst()) {
                                        imagePath = cursor1.getString(columnIndex);
                                    }
                                    cursor1.close();
                                    if (TbrestHelper.isProviderFlagOne()) {
                                        DisplayUtils.log(2, "SystemPictureChooser", "ChatImageManager 7 6 isKitKat over");
                                    }
                                } catch (Exception e) {
                                    if (TbrestHelper.isProviderFlagOne()) {
                                        DisplayUtils.log(2, "SystemPictureChooser", "ChatImageManager 8 isKitKat error:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }else {
                        // After Android P the Uri's content is copied to a cache file instead of
                        // querying the DATA column.
                        imagePath = copyContentUriToFile(SystemPictureChooser.this,selectedImage);
                    }
                    // Every resolution failure ends here with a toast, and the callback is not
                    // called. This task runs on a thread without a Looper, so the toast is shown
                    // on the main thread.
                    if (TextUtils.isEmpty(imagePath)) {
                        SystemPictureChooser.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SystemPictureChooser.this.activity,
                                        ConfigManager.getInstance().getMultiLanguageProvider().getString("message_failed_tosend",null ),Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This bounds-only pass uses the same sample rule as the camera path: both
                    // sides must exceed 2400 high and 1800 wide, and then the larger ratio wins.
                    // Example: 6000 wide by 4000 high gives we = ceil(3.33) = 4 and be =
                    // ceil(1.67) = 2, so inSampleSize is 4.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);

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
                    int degree = ExifUtils.readDegree(imagePath);

                    options.inJustDecodeBounds = false;
                    Bitmap bitmapt = BitmapFactory.decodeFile(imagePath, options);

                    ExifOrientationProcessor exifOrientationProcessor = new ExifOrientationProcessor();

                    Bitmap processBmp = exifOrientationProcessor.process(imagePath, null, bitmapt);

                    // The processor may return null, in which case the decoded bitmap is rotated
                    // directly.
                    Bitmap bitmapSrcOrigin = processBmp != null ? processBmp : bitmapt;
                    Bitmap bitmapSrc = BitmapUtils.rotate(bitmapSrcOrigin,
                            degree);

                    // After the full decode, options holds the size of the sampled output. The
                    // product divided by 4320000 exceeds 3 only from 17,280,000 pixels up, for
                    // example 4800x3600. Then the rotated bitmap is scaled down by the larger of
                    // be and we, which is applied even when the earlier sampling was skipped
                    // because one ratio was 1.
                    int width = options.outWidth, height = options.outHeight;
                    if((width * height)/4320000 > 3){
                        int sampleSize = 1;
                        if(be > we){
                            sampleSize = be;
                        }else{
                            sampleSize = we;
                        }
                        int newWidth = width/sampleSize;
                        int newHeight = height/sampleSize;
                        bitmapSrc = Bitmap.createScaledBitmap(bitmapSrc, newWidth, newHeight, false);
                    }

                    //压缩
                    new AsyncSaveFileTask(bitmapSrc, String.valueOf(System.currentTimeMillis()+".jpg"),saveDir,
                            callback).execute();

                }
            };
            // Returns right away; the result reaches the callback later from AsyncSaveFileTask.
            Coordinator.doBackgroundTask(baseTask2);

        }
    }

    /**
     * Resets saveDir and stores the callback, then starts the picker with request code 1. It
     * returns without starting anything, and without calling the callback, when there is no
     * activity, no PackageManager or no app that handles image picking.
     */
    public final void pickImage(final ImageListCallback callback) {
        if (activity == null) {
            return;
        }
        saveDir = null;
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            return;
        }
        List<ResolveInfo> list = pm
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Checking for a handler first keeps startActivityForResult from throwing when nothing can
        // pick images.
        if (list.isEmpty()) {
            return;
        }
        activity.startActivityForResult(intent,
                1);
    }

    public SystemPictureChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * asynchronous save file
     */
    final class AsyncSaveFileTask extends AsyncTask {


        private String saveDir;
        private Bitmap bitmap;
        private String fileName;
        /**
         * the callback receiving the saved images
         */
        private ImageListCallback callback;

        File outFile;

        /**
         * An empty or null directory falls back to the WindVane cache directory.
         */
        public AsyncSaveFileTask(Bitmap _srcBitmap, String _fileName, String _saveDir,
                                 ImageListCallback _callback) {
            bitmap = _srcBitmap;
            this.fileName = _fileName;
            this.saveDir = TextUtils.isEmpty(_saveDir) ? WindVaneUtils.getCacheDirPath(TbrestHelper.getApplication2()) : _saveDir;
            this.callback = _callback;
        }



        @Override
        protected final Object doInBackground(Object[] params) {
            // Result codes are 0 when saved, 1 when there is no bitmap, and 2 for a write
            // exception or a file over 10 MB.
            int result = 0;
            FileOutputStream outStream = null;
            if (bitmap != null) {
                try {
                    //直接保存图片文件
                    outFile = new File(saveDir, fileName);
                    outFile.createNewFile();
                    outStream = new FileOutputStream(outFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                            outStream);
                    //10M
                    if(outFile.length() > 10 * 1024 * 1024){
                        result = 2;
                    }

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
            int errorCode = Integer.parseInt(result.toString());
            switch (errorCode) {
                // Unlike the camera task, every code here calls the callback: a one-element list
                // on success, null otherwise.
                case 0:
                    if (bitmap != null && outFile != null) {
                        final ImageInfo imageInfo = new ImageInfo();
                        imageInfo.origPath = outFile.getAbsolutePath();
                        imageInfo.origWidth = bitmap.getWidth();
                        imageInfo.origHeight = bitmap.getHeight();
                        if (callback != null) {
                            // The anonymous ArrayList subclass holds a single ImageInfo with the
                            // saved path and the bitmap's size.
                            callback.onImageInfoList(new ArrayList<ImageInfo>(){{
                                add(imageInfo);
                            }});
                        }
                    } else {
                        if (callback != null) {
                            callback.onImageInfoList(null);
                        }
                    }
                    break;
                case 1:
                    DisplayUtils.log(4, "SystemPictureChooser", "Fail_Get Image.");
                    if (callback != null) {
                        callback.onImageInfoList(null);
                    }
                    break;
                case 2:
                    DisplayUtils.log(4, "SystemPictureChooser", "Fail_Full Image.");
                    if (callback != null) {
                        callback.onImageInfoList(null);
                    }
                    break;

            }

            // Recycled only after its width and height have been copied into ImageInfo.
            if (bitmap != null) {
                bitmap.recycle();
            }

        }
    }

    /**
     * Returns the Uri string unchanged for non-content schemes, or when opening the stream or
     * creating the file throws. Otherwise it copies the stream into im_temp under the WindVane
     * cache directory and returns the copy's absolute path.
     */
    static String copyContentUriToFile(SystemPictureChooser systemPictureChooser, Uri targetUri) {
        String path = targetUri.toString();
        InputStream input = null;
        OutputStream output = null;

        if ("content".equals(targetUri.getScheme())) {
            try {
                input = systemPictureChooser.activity.getContentResolver().openInputStream(targetUri);
                File cacheDir = new File(WindVaneUtils.getCacheDirPath(systemPictureChooser.activity) + "/im_temp");
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }

                // The name combines the Uri hash and the current time, so repeated picks of the
                // same image get separate files; any existing file with that name is deleted
                // first.
                File file = new File(cacheDir, targetUri.hashCode() + "_" + System.currentTimeMillis() + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                try {
                    output = new BufferedOutputStream(new FileOutputStream(file));
                    int read;
                    byte[] bytes = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1. An IOException during the copy
                    // is caught here, and the copy's path is still returned.
                    while ((read = input.read(bytes, 0, bytes.length)) != -1) {
                        output.write(bytes, 0, read);
                    }
                } catch (IOException ignore) {

                } finally {
                    try {
                        input.close();
                    } catch (IOException ex) {
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ex) {
                        }
                    }
                }

                path = file.getAbsolutePath();
            } catch (Exception e) {
            }
        }

        return path;
    }
    /**
     * Only ever set to null, in pickImage, so AsyncSaveFileTask saves into the WindVane cache
     * directory.
     */
    private String saveDir;
}
