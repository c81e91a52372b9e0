/*
 * Turns one NExpItemRule into a test of a field value against the rule's value. The operator and
 * value type are looked up from the rule's strings. A static block fills the lookup tables once:
 * each operator is found by its symbol or its word, each value type by its lowercase name, and
 * each type is bound to one comparator. compareValue calls the comparator method for the operator
 * and returns false whenever a piece is missing.
 */
package com.zalnotra.android.nexp.collect.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.nexp.collect.config.compare.DoubleComparator;
import com.zalnotra.android.nexp.collect.config.compare.IntComparator;
import com.zalnotra.android.nexp.collect.config.compare.LongComparator;
import com.zalnotra.android.nexp.collect.config.compare.StringComparator;
import com.zalnotra.android.nexp.collect.config.compare.ValueComparator;
import com.zalnotra.android.nexp.collect.config.model.NExpItemRule;

import java.util.HashMap;

/**
 * NExpConfigAnalyzer class 配置解析器
 */
public class NExpConfigAnalyzer {

    public String fieldName;
    private OPERATOR operator;
    private String value;
    private ValType valType;

    /**
     * Both spellings of every operator map to it; for example ">=" and "greater_equal" both give
     * GREATER_EQUALS.
     */
    private static final HashMap<String, OPERATOR> operatorBySymbol = new HashMap<>();
    private static final HashMap<String, ValType> valTypeByName = new HashMap<>();
    private static final HashMap<ValType, ValueComparator> comparatorByType = new HashMap<>();

    static {
        // An exception here is swallowed and leaves the tables partly filled. A lookup that then
        // misses makes compareValue return false.
        try {
            // 1. 运算符
            for (OPERATOR operator : OPERATOR.values()) {
                if (operator.getOperateSymbols() != null) {
                    for (int i = 0; i < operator.getOperateSymbols().length; i++) {
                        operatorBySymbol.put(operator.getOperateSymbols()[i], operator);
                    }
                }
            }

            // 2. 值类型
            for (ValType type : ValType.values()) {
                valTypeByName.put(type.getValType(), type);
            }

            registerComparators();

        } catch (Exception ignored) {
            // 初始化失败时忽略
        }
    }

    private NExpConfigAnalyzer() {
    }

    /**
     * If fieldName, value or valType is null or empty, every field stays null and compareValue
     * always returns false. operate is not checked here, so an unknown or missing symbol leaves
     * operator null with the same result.
     */
    private NExpConfigAnalyzer(@NonNull NExpItemRule rule) {
        if (!TextUtils.isEmpty(rule.fieldName)
                && !TextUtils.isEmpty(rule.value)
                && !TextUtils.isEmpty(rule.valType)) {
            this.fieldName = rule.fieldName;
            this.operator = operatorBySymbol.get(rule.operate);
            this.value = rule.value;
            // The name is lowercased before lookup, so "INT" or "Int" selects ValType.INT. An
            // unknown name leaves valType null, and no comparator is found for it.
            this.valType = valTypeByName.get(rule.valType.toLowerCase());
        }
    }

    public static NExpConfigAnalyzer create(NExpItemRule rule) {
        return new NExpConfigAnalyzer(rule);
    }

    /**
     * The field value is the left operand and the rule's value the right one. Example: a rule ">="
     * on "int" with value "10" and field "12" picks IntComparator.greaterEquals and returns true.
     * An empty field value returns false before any comparison.
     */
    public final boolean compareValue(String fieldValue) {
        final ValueComparator valueComparator = comparatorByType.get(valType);
        if (TextUtils.isEmpty(fieldValue) || valueComparator == null || operator == null) {
            return false;
        } else {
            switch (operator) {
                case EQUALS:
                    return valueComparator.equals(fieldValue, value);
                case GREATER:
                    return valueComparator.greater(fieldValue, value);
                case GREATER_EQUALS:
                    return valueComparator.greaterEquals(fieldValue, value);
                case LESS_EQUALS:
                    return valueComparator.lessEquals(fieldValue, value);
                case LESS:
                    return valueComparator.less(fieldValue, value);
                case NOT_EQUALS:
                    return valueComparator.equalsNot(fieldValue, value);
                // The numeric comparators keep DefaultComparator's fuzzy, fuzzyNot and matches2,
                // so these three operators can only match for the "string" type.
                case FUZZY:
                    return valueComparator.fuzzy(fieldValue, value);
                case NOT_FUZZY:
                    return valueComparator.fuzzyNot(fieldValue, value);
                case MATCH:
                    return valueComparator.matches2(fieldValue, value);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * One comparator instance per value type is shared by all analyzers. A type without an entry
     * here never matches.
     */
    private static void registerComparators() {
        comparatorByType.put(ValType.DOUBLE, new DoubleComparator());
        comparatorByType.put(ValType.LONG, new LongComparator());
        comparatorByType.put(ValType.INT, new IntComparator());
        comparatorByType.put(ValType.STRING, new StringComparator());
    }

    @Override
    public final String toString() {
        return String.format("", fieldName, operator.getOperateSymbols(), value);
    }


    /**
     * getValType gives the lowercase key that the rule constructor looks up.
     */
    enum ValType {
        INT("int"),
        LONG("long"),
        DOUBLE("double"),
        STRING("string");

        private String valType;

        ValType(String valType) {
            this.valType = valType;
        }

        public String getValType() {
            return valType;
        }
    }

    enum OPERATOR {
        EQUALS(new String[]{"=", "equal"}),
        GREATER_EQUALS(new String[]{">=", "greater_equal"}),
        LESS_EQUALS(new String[]{"<=", "less_equal"}),
        GREATER(new String[]{">", "greater"}),
        LESS(new String[]{"<", "less"}),
        NOT_EQUALS(new String[]{"!=", "not_equal"}),

        FUZZY(new String[]{"~=", "start"}), // 开头包含
        /**
         * Both spellings select fuzzyNot, which StringComparator implements as a negated prefix
         * test.
         */
        NOT_FUZZY(new String[]{"=~", "end"}), // 开头不包含

        /**
         * Selects matches2, which is a full-string regex match in StringComparator.
         */
        MATCH(new String[]{"~~", "match"}); // 正则匹配

        private String[] symbols;

        OPERATOR(String[] symbols) {
            this.symbols = symbols;
        }

        public String[] getOperateSymbols() {
            return symbols;
        }

        public String getOperateSymbolsStr() {
            StringBuilder builder = new StringBuilder(" ");
            if (symbols != null && symbols.length > 0) {
                for (int i = 0; i < symbols.length; i++) {
                    builder.append(symbols[i]).append("");
                }
            }
            return builder.toString();
        }
    }
}
