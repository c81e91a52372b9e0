// Stands in for com.taobao.android.searchbaseframe.net.impl.MtopNetRequest of the search base frame: one gateway
// request: its API (name, version, alias), its parameters and its options (method, session, ecode).
package com.taobao.android.searchbaseframe.net.impl;

public class MtopNetRequest extends com.taobao.android.searchbaseframe.net.NetRequest {
    public MtopNetRequest() {
    }

    /** An API: name, version and an alias (the name when none is given). */
    public static class Api {
        public String api;
        public String version;
        public String alias;

        public Api() {
        }

        public Api(String api, String version, String alias) {
            this.api = api;
            this.version = version;
            this.alias = alias != null ? alias : api;
        }
    }

    /** Request options. */
    public static class Option {
        public mtopsdk.mtop.domain.MethodEnum method = mtopsdk.mtop.domain.MethodEnum.GET;
        public boolean needSession;
        public boolean needEcode;
    }

    public Api api;
    public java.util.Map<String, String> params;
    public Option options;
}
