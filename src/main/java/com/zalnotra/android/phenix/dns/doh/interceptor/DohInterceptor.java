package com.zalnotra.android.phenix.dns.doh.interceptor;

public interface DohInterceptor {
}
