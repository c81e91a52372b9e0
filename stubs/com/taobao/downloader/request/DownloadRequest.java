// Stand-in for the downloader's request (com.taobao.downloader.request.DownloadRequest): items and settings.
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList = new ArrayList<>();
    public Param downloadParam = new Param();
}
