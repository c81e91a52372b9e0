/*
 * serves three expression functions chosen by the constructor's kind: writing out a JSONArray
 * argument as JSON text, working out a container height for a promotion scenario from its voucher
 * data, and passing a single argument straight through. The height branch returns Integer, Float
 * or Double depending on the path taken, so callers receive mixed numeric types.
 */
package com.zalnotra.aios.base.dinamic.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.LogUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

public final class VoucherHeightParser extends a_2 {
        public final int kind;

        @Override
        public final String b() {
            switch(this.kind) {
                case 2:
                    // only kind 2 has a string here; other kinds give null.
                    return "else";
                default:
                    return null ;
            }
        }

        @Override
        public final Object c(Object[] objArray, DXRuntimeContext dXRuntimeContext) {
            switch(this.kind) {
                case 0:
                    // a missing or non-array first argument is logged and gives null.
                    if (objArray == null || objArray.length == 0) {
                        LogUtils.debug("DXDataParserLazAIOSArrayToJsonString", "evalWithArgs args null");
                    } else if (objArray[0] instanceof JSONArray) {
                        return ((JSONArray)objArray[0]).toJSONString();
                    } else {
                        LogUtils.debug("DXDataParserLazAIOSArrayToJsonString", "evalWithArgs args type is error");
                    }
                    return null;
                case 1:
                    // needs a non-empty scenario string and a JSONObject of voucher data;
                    // otherwise, or with fewer than two arguments, the height is Integer 0.
                    if (objArray != null && objArray.length >= 2) {
                        if (!(objArray[0] instanceof String) || TextUtils.isEmpty((String)objArray[0])) {
                            return 0;
                        }

                        if (!(objArray[1] instanceof JSONObject)) {
                            return 0;
                        }

                        String horizontalScrollContainerHeightType = "processHeight";

                        JSONObject voucherData = (JSONObject)objArray[1];
                        // the style's layoutHeightType is read only when benefitRenderContent and
                        // renderContent both exist at the top level; otherwise the type stays
                        // "processHeight", and a style without that key makes it null, which takes
                        // the non-normal heights below.
                        if (voucherData.getJSONObject("benefitRenderContent") != null && voucherData.getJSONObject("renderContent") != null) {
                            JSONObject voucherStyleInfo = voucherData.getJSONObject("voucherStyleInfo");
                            if (voucherStyleInfo != null) {
                                horizontalScrollContainerHeightType = voucherStyleInfo.getString("layoutHeightType");
                            }
                        }

                        int horizontalScrollContainerHeight = 0;
                        String bizScenario = (String)objArray[0];

                        // an unknown scenario matches no case and keeps the height at 0.
                        switch(bizScenario) {
                            case "zaldelio_biz_promotion_coupon_normal":
                                // normal coupons are 97 with "normalHeight" and 102 with any other
                                // type.
                                if (TextUtils.equals("normalHeight", horizontalScrollContainerHeightType)) {
                                    horizontalScrollContainerHeight = 97;
                                } else {
                                    horizontalScrollContainerHeight = 102;
                                }
                                break;
                            case "zaldelio_biz_promotion_coupon_large":
                                // large coupons are 108 with "normalHeight"; any other type
                                // returns the Double 122.5 at once.
                                if (TextUtils.equals("normalHeight", horizontalScrollContainerHeightType)) {
                                    horizontalScrollContainerHeight = 108;
                                } else {
                                    return 122.5;
                                }
                                break;
                            case "zaldelio_promotion_voucher_bundle_v3":
                                // the count comes from
                                // benefitRenderContent.renderContent.voucherList; a missing or
                                // empty level at any step leaves it at 0.
                                int originalVoucherCount = 0;
                                if (!voucherData.isEmpty()) {
                                    JSONObject benefitRenderContent = voucherData.getJSONObject("benefitRenderContent");
                                    if (benefitRenderContent != null && !benefitRenderContent.isEmpty()) {
                                        JSONObject renderContent = benefitRenderContent.getJSONObject("renderContent");
                                        if (renderContent != null && !renderContent.isEmpty()) {
                                            JSONArray voucherList = renderContent.getJSONArray("voucherList");
                                            if (voucherList != null && !voucherList.isEmpty()) {
                                                originalVoucherCount = voucherList.size();
                                            }
                                        }
                                    }
                                }
                                // no vouchers gives 0.0F, and one gives 65; n vouchers stack at 65
                                // each with a gap of 10 between them, so 3 give 65*3 + 2*10 = 215,
                                // returned as a Float.
                                if (originalVoucherCount == 0) {
                                    return 0.0F;
                                }
                                if (originalVoucherCount == 1) {
                                    horizontalScrollContainerHeight = 65;
                                } else if (originalVoucherCount >= 2) {
                                    horizontalScrollContainerHeight = 65 * originalVoucherCount + (originalVoucherCount - 1) * 10;
                                }
                                return (float) horizontalScrollContainerHeight;
                            // ticket bars use 124, and redeem returns the Double 68.5.
                            case "zaldelio_biz_promotion_ticketbar":
                                horizontalScrollContainerHeight = 124;
                                break;
                            case "zaldelio_biz_promotion_redeem":
                                return 68.5;
                        }

                        return horizontalScrollContainerHeight;
                    } else {
                        return 0;
                    }
                default:
                    // exactly one argument is returned unchanged; any other count gives null.
                    return objArray != null && objArray.length == 1 ? objArray[0] : null;
            }
        }

        public VoucherHeightParser(int kind) {
            this.kind = kind;
        }
    }
