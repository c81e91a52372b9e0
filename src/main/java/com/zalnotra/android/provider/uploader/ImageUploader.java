/*
 * Builds an upload task around a local file path and gives it, with a listener, to the uploader
 * service. Of the listener's eight callbacks, three are forwarded to the UploadCallback (cancel,
 * failure, success). The other five do nothing: start, resume, progress, c and d.
 */
package com.zalnotra.android.provider.uploader;

import android.os.Handler;
import android.os.Looper;

import com.uploader.export.TaskError;
import com.uploader.export.a_2;
import com.uploader.export.b_2;
import com.uploader.export.f_2;
import com.uploader.export.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one local image through the uploader service and reports the hosted URL, the error or the
 * cancel to the UploadCallback given (callers pass their UploadCallback as the listener).
 */
public class ImageUploader {

    public static void upload(final java.lang.String p0, java.lang.Object p1) {
        // Any p1 that is not an UploadCallback, null included, leaves callback null. The upload
        // still starts, but every outcome is dropped.
        final UploadCallback callback = p1 instanceof UploadCallback ? (UploadCallback) p1 : null;
        // The task's a() returns a fresh empty map, b() returns the path p0, c() returns "review"
        // and d() returns ".jpg".
        f_2 task = new f_2() {
            @Override
            public Map<String, String> a() {
                return new HashMap<>();
            }

            @Override
            public String b() {
                return p0;
            }

            @Override
            public String c() {
                return "review";
            }

            @Override
            public String d() {
                return ".jpg";
            }
        };
        // A Handler bound to the main looper is passed as the third argument.
        g_2.a().uploadAsync(task, new a_2() {
            @Override
            public void a(f_2 t) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void b(f_2 t, TaskError error) {
                if (callback != null) {
                    // A null TaskError is reported as a failure with both the code and the message
                    // null.
                    callback.onFailure(error == null ? null : error.code, error == null ? null : error.info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void c(f_2 t) {
            }

            @Override
            public void d() {
            }

            @Override
            public void e(f_2 t, b_2 result) {
                if (callback != null) {
                    // A null result still counts as success and passes a null url.
                    callback.onUploadSuccess(result == null ? null : result.a());
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
