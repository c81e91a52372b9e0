// Stands in for com.alibaba.motu.tbrest.utils.ZCacheUtils of the crash/REST report SDK.
package com.alibaba.motu.tbrest.utils;

import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.taobao.zcache.ZCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ZCacheUtils {
    public ZCacheUtils() {
    }

    /** The text of url from the ZCache offline package cache, or null when it is not cached. */
    public static String readZCacheText(String url) {
        ZCacheResourceResponse response = ZCacheManager.getResource(url);
        if (response == null || response.inputStream == null) {
            return null;
        }
        try (InputStream in = response.inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String enc = response.encoding == null ? "UTF-8" : response.encoding;
            return out.toString(enc);
        } catch (Exception e) {
            return null;
        }
    }
}
