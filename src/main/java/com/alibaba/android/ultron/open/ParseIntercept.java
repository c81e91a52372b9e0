// The project's Ultron parse interceptor: rewrites the parsed component list.
package com.alibaba.android.ultron.open;

import com.alibaba.android.ultron.component.Component;

import java.util.List;

/**
 * Adds nothing to a_2: execute repeats its signature, so one implementation satisfies both types.
 */
public interface ParseIntercept extends a_2 {
    List<Component> execute(List<Component> components);
}
