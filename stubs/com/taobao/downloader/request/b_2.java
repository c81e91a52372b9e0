// Stand-in for the downloader's full callbacks (com.taobao.downloader.request.b_2, obfuscated name kept): adds
// state changes and network-limit notices (the stand-in never limits, see Downloader).
package com.taobao.downloader.request;

public interface b_2 extends DownloadListener {
    void onDownloadStateChange(String url, boolean isDownloading);

    void onNetworkLimit(int limitType, Param param, a_2 chooser);

    /** Answers a network-limit notice. */
    interface a_2 {
    }
}
