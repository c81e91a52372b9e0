/*
 * Turns template strings and whole JSON trees into concrete values. The public entry points strip
 * the double braces, and resolveToken then routes the inner token by its prefix to the DataScope,
 * the current component, the DslDataResolver or a stored calc definition. Conditions written as
 * "left op right" are split on the first matching symbol in a fixed priority list. The sides are
 * then compared as text, as emptiness, as ints or by containment, and "complex." tokens pick the
 * first branch whose condition holds. The component given to setComponent is shared state that
 * every later store. and component.$ lookup reads, so it must be set before resolving values that
 * depend on it. Most entry points swallow exceptions and fall back to the input, an empty string,
 * 0 or false.
 */
package com.zalnotra.android.xrender.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.CalcDsl;
import com.zalnotra.android.xrender.utils.json.JSONPathCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves "{{...}}" template expressions against the data scope and the current component.
 */
public final class DynamicDataParser implements ParserContract {
    /**
     * Token prefixes checked by resolveToken once the braces are removed; each prefix is stripped
     * before its key is used, so "store.name" looks up "name".
     */
    private static final String STORE_KEY = "store.";

    private static final String VAR_KEY = "var.";

    private static final String FLAT_ITERATOR_KEY = "flatIterator.";
    private static final String ITERATOR_KEY = "iterator.";
    private static final String COMPLEX_LAYER = "complex.";
    private static final String COMPONENT_METHOD = "component.$";
    private static final String CALC_KEY = "calc.";

    private static final String EMPTY_STRING = "";
    /**
     * Under store., this exact key yields the current component's layout position instead of a
     * value from the scope.
     */
    private static final String DOLLAR_ITEM_INDEX = "$itemIndex";

    /**
     * Symbols matched exactly against CalcDsl.op to pick an operator in calculate.
     */
    private static final String OP_ADD = "+";
    private static final String OP_SUB = "-";
    private static final String OP_MUL = "*";
    private static final String OP_DIV = "/";

    /**
     * Scope holding data, locals, vars and calc definitions; putValue, putJson and putJsonMap
     * write into it, and resolveToken reads from it.
     */
    @NonNull
    private final DataScope context;

    /**
     * Handles iterator. and flatIterator. tokens; it is built with both the scope and this parser.
     */
    @NonNull
    private final DslDataResolver iterators;
    /**
     * Component read by store. and component.$ tokens; while it is null, store. falls back to the
     * scope and component.$ gives an empty string.
     */
    @Nullable
    private IComponent component;
    /**
     * Operator list built on the first call to calculate and reused afterwards.
     */
    @NonNull
    private ArrayList operators;

    public DynamicDataParser(@NonNull InstanceContext context) {
        this(new DataScope(context));
    }

    public DynamicDataParser(@NonNull DataScope context) {
        this.context = context;
        this.iterators = new DslDataResolver(context, this);
    }

    /**
     * Condition list built on the first call to evaluateCondition; its order decides which symbol
     * splits a token.
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    private ArrayList conditions;

    /**
     * Only the two ends are checked, so "{{a}} and {{b}}" also passes, and its inner token becomes
     * "a}} and {{b".
     */
    private static boolean isExpression(@Nullable String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return key.startsWith("{{") && key.endsWith("}}");
    }

    /**
     * Strings go through parseTemplate, so they come back as strings even when an expression
     * yields a number or JSON; nested objects and arrays recurse, and any other value is returned
     * unchanged.
     */
    @Nullable
    private Object resolveValue(@Nullable Object value) {
        if (value instanceof String) {
            return parseTemplate((String) value);
        }
        if (value instanceof JSONObject) {
            return resolveJsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return resolveJsonArray((JSONArray) value);
        }
        return value;
    }

    /**
     * If resolution throws, the raw template is passed to TradeUtils.parseIntObject instead, with
     * 0 as its first argument.
     */
    public int parseInt(String template) {
        Object value = template;
        try {
            value = this.resolveExpression(template);
        } catch (Exception e) {
            // Ignore
        }
        return TradeUtils.parseIntObject(0, value);
    }

    /**
     * Unlike parseTemplate, this returns the resolved object itself, such as a JSONArray from an
     * iterator token; unbraced text and a lookup that throws both yield the key as given.
     */
    @Nullable
    public Object resolveObject(@Nullable String key) {
        Object value = key;
        try {
            value = this.resolveExpression(key);
        } catch (Exception e) {
            // Ignore
        }
        return value;
    }

    /**
     * Copies the literal text between matches and replaces each match with its resolved value,
     * with null becoming empty; any exception makes the whole result empty.
     */
    @NonNull
    public String parseTemplate(String template) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        try {
            Pattern pattern = Pattern.compile("");
            Matcher matcher = pattern.matcher(template);
            int lastIndex = 0;
            StringBuilder builder = new StringBuilder();
            while (matcher.find()) {
                int start = matcher.start();
                if (lastIndex < start) {
                    builder.append(template.substring(lastIndex, start));
                }
                lastIndex = matcher.end();
                Object value = resolveExpression(matcher.group());
                builder.append(value != null ? value.toString() : "");
            }
            // lastIndex stays 0 when no match ended past the start, and then the original template
            // is returned instead of the builder.
            if (lastIndex > 0) {
                if (lastIndex < template.length()) {
                    builder.append(template.substring(lastIndex));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return template;
    }

    /**
     * Same fallback as resolveObject, but the result is always text; a null result, such as a
     * missing store. value, becomes an empty string.
     */
    public String parseString(String template) {
        Object value = template;
        try {
            value = this.resolveExpression(template);
        } catch (Exception e) {
            // Ignore
        }
        return value != null ? value.toString() : "";
    }

    /**
     * Builds a new object rather than editing the input; keys are copied as they are and only the
     * values are resolved.
     */
    @Nullable
    public JSONObject resolveJsonObject(@Nullable JSONObject input) {
        if (input == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        for (Map.Entry<String, Object> entry : input.entrySet()) {
            result.put(entry.getKey(), this.resolveValue(entry.getValue()));
        }
        return result;
    }

    /**
     * Array counterpart of resolveJsonObject; element order is kept.
     */
    @Nullable
    private JSONArray resolveJsonArray(@Nullable JSONArray input) {
        if (input == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < input.size(); i++) {
            Object value = input.get(i);
            result.add(this.resolveValue(value));
        }
        return result;
    }

    /**
     * Strips the outer braces, then either resolves the token directly or, for complex., walks a
     * JSON array of "condition?:value" strings and returns the value of the first entry whose
     * condition holds. "else" matches unconditionally, so it works as a default only when placed
     * last. Example: complex.["store.n>5?:big","else?:small"] with n = 3 finds 3>5 false and
     * returns resolveToken("small"), which is the literal "small".
     */
    private Object resolveExpression(String key) {
        if (!isExpression(key)) {
            return key;
        }
        String token = key.substring(2, key.length() - 2); // {{ }}

        if (TradeUtils.startsWithPrefix(token, COMPLEX_LAYER)) {
            token = token.substring(COMPLEX_LAYER.length()); // remove complex.
            try {
                JSONArray jsonArray = JSON.parseArray(token);
                for (int i = 0; i < jsonArray.size(); i++) {
                    String str = jsonArray.getString(i);
                    // Entries without "?:" are skipped, and so is any entry that does not split
                    // into exactly two parts, such as "a?:" or one whose value itself contains
                    // "?:".
                    if (!TextUtils.isEmpty(str) && str.contains("?:")) {
                        String[] strings = str.split("\\?:");
                        if (strings == null) {
                            continue;
                        }
                        if (strings.length == 2) {
                            if ("else".equals(strings[0])) {
                                return resolveToken(strings[1]);
                            }
                            boolean booleanValue = evaluateCondition(strings[0]);
                            if (booleanValue) {
                                return resolveToken(strings[1]);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached when no entry matched or the array could not be parsed.
            return "";
        } else {
            return resolveToken(token);
        }
    }

    /**
     * The value comes first and the key second here, the reverse of putJson.
     */
    public void putValue(Object value, String key) {
        context.putLocal(value, key);
    }

    public void putJson(String key, JSON json) {
        context.putData(key, json);
    }

    public void putJsonMap(Map<String, JSON> jsonMap) {
        context.putAllData(jsonMap);
    }

    /**
     * Finds the operator whose symbol equals calcDsl.op, applies it to the left and right operand
     * strings, and turns the double result into text according to calcDsl.type; an op other than +
     * - * / yields an empty string.
     */
    private String calculate(CalcDsl calcDsl) {
        if (operators == null || operators.isEmpty()) {
            operators = new ArrayList();
            operators.add(new AddOperator());
            operators.add(new SubtractOperator());
            operators.add(new MultiplyOperator());
            operators.add(new DivideOperator());
        }

        for (Object iOperator : operators) {
            ArithmeticOperator operator = (ArithmeticOperator) iOperator;
            if (TextUtils.equals(calcDsl.op, operator.getSymbol())) {
                // apply resolves both operands first, so each may itself be a braced expression or
                // a nested calc object.
                double result = operator.apply(calcDsl.left, calcDsl.right);
                if ("".equals(calcDsl.type)) {
                    return Double.toString(result);
                } else if ("".equals(calcDsl.type)) {
                    return Float.toString((float) result);
                } else if ("".equals(calcDsl.type)) {
                    return Long.toString((long) result);
                } else {
                    return Integer.toString((int) result);
                }
            }
        }

        return EMPTY_STRING;
    }

    /**
     * Later store. and component.$ lookups, including those made inside conditions, read this
     * component until it is replaced.
     */
    public void setComponent(@Nullable IComponent component) {
        this.component = component;
    }

    /**
     * Prefixes are tested in a fixed order and the first match wins. A token with no known prefix
     * is scanned for calc. references; if it has none it is returned as is, which is how literal
     * operands such as "5" or "null" in conditions resolve to themselves.
     */
    @Nullable
    private Object resolveToken(String token) {
        if (TradeUtils.startsWithPrefix(token, STORE_KEY)) {
            String key = token.substring(STORE_KEY.length());
            Object value = null;
            if (!TextUtils.isEmpty(key)) {
                IComponent component = this.component;
                if (component != null) {
                    if (TextUtils.equals(key, DOLLAR_ITEM_INDEX)) {
                        value = component.getLayoutPosition();
                    } else if (key.startsWith("")) {
                        Object componentData = component.getItemData();
                        if (componentData != null) {
                            String jsonPath = UtTrackHelper.startBuilder("").append(key.substring(9)).toString();
                            try {
                                value = JSONPathCompat.eval(componentData, jsonPath);
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    }
                }
            }
            // A store. value found on the component wins; otherwise, including when no component
            // is set or the key is empty, the scope's lookupValue decides.
            return value != null ? value : context.lookupValue(key);
        } else if (TradeUtils.startsWithPrefix(token, "locale.")) {
            // 7, 8 and 4 are the lengths of "locale.", "country." and "app.", so only the key
            // after the prefix is passed on.
            return context.getLocalizedLabel(token.substring(7));
        } else if (TradeUtils.startsWithPrefix(token, "country.")) {
            return context.getCountryLabel(token.substring(8));
        } else if (TradeUtils.startsWithPrefix(token, "app.")) {
            return context.resolveSystemValue(token.substring(4));
        } else if (TradeUtils.startsWithPrefix(token, COMPONENT_METHOD)) {
            // An empty method key and a missing component both give an empty string rather than
            // null.
            String key = token.substring(COMPONENT_METHOD.length());
            if (TextUtils.isEmpty(key)) {
                return EMPTY_STRING;
            }
            if (this.component != null) {
                return this.component.getComponentValue(key);
            }
            return EMPTY_STRING;
        } else if (TradeUtils.startsWithPrefix(token, ITERATOR_KEY)) {
            return iterators.parseIterator(token);
        } else if (TradeUtils.startsWithPrefix(token, FLAT_ITERATOR_KEY)) {
            return iterators.expandFlat(token);
        } else if (TradeUtils.startsWithPrefix(token, VAR_KEY)) {

            // Var values are templates themselves and are expanded again through parseTemplate, so
            // a var can refer to other data; an unknown or empty var gives an empty string.
            String template = context.getVarScope(token.substring(VAR_KEY.length()));
            if (TextUtils.isEmpty(template)) {
                return EMPTY_STRING;
            }
            return parseTemplate(template);
        } else if (!TextUtils.isEmpty(token)) {
            // Each calc.<name> reference, with a name made of word characters and $, is replaced
            // by the calculated text of the CalcDsl stored under that name, and the surrounding
            // text is kept. Example: "calc.sum" with a stored op "+", left "2" and right "3"
            // computes 5.0 and formats it by its type.
            Pattern pattern = Pattern.compile("(calc\\.[\\w$0-9]+)");
            Matcher matcher = pattern.matcher(token);
            int lastIndex = 0;
            StringBuilder builder = new StringBuilder();
            while (matcher.find()) {
                int start = matcher.start();
                if (lastIndex < start) {
                    builder.append(token.substring(lastIndex, start));
                }
                lastIndex = matcher.end();
                String group = matcher.group();
                String key = group.substring(CALC_KEY.length());
                CalcDsl calcDsl = context.getCalcDsl(key);
                if (calcDsl != null && calcDsl.isValid()) {
                    builder.append(calculate(calcDsl));
                } else {
                    builder.append(token);
                }
            }
            // With no calc. reference, lastIndex stays 0 and execution falls through to return the
            // token unchanged.
            if (lastIndex > 0) {
                if (lastIndex < token.length()) {
                    builder.append(token.substring(lastIndex));
                }
                return builder.toString();
            }
        }
        return token;
    }


    /**
     * Only braced input is evaluated; plain text, null and any exception all give false.
     */
    public boolean evaluateBoolean(@Nullable String key) {
        if (!isExpression(key)) {
            return false;
        }
        try {
            return evaluateCondition(key.substring(2, key.length() - 2));
        } catch (Exception ignored) {
        }
        return false;
    }

    @SuppressWarnings("all")
    private boolean evaluateCondition(String token) {
        if (conditions == null || conditions.isEmpty()) {
            conditions = new ArrayList();
            conditions.add(new AndCondition());
            conditions.add(new EqualCondition());
            conditions.add(new EmptyAwareNotEqualCondition());
            conditions.add(new NotEqualCondition());
            conditions.add(new GreaterOrEqualCondition());
            conditions.add(new GreaterCondition());
            conditions.add(new LessOrEqualCondition());
            conditions.add(new LessCondition());
            conditions.add(new ContainsCondition());
        }
        for (Object iCondition : conditions) {
            Condition condition = (Condition) iCondition;
            if (token.contains(condition.getSymbol())) {
                String[] ss = token.split(condition.getSymbol());
                if (ss == null) {
                    return false;
                }
                return condition.evaluate(ss);
            }
        }
        return false;
    }

    private interface Condition {
        String getSymbol();

        boolean evaluate(@NonNull String... sides);
    }

    /**
     * Each part between && is evaluated again as a full condition, so "a==1&&b>2" holds only when
     * both parts hold; "&&" on its own splits into no parts and is false.
     */
    private final class AndCondition implements Condition {
        @Override
        public String getSymbol() {
            return "&&";
        }

        @Override
        public boolean evaluate(@NonNull String... sides) {
            if (sides.length < 1) {
                return false;
            }
            for (String side : sides) {
                if (!evaluateCondition(side)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Both sides are resolved with resolveToken, so they are bare tokens without braces, and are
     * then compared as text with null read as empty; subclasses override compare to treat the
     * literal "null" or arrays specially.
     */
    private abstract class ComparisonCondition implements Condition {
        @Override
        public final boolean evaluate(@NonNull String... sides) {
            // String.split drops trailing empty parts, so "store.x==" gives one side, which is
            // compared with an empty string; three or more sides, as in "a==b==c", give false.
            if (sides.length == 1) {
                return compare(resolveToken(sides[0]), EMPTY_STRING);
            } else if (sides.length == 2) {
                return compare(resolveToken(sides[0]), resolveToken(sides[1]));
            }
            return false;
        }

        public boolean compare(@Nullable Object left, @Nullable Object right) {
            String i = left == null ? EMPTY_STRING : left.toString();
            String j = right == null ? EMPTY_STRING : right.toString();
            return compareStrings(i, j);
        }

        public abstract boolean compareStrings(String left, String right);

        /**
         * Counts null, empty JSON objects and arrays, empty text and the text "null" as empty.
         */
        protected static boolean isEmptyValue(Object value) {
            if (value == null) {
                return true;
            }
            if (value instanceof JSONObject) {
                return ((JSONObject) value).isEmpty();
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).isEmpty();
            }
            String text = value.toString();
            return TextUtils.isEmpty(text) || "null".equals(text);
        }
    }

    private final class EqualCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "==";
        }

        @Override
        public boolean compare(@Nullable Object left, @Nullable Object right) {
            // A right side that resolves to the literal "null" turns this into an emptiness check,
            // so "store.x==null" holds when x is missing, an empty string or an empty array.
            if ("null".equals(right)) {
                return isEmptyValue(left);
            }
            return super.compare(left, right);
        }

        @Override
        public boolean compareStrings(String i, String j) {
            return TextUtils.equals(i, j);
        }
    }

    private final class NotEqualCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "!=";
        }

        @Override
        public boolean compare(@Nullable Object left, @Nullable Object right) {
            // Mirror of the equality case: "store.x!=null" holds only for a non-empty left value.
            if ("null".equals(right)) {
                return !isEmptyValue(left);
            }
            return super.compare(left, right);
        }

        @Override
        public boolean compareStrings(String i, String j) {
            return !TextUtils.equals(i, j);
        }
    }

    private final class EmptyAwareNotEqualCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "<>";
        }

        /**
         * Compared as text only: when the right side is "null", this is true for a left value that
         * is non-empty and not itself "null"; otherwise it is plain inequality. Unlike !=, an
         * empty JSON array on the left counts as non-empty here, because its text is "[]".
         */
        @Override
        public boolean compareStrings(String a, String b) {
            if ("null".equals(b)) {
                if (TextUtils.isEmpty(a)) {
                    return false;
                }
                if (TextUtils.equals(a, b)) {
                    return false;
                }
                return true;
            } else {
                return !TextUtils.equals(a, b);
            }
        }
    }

    private final class GreaterCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return ">";
        }

        /**
         * The four ordering conditions compare the int results of TradeUtils.parseIntString,
         * called with 0 as its first argument, rather than comparing text.
         */
        @Override
        public boolean compareStrings(String i, String j) {
            int a = TradeUtils.parseIntString(0, i);
            int b = TradeUtils.parseIntString(0, j);
            return a > b;
        }
    }

    private final class GreaterOrEqualCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return ">=";
        }

        @Override
        public boolean compareStrings(String i, String j) {
            int a = TradeUtils.parseIntString(0, i);
            int b = TradeUtils.parseIntString(0, j);
            return a >= b;
        }
    }

    private final class LessCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "<";
        }

        @Override
        public boolean compareStrings(String i, String j) {
            int a = TradeUtils.parseIntString(0, i);
            int b = TradeUtils.parseIntString(0, j);
            return a < b;
        }
    }

    private final class LessOrEqualCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "<=";
        }

        @Override
        public boolean compareStrings(String i, String j) {
            int a = TradeUtils.parseIntString(0, i);
            int b = TradeUtils.parseIntString(0, j);
            return a <= b;
        }
    }

    private final class ContainsCondition extends ComparisonCondition {
        @Override
        public String getSymbol() {
            return "~=";
        }

        /**
         * An array on the left is checked for membership by element text, so "store.tags~=b" with
         * tags ["a","b"] is true; otherwise the left text must contain the right, and an empty
         * value on either side gives false.
         */
        @Override
        public boolean compare(@Nullable Object left, @Nullable Object right) {
            if (left instanceof JSONArray) {
                if (right == null) {
                    return false;
                }
                JSONArray jsonArray = (JSONArray) left;
                for (int i = 0; i < jsonArray.size(); i++) {
                    String targetKey = jsonArray.getString(i);
                    if (TextUtils.equals(right.toString(), targetKey)) {
                        return true;
                    }
                }
                return false;
            }
            return super.compare(left, right);
        }

        @Override
        public boolean compareStrings(String left, String right) {
            if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                return false;
            }
            return left.contains(right);
        }
    }

    private interface ArithmeticOperator {
        String getSymbol();

        double apply(String left, String right);
    }

    /**
     * Each operand string becomes a double before compute: "{{...}}" is resolved as an expression,
     * "{...}" is parsed as a nested CalcDsl and calculated recursively, and anything else is
     * parsed as a number. Example: left "{{store.n}}" with n stored as 4, right "2" and op * give
     * 8.0.
     */
    private abstract class AbstractArithmeticOperator implements ArithmeticOperator {
        @Override
        public final double apply(String left, String right) {
            return compute(resolveOperand(left), resolveOperand(right));
        }

        private double resolveOperand(String operand) {
            if (isExpression(operand)) {
                Object value = DynamicDataParser.this.resolveExpression(operand);
                return toDouble(value);
            } else if (isCalcDsl(operand)) {
                try {
                    CalcDsl config = JSON.parseObject(operand, CalcDsl.class);
                    if (config != null && config.isValid()) {
                        String calculated = DynamicDataParser.this.calculate(config);
                        return TradeUtils.parseDoubleOrZero(calculated);
                    }
                } catch (Exception ignored) {
                }
                // A "{...}" string that fails to parse, or is not a valid CalcDsl, falls back to a
                // plain number parse of the same text.
                return TradeUtils.parseDoubleOrZero(operand);
            } else {
                return TradeUtils.parseDoubleOrZero(operand);
            }
        }

        private boolean isCalcDsl(String value) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            return value.startsWith("{") && value.endsWith("}");
        }

        /**
         * null and unparsable text become 0, so a missing value counts as zero in arithmetic.
         */
        private double toDouble(Object value) {
            if (value == null) {
                return 0;
            }
            if (value instanceof Double) {
                return (Double) value;
            }
            try {
                return Double.parseDouble(value.toString());
            } catch (Exception ignored) {
            }
            return 0;
        }

        abstract double compute(double left, double right);
    }

    private final class AddOperator extends AbstractArithmeticOperator {
        @Override
        public String getSymbol() {
            return OP_ADD;
        }

        @Override
        public double compute(double left, double right) {
            return left + right;
        }
    }

    private final class SubtractOperator extends AbstractArithmeticOperator {
        @Override
        public String getSymbol() {
            return OP_SUB;
        }

        @Override
        double compute(double left, double right) {
            return left - right;
        }
    }

    private final class MultiplyOperator extends AbstractArithmeticOperator {
        @Override
        public String getSymbol() {
            return OP_MUL;
        }

        @Override
        double compute(double left, double right) {
            return left * right;
        }
    }

    private final class DivideOperator extends AbstractArithmeticOperator {
        @Override
        public String getSymbol() {
            return OP_DIV;
        }

        @Override
        double compute(double left, double right) {
            // Double division: a zero right operand yields Infinity or NaN rather than an
            // exception.
            return left / right;
        }
    }
}
