package com.zalnotra.android.phenix.dns.doh;

/**
 * Why a lookup did not (or did) go through DNS over HTTPS. The code is reported as the lookup's
 * fail reason; DohDefault means DoH was used.
 */
public enum LazDohDowngrade {
    DohDefault(0),
    DohCfgClosed(1),
    DohDowngradeFlag(2),
    DohMatchHostBlackList(3),
    DohMissMatchHostWhiteList(4),
    DohException(5),
    DohDnsInstanceException(6),
    DohKnown(7);

    /**
     * This number is what gets reported, not the ordinal. New values need a code of their own.
     */
    public final int code;

    LazDohDowngrade(int code) {
        this.code = code;
    }
}
