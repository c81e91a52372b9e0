// Stand-in for the downloader's callbacks (com.taobao.downloader.request.DownloadListener).
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadError(String url, int errorCode, String message);

    void onDownloadFinish(String url, String localPath);

    void onDownloadProgress(int percent);

    void onFinish(boolean allSuccess);
}
