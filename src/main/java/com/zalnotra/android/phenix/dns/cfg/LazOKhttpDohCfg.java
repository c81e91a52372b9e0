package com.zalnotra.android.phenix.dns.cfg;

public class LazOKhttpDohCfg {
}
