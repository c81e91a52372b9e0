/*
 * Decodes the image at a compress request's path on a worker thread, with a sample size chosen by
 * the request's mode. It posts the outcome to the repository's main handler. On newer devices the
 * path is resolved to a content URI and read through the content resolver; on older ones the file
 * is opened directly. Every outcome, including a thrown exception, ends with a failure or success
 * callback being posted.
 */
package com.zalnotra.android.screenshot;

import android.os.Build;

import androidx.annotation.WorkerThread;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.pexode.a_2;

import java.io.FileInputStream;
import java.io.IOException;

final class DecodeTask implements Runnable {

    final CompressTask compressTask;

    DecodeTask(CompressTask compressTask) {
        this.compressTask = compressTask;
    }

    @Override
    @WorkerThread
    public final void run() {
        // 初始化内部图片解压参数
        PexodeOptions options = new PexodeOptions();
        // THUMBNAIL uses a sample size of 8 and any other mode uses 4. With a null mode, the
        // options keep their default sample size.
        if (compressTask.mode != null) {
            int inSampleSize;
            switch (compressTask.mode) {
                case THUMBNAIL:
                    inSampleSize = 8;
                    break;
                default:
                    inSampleSize = 4;   // 标准配置
            }
            options.sampleSize = inSampleSize;
        }
        // 解压PEXODE
        PexodeResult pexodeResult;
        try {
            // Above API 25 the path goes through resolveMediaUri and the content resolver; on API
            // 25 and below it is opened as a plain file.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                pexodeResult = a_2.c(LazGlobal.application.getContentResolver().openInputStream(ScreenshotRepository.resolveMediaUri(LazGlobal.application, compressTask.path)), options);
            } else {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(compressTask.path);
                    pexodeResult = a_2.c(stream, options);
                } catch (IOException e) {
                    // An IO failure here becomes a null result, which the check below reports as a
                    // failure.
                    pexodeResult = null;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // A missing result or bitmap is reported to the caller as a failure on the main
            // thread.
            if (pexodeResult == null || pexodeResult.bitmap == null) {
                compressTask.repository.mainHandler.post(new DecodeFailureCallback(this));
                return;
            }
            compressTask.repository.mainHandler.post(new DecodeSuccessCallback(this, pexodeResult));
        } catch (final Throwable e) {
            compressTask.repository.mainHandler.post(new DecodeFailureCallback(this));
        }
    }

}
