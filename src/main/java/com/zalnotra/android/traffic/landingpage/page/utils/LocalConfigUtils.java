/*
 * Lazily builds and caches localized text for a slow-network toast and for voucher collection
 * results. The language subtag is read from I18NMgt when each getter first runs. Each getter
 * builds its text holder once and returns that same object on every later call.
 */
package com.zalnotra.android.traffic.landingpage.page.utils;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

public class LocalConfigUtils {

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static LocalConfigUtils instance;
    private VoucherConfigText voucherConfig;
    private ToastConfigText toastConfig;

    /**
     * 抵扣券%折扣 角标样式
     */
    public String DISCOUNT_PERCENT_BG_URL = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01BtHFnl1cyuFxvjwuD_!!6000000003670-2-tps-116-48.png";

    private LocalConfigUtils() {

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static LocalConfigUtils getInstance() {
        if (instance == null) {
            synchronized (LocalConfigUtils.class) {
                if (instance == null) {
                    instance = new LocalConfigUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The holder is stored in the field before the language is checked, so even the English
     * fallback is cached. A language change after the first call is not picked up.
     */
    public final ToastConfigText getToastConfig() {
        if (toastConfig != null) {
            return toastConfig;
        }
        toastConfig = new ToastConfigText();

        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        String subtag = i18NMgt.getENVLanguage().getSubtag();
        // A null or empty subtag keeps the English text set by the ToastConfigText field
        // initializer.
        if (TextUtils.isEmpty(subtag)) {
            return toastConfig;
        }
        // Any subtag not listed here, such as "en", leaves the English default unchanged.
        switch (subtag) {
            case "th":
                toastConfig.toastNetSlow = "\u0e04\u0e27\u0e32\u0e21\u0e40\u0e23\u0e47\u0e27\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22\u0e1b\u0e31\u0e08\u0e08\u0e38\u0e1a\u0e31\u0e19\u0e0a\u0e49\u0e32\u0e41\u0e25\u0e30\u0e21\u0e35\u0e04\u0e27\u0e32\u0e21\u0e1e\u0e22\u0e32\u0e22\u0e32\u0e21\u0e17\u0e35\u0e48\u0e08\u0e30\u0e42\u0e2b\u0e25\u0e14";
                break;
            case "id":
                toastConfig.toastNetSlow = "Kecepatan jaringan saat ini lambat, dan upaya sedang dilakukan untuk memuatnya";
                break;
            case "vi":
                toastConfig.toastNetSlow = "Các hiện tại tốc độ mạng là chậm, và những nỗ lực đang được thực hiện để tải nó";
                break;
            case "ms":
                toastConfig.toastNetSlow = "Kelajuan rangkaian semasa adalah perlahan, dan usaha sedang dibuat untuk memuatkannya";
                break;
        }
        return toastConfig;
    }

    /**
     * Holds the toast text; a fresh instance always starts with the English message.
     */
    public static class ToastConfigText {

        public String toastNetSlow = "The current network speed is slow, and efforts are being made to load it";
    }

    /**
     * Works like getToastConfig, but the language is read before the holder is created and cached.
     */
    public final VoucherConfigText getVoucherConfig() {
        if (voucherConfig != null) {
            return voucherConfig;
        }
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        String subtag = i18NMgt.getENVLanguage().getSubtag();
        voucherConfig = new VoucherConfigText();
        // Default value
        voucherConfig.collectSuccessTip = "Voucher successfully collected!Use it now!";
        voucherConfig.CollectVoucherError = "Oops, failed to collect the voucher.";

        if (TextUtils.isEmpty(subtag)) {
            return voucherConfig;
        }

        // Only these four subtags replace the defaults; any other keeps the English pair.
        switch (subtag) {
            case "th":
                // Some localized success tips contain a </br> tag, which the English default does
                // not, so the display must cope with that markup.
                voucherConfig.collectSuccessTip = "รวบรวมไปยังบัญชีของคุณเรียบร้อยแล้ว!</br> ไปใช้เลย!";
                voucherConfig.CollectVoucherError = "\u0e2d\u0e38\u0e4a\u0e1b\u0e2a\u0e4c \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e23\u0e27\u0e1a\u0e23\u0e27\u0e21\u0e04\u0e39\u0e1b\u0e2d\u0e07\u0e44\u0e14";
                break;
            case "id":
                voucherConfig.collectSuccessTip = "Berhasil dikumpulkan ke akun Anda!</br>Gunakan sekarang!";
                voucherConfig.CollectVoucherError = "Ups, gagal mengumpulkan voucher.";
                break;
            case "vi":
                voucherConfig.collectSuccessTip = "Đã thêm vào tài khoản thành công!</br> Sử dụng ngay!";
                voucherConfig.CollectVoucherError = "Rất tiếc, không thể thu thập voucher.";
                break;
            case "ms":
                voucherConfig.collectSuccessTip = "kejayaan";
                voucherConfig.CollectVoucherError = "Op, gagal mengumpul baucar.";
                break;
        }
        return voucherConfig;
    }

    /**
     * Plain holder for the two voucher messages; its fields are filled in by getVoucherConfig.
     */
    public static class VoucherConfigText {

        public String collectSuccessTip;
        public String CollectVoucherError;
    }
}
