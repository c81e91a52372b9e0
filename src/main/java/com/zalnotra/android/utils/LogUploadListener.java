/*
 * Upload callback for log files that only records outcomes. Each method formats the file path with
 * the URL or the error details and passes it to a_2.e under the tag LogUploader, catching any
 * throwable and handing it to a_2.f.
 */
package com.zalnotra.android.utils;

import com.taobao.tao.log.upload.FileUploadListener;

final class LogUploadListener implements FileUploadListener {
    // 上传成功
    @Override
    public void b(String filePath, String url) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LogUploader",String.format("upload success:%s; %s", filePath, url));
        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LogUploader", "on error exception", t);
        }
    }

    // 上传失败
    @Override
    public void a(String filePath, String errorCode, String errorMsg) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LogUploader",String.format("upload failed:%s; %s ;%s",filePath,errorCode,errorMsg));
        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LogUploader", "on error exception", t);
        }
    }
}
