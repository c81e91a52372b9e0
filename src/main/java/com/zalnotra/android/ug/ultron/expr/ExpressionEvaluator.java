/*
 * Replaces @{path} expressions in strings with values taken from a JSON model, using the Dinamic
 * tokenizer and DinamicASTBuilder. evaluate is the entry point. It calls resolve, which walks the
 * value recursively: each String goes through evaluateExpression, and each JSONObject and
 * JSONArray is rebuilt from a clone whose members are replaced by their resolved values. When the
 * class loads, an ExpressionFunctions instance is passed to the parser class before any evaluation
 * runs. Any Throwable inside evaluateExpression is swallowed, and the original string is returned
 * unchanged.
 */
package com.zalnotra.android.ug.ultron.expr;

import android.taobao.windvane.util.k_2;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.Config;
import com.taobao.android.dinamic.expression.parser.f_2;
import com.taobao.android.dinamic.expressionv2.DinamicASTBuilder;
import com.taobao.android.dinamic.expressionv2.DinamicASTNode;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.view.ViewResult;

import java.util.Objects;

/**
 * @descr 字符串表达式替换 类似：this is @{msg}
 */
public final class ExpressionEvaluator {

    static {
        // Any Throwable from this call is ignored, so class loading still succeeds.
        try {
            f_2.c(new ExpressionFunctions());
        } catch (Throwable th) {
        }

        // Runs only in debug builds: at class load it evaluates a sample model with well-formed
        // and malformed expressions, including a map of expression strings.
        if (Config.DEBUG) {
            JSONObject model = new JSONObject();
            JSONObject mtop = k_2.a("api", "www.baidu.com");
            mtop.put("time", Integer.valueOf(2));
            model.put("mtop", mtop);

            Objects.toString(ExpressionEvaluator.evaluate(model, "{mtop.api}"));//完全错误的
            Objects.toString(ExpressionEvaluator.evaluate(model, "@mtop.api}"));//完全错误的
            Objects.toString(ExpressionEvaluator.evaluate(model, "@{mtop.api"));//完全错误的
            Objects.toString(ExpressionEvaluator.evaluate(model, "@mtop.api"));//完全错误的
            Objects.toString(ExpressionEvaluator.evaluate(model, "@{mtop.api}"));//格式完全正确
            Objects.toString(ExpressionEvaluator.evaluate(model, "@{mtop.time}"));//返回 mtop.time
            Objects.toString(ExpressionEvaluator.evaluate(model, "this is @{mtop.api} @{mtop.time}"));
            Objects.toString(ExpressionEvaluator.evaluate(model, "thisis@{mtop.api}@{mtop.time}"));
            Objects.toString(ExpressionEvaluator.evaluate(model, "thisis@{mtop.api@{mtop.time}"));

            final JSONObject map = new JSONObject();
            map.put("api", "@{mtop.api}");
            map.put("time", "@{mtop.time}");
            Objects.toString(evaluate(model, map));
        }
    }

    /**
     * Dispatches on type. Strings are evaluated, objects and arrays are cloned and each member is
     * resolved recursively, and anything else (numbers, booleans, null) is returned as is.
     * Example: {"a":"@{mtop.api}","n":3} yields a copy where a holds the evaluated value and n
     * stays 3. The result can be null because evaluateExpression can return null.
     */
    @Nullable
    private static Object resolve(Object value, JSONObject model) {
        if (value instanceof String) {
            value = evaluateExpression((String) value, model);
            return value;
        } else if (value instanceof JSONObject) {
            // Only existing keys are overwritten inside the loop, so the key set being iterated
            // keeps its size.
            JSONObject cloneJsonObject = (JSONObject) ((JSONObject) value).clone();
            for (String key : cloneJsonObject.keySet()) {
                Object object = cloneJsonObject.get(key);
                cloneJsonObject.put(key, resolve(object, model));
            }
            return cloneJsonObject;
        } else if (value instanceof JSONArray) {
            JSONArray jsonArray = ((JSONArray) value).clone();
            for (int i = 0; i < jsonArray.size(); i++) {
                Object object = jsonArray.get(i);
                jsonArray.set(i, resolve(object, model));
            }
            return jsonArray;
        } else {
            return value;
        }
    }

    /**
     * Builds a DinamicParams with the model and a ViewResult named "default", tokenizes the
     * expression, builds an AST from the tokens and takes the value from its root node.
     */
    private static Object evaluateExpression(String expression, JSONObject model) {
        // Starts as the input string, so an exception anywhere below returns the expression
        // unchanged.
        Object result = expression;
        try {
            final DinamicParams.a_2 paramsBuilder = new DinamicParams.a_2();
            paramsBuilder.h();
            paramsBuilder.i("default");
            paramsBuilder.k(new ViewResult("default"));
            paramsBuilder.j(model);
            paramsBuilder.g(model);
            com.taobao.android.dinamic.log.a_2.a = true;
            final DinamicParams params = paramsBuilder.f();

            final int type = ExpressionProcessor.DEFAULT_TYPE;
            final Pair tokens = com.taobao.android.dinamic.expressionv2.d_2.a(expression);
            Object resolve = null;
            // The three outcomes differ. If tokenizing yields null, the expression comes back
            // unchanged. If the builder returns no root, the expression also comes back unchanged.
            // If a root exists but its value is null or the marker, null is returned rather than
            // the text.
            if (tokens != null) {
                final DinamicASTBuilder dinamicASTBuilder = new DinamicASTBuilder();
                dinamicASTBuilder.setDinamicParams(params);
                final DinamicASTNode rootNode = dinamicASTBuilder.a(tokens);

                if (rootNode != null) {
                    Object value = rootNode.c();

                    // null or the library's marker value leaves the result null
                    if (value != null && value != com.taobao.android.dinamic.b_2.a) {
                        resolve = value;
                    }
                } else {
                    com.taobao.android.dinamic.log.a_2.f("build AST Tree error!");
                    resolve = expression;
                }
            } else {
                com.taobao.android.dinamic.log.a_2.f("token error!");
                resolve = expression;
            }

            com.taobao.android.dinamic.log.a_2.a = false;

            result = resolve;
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * data is the model and value may be a string, a JSONObject, a JSONArray or any other object.
     * Non-string scalars pass through untouched. The elapsed time is measured around resolve, and
     * calls slower than 20 ms are singled out.
     */
    public static Object evaluate(JSONObject data, Object value) {
        long start = System.currentTimeMillis();
        Object result = resolve(value, data);
        if (System.currentTimeMillis() - start > 20) {
            Objects.toString(value);
        }
        return result;
    }
}
