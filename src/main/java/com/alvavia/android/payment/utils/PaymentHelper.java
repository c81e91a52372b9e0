/*
 * Static helpers for payment code. They choose an IPC reply handler by service type, build storage
 * keys isolated by user, region and language, copy String map entries into a Bundle, and test
 * strings for blank or literal "null" values. They also read an InputStream into encoded data,
 * using pooled byte arrays when a pool is given. readEncodedData wraps readStreamToHandler and
 * reports back how many bytes were read.
 */
package com.alvavia.android.payment.utils;

import android.os.Bundle;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.exception.IPCException;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.loader.StreamResultHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public final class PaymentHelper {

    public static com.taobao.aranger.core.handler.reply.a_2 createReplyHandler(Call call) throws IPCException {
        // Only types 0, 1 and 3 are handled; type 2, for instance, throws IPCException code 13
        // with the message "Type 2 is not supported.".
        switch (call.getServiceWrapper().getType()) {
            case 0:
                return new com.taobao.aranger.core.handler.reply.impl.c_2(call);
            case 1:
                return new com.taobao.aranger.core.handler.reply.impl.a_2(call);
            case 3:
                return new com.taobao.aranger.core.handler.reply.impl.b_2(call);
            default:
                throw new IPCException(13,
                        com.ali.ha.fulltrace.a_2.a("Type ")
                                .append(call.getServiceWrapper().getType())
                                .append(" is not supported.")
                                .toString());
        }
    }

    public static String getIsolatedKey(String key, StorageOption mAbStorageOption) {
        // A null key gives "" even when options are set; null options return the key unchanged.
        if (key == null) {
            return "";
        }
        if (mAbStorageOption == null) {
            return key;
        }
        // Each part stays null when its flag is off and is passed to c_2.g as null.
        String userId = null;
        String env = null;
        String region = null;
        if (mAbStorageOption.isUserIsolation) {
            userId = LazAccountProvider.getInstance().getId();
        }
        if (mAbStorageOption.isRegionIsolate) {
            region = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        }
        if (mAbStorageOption.isLanguageIsolate) {
            env = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag();
        }
        return com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.g(key, userId, region, env);
    }

    public static Bundle mapToBundle(Map map) {
        // An empty map gives null, not an empty Bundle, so callers must handle null.
        Bundle bundle = null;
        try {
            if (!CollectionUtils2.isEmpty(map)) {
                bundle = new Bundle();
                try {
                    // Only String values are copied: {a:"1", b:2} gives a Bundle holding only a. A
                    // Throwable mid-loop keeps the entries copied so far.
                    for (String key : (Set<String>) map.keySet()) {
                        if (map.get(key) instanceof String) {
                            bundle.putString(key, (String) map.get(key));
                        }
                    }
                } catch (Throwable unused) {
                }
            }
        } catch (Throwable unused2) {
        }
        return bundle;
    }

    public static boolean isEmptyOrNull(String value) {
        // "  " and "null" count as empty, but "NULL" and " null " do not, because the literal
        // check is exact and comes after no trim.
        if (value != null && value.trim().length() != 0 && !"null".equals(value)) {
            return false;
        }
        return true;
    }

    public static EncodedData readEncodedData(InputStream inputStream,
                                              com.taobao.tcommon.core.a_2 bytePool,
                                              int[] readLength) throws IOException {
        // readLength[0] goes into the handler. The finally block overwrites it with the handler's
        // read count even when reading throws, so callers still get the bytes read so far.
        StreamResultHandler handler = new StreamResultHandler(null, readLength[0], 0);
        try {
            readStreamToHandler(inputStream, bytePool, handler);
        } finally {
            readLength[0] = handler.getReadLength();
        }
        return handler.getEncodeData();
    }

    public static void readStreamToHandler(InputStream inputStream,
                                           com.taobao.tcommon.core.a_2 bytePool,
                                           StreamResultHandler handler) throws IOException {
        byte[] tmpBuffer;
        if (bytePool != null) {
            // An 8192-byte scratch array holds each chunk before it is copied into the result
            // storage.
            tmpBuffer = ((com.taobao.phenix.bytes.a_2) bytePool).b(8192);
        } else {
            tmpBuffer = new byte[8192];
        }
        // stays true while the result buffer still belongs to the pool
        boolean releaseResultBuffer = true;
        ByteArrayOutputStream contentBuffer = null;
        byte[] resultBuffer = null;
        // A positive contentLength presizes the storage. An OutOfMemoryError is logged and leaves
        // both buffers null, which leads to the 32768-byte growable fallback.
        if (handler.contentLength > 0) {
            try {
                if (bytePool != null) {
                    resultBuffer = ((com.taobao.phenix.bytes.a_2) bytePool).b(handler.contentLength);
                } else {
                    contentBuffer = new ByteArrayOutputStream(handler.contentLength);
                }
            } catch (OutOfMemoryError unused) {
                PaymentFieldUtils.logError("Stream", "allocate byte array OOM with content length=%d",
                        Integer.valueOf(handler.contentLength));
            }
        }
        if (resultBuffer == null && contentBuffer == null) {
            contentBuffer = new ByteArrayOutputStream(32768);
        }
        int readBytes;
        try {
            boolean readCompleted;
            while (true) {
                readBytes = inputStream.read(tmpBuffer);
                // EOF or a false handler.a ends the loop as complete. A false handler.c after the
                // write ends it as incomplete, and then no data is handed to the handler.
                if (readBytes == -1 || !handler.a(readBytes)) {
                    readCompleted = true;
                    break;
                }
                if (contentBuffer != null) {
                    contentBuffer.write(tmpBuffer, 0, readBytes);
                } else {
                    // The copy targets the offset handler.getReadLength() gives before handler.c
                    // runs for this chunk, so that order must be kept.
                    System.arraycopy(tmpBuffer, 0, resultBuffer, handler.getReadLength(), readBytes);
                }
                if (!handler.c(readBytes)) {
                    readCompleted = false;
                    break;
                }
            }
            if (readCompleted) {
                // The pooled array or the growable buffer's bytes are handed over. Once the
                // handler owns the result buffer, it is kept out of the pool.
                byte[] data = resultBuffer;
                if (contentBuffer != null) {
                    data = contentBuffer.toByteArray();
                }
                handler.setupData(data);
                // A count other than -1 here means handler.a stopped the loop while data was still
                // arriving.
                if (readBytes != -1) {
                    //this must be inaccurate data
                    PaymentFieldUtils.logWarning("Stream", "read bytes incorrect, exceed content-length=%d",
                            Integer.valueOf(handler.contentLength));
                }
                releaseResultBuffer = false;
            }
        } finally {
            // The scratch array always goes back to the pool, and the result buffer goes back only
            // if it was not handed to the handler. The stream is always closed, and errors from
            // closing are swallowed.
            if (bytePool != null) {
                com.taobao.phenix.bytes.a_2 pool = (com.taobao.phenix.bytes.a_2) bytePool;
                pool.c(tmpBuffer);
                if (releaseResultBuffer) {
                    pool.c(resultBuffer);
                }
            }
            try {
                inputStream.close();
            } catch (Throwable unused2) {
            }
        }
    }
}
