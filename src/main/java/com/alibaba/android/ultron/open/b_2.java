// The project's Ultron component listener (obfuscated b_2): told of a parsed component.
package com.alibaba.android.ultron.open;

import com.alibaba.android.ultron.component.Component;

public interface b_2 {
    /**
     * Returns nothing, so a listener can read or change the component but not replace it.
     */
    void a(Component component);
}
