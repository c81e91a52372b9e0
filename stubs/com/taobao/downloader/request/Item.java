// Stand-in for the downloader's item (com.taobao.downloader.request.Item): a file to fetch (url, optional
// file name and md5).
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String name;
    public String md5;
    /** Expected size in bytes (0 when unknown). */
    public long size;

    @Override
    public String toString() {
        return "Item{url=" + url + ", name=" + name + ", md5=" + md5 + "}";
    }
}
