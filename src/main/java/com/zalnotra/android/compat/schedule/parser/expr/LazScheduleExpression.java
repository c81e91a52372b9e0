/*
 * Parses schedule expression strings into objects that can be evaluated, and holds the static
 * lookup tables those objects read. parse tries each subclass factory in turn, and each factory
 * accepts only its own prefix, such as "@url." or "@client2.". parse returns the first match, or
 * null. No prefix is a prefix of another, so at most one factory accepts a given string and the
 * order of tries does not change the result. Every expression shares the params and clientMap
 * tables, which putParams and registerClient fill; an entry must be added before evaluation for it
 * to be seen.
 */
package com.zalnotra.android.compat.schedule.parser.expr;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.client.ScheduleModule;
import com.zalnotra.android.compat.schedule.parser.expr.abtest.AbTestExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.IntentExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.OriginalUrlExpression;
import com.zalnotra.android.compat.schedule.parser.expr.nav.UrlExpression;
import com.zalnotra.android.compat.schedule.parser.expr.other.Client2Expression;
import com.zalnotra.android.compat.schedule.parser.expr.other.ClientExpression;

import java.util.HashMap;

/**
 * 表达式：@[client,client2] , @[url,intent,orig_url], @[utabtest]
 */
public abstract class LazScheduleExpression {
    private static final HashMap params = new HashMap<>();
    /**
     * Registered modules keyed by module name; registering another module under the same name
     * replaces the earlier one.
     */
    private static final HashMap clientMap = new HashMap<>();

    public int type;
    public String expression;

    /*
     * 计算表达式的值
     */
    public abstract Object evaluate(CalculContext context);

    /**
     * @param expression 表达式
     * @return 表达式，否无可用表达式，则返回null
     */
    public static LazScheduleExpression parse(String expression, Object... objects) {
        if (TextUtils.isEmpty(expression)){
            return null;
        }

        LazScheduleExpression e = UrlExpression.create(expression);
        if (e == null) {
            e = OriginalUrlExpression.create(expression);
        }

        if (e == null) {
            e = IntentExpression.create(expression);
        }

        if (e == null) {
            e = AbTestExpression.create(expression);
        }

        if (e == null) {
            e = ClientExpression.create(expression);
        }

        if (e == null) {
            e = Client2Expression.create(expression);
        }

        return e;
    }

    /**
     * Returns null for an empty name and for a name that was never registered.
     */
    public static final ScheduleModule getClient(String moduleName){
        if (!TextUtils.isEmpty(moduleName)){
            return (ScheduleModule)clientMap.get(moduleName);
        }
        return null;
    }

    /**
     * The result is the version reported by the module registered under moduleName, or null when
     * no such module is registered.
     */
    protected static String getClientValue(String moduleName, String key) {
        ScheduleModule module = getClient(moduleName);
        if (module != null) {
            return module.getModuleVersion();
        }
        return null;
    }

    protected static Object getParam(String key) {
        if (key != null) {
            return  params.get(key);
        } else {
            return null;
        }
    }

    /**
     * Copies the entries into the shared table; an empty map leaves it unchanged.
     */
    public static void putParams(HashMap iParams) {
        if (!iParams.isEmpty())
            params.putAll(iParams);
    }

    public static void registerClient(ScheduleModule module) {
        if (module != null && !TextUtils.isEmpty(module.getModuleName()))
            clientMap.put(module.getModuleName(),module);
    }

}
