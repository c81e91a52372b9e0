/*
 * Plain holder for a shop's voucher block: a title, a subtitle and the vouchers as raw JSON
 * objects.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ShopVoucher implements Serializable {
    public String subTitle;
    public List<JSONObject> voucherList;
    public String title;
}
