/*
 * Serializes a report into the binary frame that post sends, and holds the last decoded reply
 * text. buildRequestBody writes a header string, then each map entry as an int key, an int length
 * and the value bytes. It gzip-compresses the whole buffer and puts a five-byte head in front. It
 * returns null when compression yields null or a payload of 16777216 bytes or more.
 */
package com.alibaba.motu.tbrest.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.GzipUtils;
import com.ut.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import app.config.RomFeatures;

/**
 * <p> 请求body相关定义 </p>
 */
public final class RequestBodyBuilder {

    /**
     *  返回内容信息
     */
    static String responseData;

    public static byte[] buildRequestBody(Context context, String appKey, HashMap requestDataMap) throws IOException {
        byte[] retValue = null;

        ByteArrayOutputStream sendByteOutput = new ByteArrayOutputStream();

        // 产生明文格式body
        String bodyBuf = null;

        String sdkVersion = "6.5.1.3";
        String appVersion = SendService.getInstance().appVersion;

        if (null == appVersion) {
            appVersion = "";
        }

        /*
         * Android 工程appVersion获取判断
         */
        String packageVersion = "Unknown";
        // packageVersion stays "Unknown" only when the package is not found; the versionName that
        // is found can itself be null.
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo
                    = context.getPackageManager().getPackageInfo(packageName, 0);
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String channel = SendService.getInstance().channel;
        bodyBuf = String.format("", appKey
            , appVersion, packageVersion, null != channel ? channel : "", UTDevice.getUtdid(context), sdkVersion);

        // A non-empty header is written as its default-charset bytes; otherwise two zero bytes
        // stand in for it.
        if (null != bodyBuf && bodyBuf.length() > 0) {
            int bodyBufSize = bodyBuf.getBytes().length;

            //明文标识，直接说明从第几bit开始是body
            byte[] version = {};
            sendByteOutput.write(version);

            sendByteOutput.write(bodyBuf.getBytes());
        } else {
            byte[] version = {0x00, 0x00};
            sendByteOutput.write(version);
        }

        // Entries follow HashMap iteration order. Each key must parse as an int, or
        // Integer.valueOf throws NumberFormatException out of the method, and each value is cast
        // to String. For example, "1" -> "ab" writes intToBytes(1), intToBytes(2) and then the
        // bytes a and b.
        if (!requestDataMap.isEmpty()) {
            Iterator<String> iter = requestDataMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                int dataKey = Integer.valueOf(key);
                byte[] keyBuf = RomFeatures.intToBytes(dataKey);
                sendByteOutput.write(keyBuf);
                String value = (String) requestDataMap.get(key);

                // A null value writes only a zero length and no value bytes.
                if (null != value) {
                    int dataValueLength = value.getBytes().length;
                    byte[] lenBuf = RomFeatures.intToBytes(dataValueLength);
                    sendByteOutput.write(lenBuf);
                    sendByteOutput.write(value.getBytes());
                } else {
                    //没有内容，则直接写长度为0
                    int dataValueLength = 0;
                    byte[] lenBuf = RomFeatures.intToBytes(dataValueLength);
                    sendByteOutput.write(lenBuf);
                }
            }
        }

        byte[] sendBytes = sendByteOutput.toByteArray();

        try {
            sendByteOutput.close();
        } catch (IOException e) {
            e.toString();
        }

        // The header and all entries are compressed together as one gzip stream.
        byte[] comressedByteArr = GzipUtils.gzipCompress(sendBytes);
        {
            byte[] usedByteArr = null;
            // 16777216 is 2^24. A payload that size or larger, or a null compression result,
            // leaves usedByteArr null, so the method returns null.
            if (null != comressedByteArr
                && comressedByteArr.length < 16777216) {
                sendByteOutput = new ByteArrayOutputStream();
                // HEAD
                { // protocol
                    // Each write(int) emits one byte, so the head reads 1, 1, 9, 0, 0 and a
                    // 100-byte payload gives a 105-byte result.
                    sendByteOutput.write(1);
                }

                // apdex-length
                {
                    int appKeyBytesLength = comressedByteArr.length;
                    byte[] appKeyBytes = new byte[] {};
                    sendByteOutput.write(appKeyBytes);
                }

                // version number
                {
                    int versionNumber = 1;
                    sendByteOutput.write(versionNumber);
                }

                { // report type 9
                    sendByteOutput.write(9);
                }

                {
                    sendByteOutput.write(0);
                    sendByteOutput.write(0);
                }

                // BODY
                { //
                    sendByteOutput.write(comressedByteArr);
                }

                usedByteArr = sendByteOutput.toByteArray();
                try {
                    sendByteOutput.close();
                } catch (IOException e) {
                    e.toString();
                }
            }

            retValue = usedByteArr;
        }
        return retValue;
    }
}
