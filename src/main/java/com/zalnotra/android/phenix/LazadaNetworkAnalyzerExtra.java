/*
 * Registers renamed ImageFlow and ImageError analyzer entries in the superclass's static maps. It
 * also supplies the extras key that the flow monitor reads its domain dimension from. The
 * constructor maps ImageFlow to ImageFlow2 and ImageError to ImageError2. ImageFlow2 gets the
 * names cdnType, url, originUrl and isUnified, and ImageError2 gets only isUnified.
 */
package com.zalnotra.android.phenix;

import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.taobao.phenix.compat.stat.NetworkAnalyzerExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LazadaNetworkAnalyzerExtra extends NetworkAnalyzerExtra {

    public LazadaNetworkAnalyzerExtra() {
        HashMap aliases = NetworkAnalyzerExtra.networkAliases;
        aliases.put("ImageFlow", "ImageFlow2");
        aliases.put("ImageError", "ImageError2");

        final ArrayList<String> originList = new ArrayList <>();
        ReasonLogUtils.addFourStrings(originList, "cdnType", "url", "originUrl", "isUnified");
        HashMap anaList = NetworkAnalyzerExtra.analyzerLists;
        anaList.put("ImageFlow2", originList);

        List<String> errList = new ArrayList<>();
        errList.add("isUnified");
        anaList.put("ImageError2", errList);
    }

    @Override
    public final String getName() {
        return "laz_override_domain";
    }
}
