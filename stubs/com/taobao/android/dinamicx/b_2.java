// Stand-in for DinamicX's abstract event handler (obfuscated b_2): the base class of the
// project's template event handlers. Both steps do nothing unless the project overrides them.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class b_2 implements s_2 {
    public b_2() {
    }

    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
    }

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
    }
}
