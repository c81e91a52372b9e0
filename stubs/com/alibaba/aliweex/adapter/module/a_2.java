// Stand-in for AliWeex's page host interface (com.alibaba.aliweex.adapter.module.a_2): a context
// that can reload its Weex page (reload) or replace it (a).
package com.alibaba.aliweex.adapter.module;

public interface a_2 {
    void reload();

    void a();
}
