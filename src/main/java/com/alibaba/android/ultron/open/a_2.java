// The project's Ultron component interceptor (obfuscated a_2): rewrites the parsed component
// list.
package com.alibaba.android.ultron.open;

import com.alibaba.android.ultron.component.Component;

import java.util.List;

public interface a_2 {
    /**
     * The returned list is the result; it may be the given list edited in place, or a new one.
     */
    List<Component> execute(List<Component> components);
}
