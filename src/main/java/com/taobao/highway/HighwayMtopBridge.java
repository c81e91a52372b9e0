/*
 * Implements the callbacks that the native data highway layer calls through IMtopInterface: error
 * reporting, a sampling test, request reporting and logging.
 */
package com.taobao.highway;

import android.text.TextUtils;

import com.taobao.android.data_highway.jni.IMtopInterface;
import com.taobao.highway.monitor.HighwayMonitor;
import com.taobao.highway.network.HighwayNetwork;
import com.tmall.android.dai.internal.util.LogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class HighwayMtopBridge implements IMtopInterface {
    @Override
    public final void a(String msg) {
        HighwayMonitor.report("requestError", msg);
    }

    /**
     * Samples by text: takes the MD5 of param, reads its first 8 bytes as an unsigned number, uses
     * the low 32 bits as an int, and counts a hit when its absolute value mod the denominator is
     * below the numerator. The same param always gets the same answer. With numerator 1 and
     * denominator 100, about one param in a hundred hits. An empty param or a non-positive count
     * gives false.
     */
    @Override
    public final boolean b(int samplingNemerator, int samplingDenominator, String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        if (samplingNemerator <= 0 || samplingDenominator <= 0) {
            return false;
        }

        boolean isHitBySamplingRate = false;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hashBytes = md.digest(param.getBytes());
            byte[] hashBytesRes = new byte[8];
            System.arraycopy(hashBytes, 0, hashBytesRes, 0, 8);
            BigInteger bi = new BigInteger(1, hashBytesRes);
            if (Math.abs(bi.intValue()) % samplingDenominator < samplingNemerator) {
                isHitBySamplingRate = true;
            }
        } catch (Exception e) {}

        return isHitBySamplingRate;
    }

    @Override
    public final void c(int type, int errorCode, String errorMsg, String method, int httpCode, String api) {
        // Passes the arguments on in a different order and adds the current time in milliseconds.
        HighwayNetwork.reportRequest(type, errorMsg, method, errorCode, api, httpCode, System.currentTimeMillis());
    }

    @Override
    public final void d(String str) {
        LogUtil.logDAndReport("DataHighway", str);
    }
}
