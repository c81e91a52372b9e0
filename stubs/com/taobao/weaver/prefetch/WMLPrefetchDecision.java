// Stand-in for Weaver's WMLPrefetchDecision: a prefetch handler's answer for a page.
package com.taobao.weaver.prefetch;

public class WMLPrefetchDecision {
    public PrefetchType status = PrefetchType.NOT_SUPPORTED;
    public String externalKey;
}
