/*
 * Plain holder for a main domain, a sub domain and a prefix, kept in public mutable fields.
 */
package com.alvavia.android.payment.core.domain;

public class DomainConfig {
    public String mainDomain;// 主域名
    public String subDomain;// 子域名
    public String prefix;// 前缀
}
