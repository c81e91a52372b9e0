/*
 * Voucher section data whose init turns the start and end timestamp strings into display strings
 * in the pattern dd/MM/yy HH:mm. The strings are read as milliseconds since the epoch. One
 * formatter is shared by every instance and is created on the first init with the default locale
 * of that moment. The two *Format fields stay null until init runs.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoucherBean extends SectionModel {
    public String voucher_bg = "https://img.cdn.example/g/tps/tfs/TB1TB7XbZieb18jSZFvXXaI3FXa-702-220.png";
    public String spreadId;
    public String voucherId;
    public String sellerId;
    public String mlpVoucherType;
    public String voucherType;
    public String discountType;
    public String timeline;
    public String discountValue;
    public String minOrderAmountText;
    public static class DiscountBtn implements Serializable{
        public String title;
        public String unitPattern;
        public String url;
        public String value;
        public String text;
    }
    public DiscountBtn discountBtn;
    public String shopName;
    public boolean isFreeShipping;
    public String shopLogo;
    public boolean canApply;
    public String title;
    public String trackInfo;
    public String clickTrackInfo;
    public String status_collect_icon = "https://img.cdn.example/g/tps/tfs/TB1qEHhfRFR4u4jSZFPXXanzFXa-203-108.png";
    public boolean hasCollected = false;
    public String startTimestamp;
    public String endTimestamp;
    public String startTimestampFormat;
    public String endTimestampFormat;
    /**
     * Because the formatter is static, it keeps the locale and time zone that were the defaults
     * when it was created.
     */
    private static SimpleDateFormat dateFormat;

    @Override
    public void init() {
        super.init();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
        }
        // Null or empty input gives 0. A value that Long.parseLong rejects, such as "abc", throws;
        // the exception is caught and the value also stays 0, so the string shows the epoch start.
        long startTime = 0;
        if (TextUtils.isEmpty(startTimestamp)) {
            startTime = 0;
        } else {
            try {
                startTime = Long.parseLong(startTimestamp);
            } catch (Throwable ignored) {
            }
        }
        startTimestampFormat = dateFormat.format(new Date(startTime));
        // The end time follows the same rules as the start time.
        long endTime = 0;
        if (TextUtils.isEmpty(endTimestamp)) {
            endTime = 0;
        } else {
            try {
                endTime = Long.parseLong(endTimestamp);
            } catch (Throwable ignored) {
            }
        }
        endTimestampFormat = dateFormat.format(new Date(endTime));
    }
}
