/*
 * Compares displayPrice per skuId between a payload's "from" and "to" lists and reports the
 * outcome as tracking events under the PriceConsistencyCheck page. savePriceInfo hands the payload
 * to a background task. That task validates it in priceParse (remote switch, non-empty lists, at
 * most 10 entries each), sends the parse code, and only on success runs comparePrice. When the
 * lists differ in length, findIntersection first keeps just the pairs sharing a skuId.
 * encodePriceInfo and decodePriceInfo convert a payload to and from a UTF-8 URL-encoded JSON
 * string and also attach payloads to events.
 */
package com.alvavia.android.compat.service;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.monitor.PriceMonitorService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

@Keep
public final class PriceMonitorServiceImpl implements PriceMonitorService {

    private static final String TAG = "PriceMonitorServiceImpl";

    /**
     * 价格一致监控 orange
     */
    private static final String ORANGE_NAME_SPACE_PRICE_CONSISTENCY = "zaldelio_price_consistency";
    /**
     * Key read from the namespace above; only the value "1" enables checks, and "1" is also passed
     * as the fallback.
     */
    private static final String ORANGE_KEY_PRICE_CONSISTENCY = "loyalty_open";

    private static final String KEY_PRICE_CONSISTENCY_FROM = "from";

    private static final String KEY_PRICE_CONSISTENCY_TO = "to";

    private static final String KEY_SKU_ID = "skuId";

    private static final String KEY_DISPLAY_PRICE = "displayPrice";

    private static final String UT_PAGE_NAME = "PriceConsistencyCheck";

    /**
     * Result codes from priceParse, sent as checkPriceErrorCode; only 0 lets the payload be
     * compared.
     */
    private static final int CODE_PRICE_CONSISTENCY_SUCCESS = 0;

    private static final int CODE_PRICE_CONSISTENCY_ORANGE_CLOSE = -1;

    private static final int CODE_PRICE_CONSISTENCY_PARSE_ERROR = -2;

    private static final int CODE_PRICE_CONSISTENCY_PARSE_FROM_ERROR = -3;

    private static final int CODE_PRICE_CONSISTENCY_PARSE_TO_ERROR = -4;

    private static final int CODE_PRICE_CONSISTENCY_LIMIT_ERROR = -5;

    private static final int CODE_PRICE_CONSISTENCY_COMPARE_ERROR = -6;

    /**
     * Per-SKU codes from comparePrice, sent as checkPriceStatus; they reuse the parse codes'
     * numbers but go in a separate event.
     */
    private static final int CODE_PRICE_CONSISTENCY_CHECK_NORMAL = 0;

    private static final int CODE_PRICE_CONSISTENCY_CHECK_INCONSISTENT = -1;

    private static final int CODE_PRICE_CONSISTENCY_CHECK_NOT_MATCH = -2;

    /**
     * URL-decodes the string as UTF-8 and parses it with fastjson. A null input or an unsupported
     * encoding sends a decodePriceInfo.Error event and yields null. Only
     * UnsupportedEncodingException is caught, so a parse failure reaches the caller.
     */
    @Override
    public JSONObject decodePriceInfo(@NotNull String priceEncodeStr) {
        android.taobao.windvane.extra.uc.a_2.b("decodePriceInfo:", priceEncodeStr, "PriceMonitorServiceImpl");
        // @NotNull does not stop a null at runtime, so null is still handled here.
        if (priceEncodeStr == null) {
            MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "decodePriceInfo.Error");
            mrvUtHelper.addArg("errorMsg", "priceEncodeStrIsNull");
            mrvUtHelper.send2();
            return null;
        }
        String priceDecodeInfo = null;
        try {
            priceDecodeInfo = URLDecoder.decode(priceEncodeStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            MrvLogger.reportException("arise_compat", "PriceMonitorServiceImpl.decodePriceInfo", e);
            MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "decodePriceInfo.Error");
            mrvUtHelper.addArg("errorMsg", e.getMessage());
            mrvUtHelper.send2();
        }
        return priceDecodeInfo != null ? JSON.parseObject( priceDecodeInfo ) : (JSONObject) null;
    }

    /**
     * Pairs up entries that share a skuId. For each object in jsonArray2 it scans all of
     * jsonArray1, and on every match it appends the jsonArray1 entry to "from" and the jsonArray2
     * entry to "to", so both lists stay aligned by index in jsonArray2's order. Example: from
     * [A,B,C] and to [B,A] give from [B,A] and to [B,A]. A duplicated skuId yields one pair per
     * combination. Non-objects and entries without skuId are skipped, and outResult is returned
     * even after an exception, holding the pairs built so far.
     */
    private JSONObject findIntersection(JSONArray jsonArray1, JSONArray jsonArray2, JSONObject outResult) {
        JSONArray intersection1 = new JSONArray();
        JSONArray intersection2 = new JSONArray();
        try {
            if (jsonArray2 != null && !jsonArray2.isEmpty()) {
                Iterator iterator = jsonArray2.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        JSONObject search;
                        JSONObject temp = null;
                        Object next = iterator.next();
                        if (next != null && next instanceof JSONObject) {
                            temp = (JSONObject) next;
                        }
                        search = temp;
                        String skuId = null;
                        // KEY_SKU_ID is a non-empty constant, so this only guards against a null
                        // entry.
                        if (!TextUtils.isEmpty(KEY_SKU_ID) && search != null) {
                            // Any throwable from getString leaves skuId null, so that entry is
                            // skipped.
                            try {
                                skuId = search.getString(KEY_SKU_ID);
                            } catch (Throwable th) {
                            }
                        }
                        if (skuId != null && jsonArray1 != null && !jsonArray1.isEmpty()) {
                            Iterator iterator1 = jsonArray1.iterator();
                            while (iterator1.hasNext()) {
                                String str = null;
                                Object next2 = iterator1.next();
                                JSONObject temp2 = null;
                                if (next2 != null && next2 instanceof JSONObject) {
                                    temp2 = (JSONObject) next2;
                                }
                                JSONObject search2 = temp2;
                                if (!TextUtils.isEmpty(KEY_SKU_ID) && search2 != null) {
                                    try {
                                        str = search2.getString(KEY_SKU_ID);
                                    } catch (Throwable th2) {
                                    }
                                }
                                if (TextUtils.equals(skuId, str)) {
                                    intersection1.add(search2);
                                    intersection2.add(search);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "PriceMonitorServiceImpl.findIntersection", e);
        }
        outResult.put(KEY_PRICE_CONSISTENCY_FROM, intersection1);
        outResult.put(KEY_PRICE_CONSISTENCY_TO, intersection2);
        return outResult;
    }

    /**
     * Serializes with toJSONString and URL-encodes as UTF-8; a null input sends an
     * encodePriceInfo.Error event, and both that case and an encoding failure return null.
     */
    @Override
    public String encodePriceInfo(@NotNull JSONObject priceJson) {
        String priceEncodeStr = null;
        if (priceJson == null) {
            MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "encodePriceInfo.Error");
            mrvUtHelper.addArg("errorMsg", "priceJsonIsNull");
            mrvUtHelper.send2();
            return null;
        }
        try {
            priceEncodeStr = URLEncoder.encode(priceJson.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            MrvLogger.reportException("arise_compat", "PriceMonitorServiceImpl.encodePriceInfo", e);
            MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "encodePriceInfo.Error");
            mrvUtHelper.addArg("errorMsg", e.getMessage());
            mrvUtHelper.send2();
        }

        return priceEncodeStr;
    }

    /**
     * Returns null at once; results show up only as tracking events, never to the caller.
     */
    @Override
    public String savePriceInfo(@NotNull JSONObject priceJson) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "savePriceInfo---priceJson:" + priceJson);
        // The check runs off the calling thread
        TaskExecutor.execute(() -> checkAndUTPrice(priceJson));
        return null;
    }

    /**
     * Parses into a fresh object and sends the parse code with the whole payload whatever the
     * code, so that event always comes before any per-SKU events. Prices are compared only on
     * success. A null payload sends nothing.
     */
    private void checkAndUTPrice(JSONObject priceJson) {
        if (priceJson != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "checkAndUTPrice---priceJson:" + priceJson);
            JSONObject jsonObject = new JSONObject();
            int priceParseCode = priceParse(priceJson, jsonObject);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "checkAndUTPrice---priceParseCode:" + priceParseCode + "---parseJson:" + jsonObject);
            utCheckParse(priceParseCode, priceJson);
            if (priceParseCode == CODE_PRICE_CONSISTENCY_SUCCESS) {
                comparePrice(jsonObject);
            }
        }
    }

    /**
     * Indexes the "from" entries by skuId, then sends one event per "to" element, non-objects
     * included: CHECK_NORMAL when the displayPrice strings are equal, CHECK_INCONSISTENT when they
     * differ, and CHECK_NOT_MATCH when no "from" entry has that skuId. Example: from [{skuId:1,
     * displayPrice:"9.90"}] and to [{skuId:1, displayPrice:"9.9"}, {skuId:2}] send -1 for sku 1,
     * since the comparison is textual, and -2 for sku 2.
     */
    private void comparePrice(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray fromArray = null;
            if (jsonObject.containsKey(KEY_PRICE_CONSISTENCY_FROM)) {
                fromArray = jsonObject.getJSONArray(KEY_PRICE_CONSISTENCY_FROM);
            } else {
                fromArray = null;
            }
            JSONArray toArray = null;
            if (jsonObject.containsKey(KEY_PRICE_CONSISTENCY_TO)) {
                toArray = jsonObject.getJSONArray(KEY_PRICE_CONSISTENCY_TO);
            } else {
                toArray = null;
            }
            JSONObject fromObject = null;
            HashMap<String, JSONObject> fromObjectMap = new HashMap<>();
            if (fromArray != null) {
                Iterator fromIterator = fromArray.iterator();
                if (fromIterator != null) {
                    while (fromIterator.hasNext()) {
                        Object object = fromIterator.next();
                        if (object != null && object instanceof JSONObject) {
                            fromObject = (JSONObject) object;
                        } else {
                            fromObject = null;
                        }
                        if (fromObject != null) {
                            // A later "from" entry with the same skuId overwrites the earlier one;
                            // entries with no skuId go under the null key.
                            fromObjectMap.put(fromObject.getString(KEY_SKU_ID), fromObject);
                        }
                    }
                }
            }
            JSONObject toObject = null;
            String toSkuId = null;
            String toDisplayPrice = null;
            JSONObject fromObjectResult = null;
            if (toArray != null) {
                Iterator toIterator = toArray.iterator();
                if (toIterator != null) {
                    while (toIterator.hasNext()) {
                        Object object = toIterator.next();
                        if (object != null && object instanceof JSONObject) {
                            toObject = (JSONObject) object;
                        } else {
                            toObject = null;
                        }
                        if (toObject != null) {
                            toSkuId = toObject.getString(KEY_SKU_ID);
                            toDisplayPrice = toObject.getString(KEY_DISPLAY_PRICE);
                            // A "to" entry without skuId is never matched, even if some "from"
                            // entry also lacks one.
                            if (toSkuId != null) {
                                fromObjectResult = fromObjectMap.get(toSkuId);
                            } else {
                                fromObjectResult = null;
                            }
                        } else {
                            fromObjectResult = null;
                        }
                        if (fromObjectResult == null) {
                            utCheckPrice(CODE_PRICE_CONSISTENCY_CHECK_NOT_MATCH, toObject, null);
                            continue;
                        }
                        // Two missing displayPrice values compare as equal here, since
                        // TextUtils.equals(null, null) is true.
                        boolean isEqual = TextUtils.equals(toDisplayPrice, fromObjectResult.getString(KEY_DISPLAY_PRICE));
                        utCheckPrice(isEqual ?
                                        CODE_PRICE_CONSISTENCY_CHECK_NORMAL :
                                        CODE_PRICE_CONSISTENCY_CHECK_INCONSISTENT,
                                toObject, fromObjectResult);
                    }
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "PriceMonitorServiceImpl.comparePrice", e);
        }
    }

    /**
     * Checks the payload in a fixed order and returns the first failing code: switch off -1, null
     * payload -2, "from" missing or empty -3, "to" missing or empty -4, either list over 10
     * entries -5. Example: 3 "from" and 12 "to" entries pass both emptiness checks and then fail
     * with -5. On success outResult holds the lists to compare.
     */
    private int priceParse(JSONObject priceJson, JSONObject outResult) {
        // The switch is read each time a payload is checked, before the payload itself is looked
        // at.
        String priceMonitorOpen = ServiceLocator.getService(ConfigService.class).resolveConfig(ORANGE_NAME_SPACE_PRICE_CONSISTENCY, ORANGE_KEY_PRICE_CONSISTENCY, "1");
        if (!TextUtils.equals("1", priceMonitorOpen)) {
            return CODE_PRICE_CONSISTENCY_ORANGE_CLOSE;
        }
        if (priceJson == null) {
            return CODE_PRICE_CONSISTENCY_PARSE_ERROR;
        }
        int fromSize = 0;
        JSONArray fromArray = null;
        if (priceJson.containsKey(KEY_PRICE_CONSISTENCY_FROM)) {
            fromArray = priceJson.getJSONArray(KEY_PRICE_CONSISTENCY_FROM);
            if (fromArray != null) {
                fromSize = fromArray.size();
            }
        }
        if (fromSize == 0) {
            return CODE_PRICE_CONSISTENCY_PARSE_FROM_ERROR;
        }
        int toSize = 0;
        JSONArray toArray = null;
        if (priceJson.containsKey(KEY_PRICE_CONSISTENCY_TO)) {
            toArray = priceJson.getJSONArray(KEY_PRICE_CONSISTENCY_TO);
            if (toArray != null) {
                toSize = toArray.size();
            }
        }
        if (toSize == 0) {
            return CODE_PRICE_CONSISTENCY_PARSE_TO_ERROR;
        }
        if (fromSize > 10 || toSize > 10) {
            return CODE_PRICE_CONSISTENCY_LIMIT_ERROR;
        }
        // Equal sizes pass both arrays unchanged; comparePrice still matches by skuId, so
        // unmatched entries come out as CHECK_NOT_MATCH.
        if (fromSize == toSize) {
            outResult.put(KEY_PRICE_CONSISTENCY_FROM, fromArray);
            outResult.put(KEY_PRICE_CONSISTENCY_TO, toArray);
        } else {
            // Unequal sizes keep only the matched pairs, so unmatched "to" entries send no
            // CHECK_NOT_MATCH event.
            JSONObject resultJson = findIntersection(fromArray, toArray, outResult);
            if (resultJson == null) {
                return CODE_PRICE_CONSISTENCY_COMPARE_ERROR;
            }
        }
        return CODE_PRICE_CONSISTENCY_SUCCESS;
    }

    /**
     * Sends one CheckParse event with the result code and, for a non-null payload, the whole
     * URL-encoded payload, even on success.
     */
    private void utCheckParse(int priceParseCode, JSONObject priceJson) {
        MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "PriceConsistency" +
                ".CheckParse");
        mrvUtHelper.addArg("checkPriceErrorCode", String.valueOf(priceParseCode));
        if (priceJson != null) {
            mrvUtHelper.addArg("checkPriceErrorInfo", encodePriceInfo(priceJson));
        }
        mrvUtHelper.send2();
    }

    /**
     * Sends one CheckPrice event with the status and the URL-encoded entries. The argument names
     * say Inconsistent even for a normal status. A null entry is left out, as happens for the
     * "from" side of CHECK_NOT_MATCH.
     */
    private void utCheckPrice(Integer checkPriceStatus, JSONObject toPriceJson, JSONObject fromPriceJson) {
        MrvUtHelper mrvUtHelper = MrvUtHelper.create(UT_PAGE_NAME, "PriceConsistency" +
                ".CheckPrice");
        if (checkPriceStatus != null) {
            mrvUtHelper.addArg("checkPriceStatus", String.valueOf(checkPriceStatus));
        }
        if (toPriceJson != null) {
            mrvUtHelper.addArg("InconsistentToInfo", encodePriceInfo(toPriceJson));
        }
        if (fromPriceJson != null) {
            mrvUtHelper.addArg("InconsistentFromInfo", encodePriceInfo(fromPriceJson));
        }
        mrvUtHelper.send2();
    }
}
