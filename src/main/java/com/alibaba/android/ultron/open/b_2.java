// The project's Ultron component listener (obfuscated b_2): told of a parsed component. Kept
// with the first commit's Ultron code since it names its Component.
package com.alibaba.android.ultron.open;

import com.alibaba.android.ultron.component.Component;

public interface b_2 {
    /**
     * Called with one parsed component; returns nothing.
     */
    void a(Component component);
}
