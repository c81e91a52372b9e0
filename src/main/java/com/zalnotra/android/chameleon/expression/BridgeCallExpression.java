package com.zalnotra.android.chameleon.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Template function that calls native code: args[0] names a bridge function registered with
 * {@link #register}, which gets the remaining arguments; its answer is the value. Null for an
 * unknown name.
 */
public class BridgeCallExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    /** A native function that templates can call by name. */
    public interface BridgeFunction {
        Object call(Object[] args, DXRuntimeContext context);
    }

    /**
     * Shared by every instance. The concurrent map lets register and unregister run while
     * evaluations look names up.
     */
    private static final Map<String, BridgeFunction> FUNCTIONS = new ConcurrentHashMap<>();

    /**
     * A null name or function is ignored, since the map cannot hold nulls.
     */
    public static void register(String name, BridgeFunction function) {
        if (name != null && function != null) {
            FUNCTIONS.put(name, function);
        }
    }

    public static void unregister(String name) {
        if (name != null) {
            FUNCTIONS.remove(name);
        }
    }

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        // The name is matched as text, so a number 5 finds the function registered as "5".
        BridgeFunction function = FUNCTIONS.get(String.valueOf(args[0]));
        if (function == null) {
            return null;
        }
        // The bridge name is not passed on; with only a name the function gets an empty array.
        Object[] rest = new Object[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        return function.call(rest, context);
    }
}
