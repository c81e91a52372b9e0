/*
 * Holds a map of channels keyed by name; ViewEngine creates one manager per engine.
 */
package com.zalnotra.android.ug.ultron.message;

import java.util.HashMap;

public final class MessageManager {

    private final HashMap<String,Object> channels = new HashMap<>();

}
