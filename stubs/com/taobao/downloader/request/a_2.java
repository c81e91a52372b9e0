// Stand-in for the downloader's callback adapter (com.taobao.downloader.request.a_2, obfuscated name kept):
// a listener whose callbacks do nothing until overridden.
package com.taobao.downloader.request;

public abstract class a_2 implements DownloadListener {
    @Override
    public void onDownloadError(String url, int errorCode, String message) {
    }

    @Override
    public void onDownloadFinish(String url, String localPath) {
    }

    @Override
    public void onDownloadProgress(int percent) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }
}
