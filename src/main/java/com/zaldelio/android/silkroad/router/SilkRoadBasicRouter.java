/*
 * Base class for routers, giving each instance its own public map from integer keys to
 * SilkRoadComponent objects.
 */
package com.zaldelio.android.silkroad.router;

import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

import java.util.HashMap;
import java.util.Map;

public abstract class SilkRoadBasicRouter
{
    public Map<Integer, SilkRoadComponent> STASH = new HashMap<>();
}
