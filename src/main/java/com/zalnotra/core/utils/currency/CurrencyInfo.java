/*
 * Immutable formatting profile for one currency: grouping and fraction delimiters, a fraction
 * digit count, a sign, a code, and a pattern that takes the sign and then the amount. Instances
 * are made through Builder, whose build() refuses to create one until every field has been set.
 */
package com.zalnotra.core.utils.currency;

public class CurrencyInfo {

    private final char thousandDelim;
    private final int fractionCount;
    private final char fractionDelim;
    private final String sign;
    private final String unitPattern;
    private final String code;

    /**
     * Unboxing the builder's wrapper fields cannot fail on a builder that passed build(), which
     * has already rejected nulls.
     */
    CurrencyInfo(Builder builder) {
        thousandDelim = builder.thousandDelim;
        fractionCount = builder.fractionCount;
        fractionDelim = builder.fractionDelim;
        sign = builder.sign;
        unitPattern = builder.unitPattern;
        code = builder.code;
    }

    public char getThousandDelim() {
        return thousandDelim;
    }

    public int getFractionCount() {
        return fractionCount;
    }

    public char getFractionDelim() {
        return fractionDelim;
    }

    public String getSign() {
        return sign;
    }

    public String getUnitPattern() {
        return unitPattern;
    }

    public String getCode() {
        return code;
    }

    /**
     * Wrapper types let null stand for a field that was never set, so a fraction count of zero
     * stays distinct from an unset one. Setters may be called in any order and repeated, and the
     * last value is the one kept.
     */
    public static class Builder {
        private Character thousandDelim;
        private Integer fractionCount;
        private Character fractionDelim;
        private String sign;
        private String unitPattern;
        private String code;

        public Builder setThousandDelim(char thousandDelim) {
            this.thousandDelim = thousandDelim;
            return this;
        }

        public Builder setFractionCount(int fractionCount) {
            this.fractionCount = fractionCount;
            return this;
        }

        public Builder setFractionDelim(char fractionDelim) {
            this.fractionDelim = fractionDelim;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setUnitPattern(String unitPattern) {
            this.unitPattern = unitPattern;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * Throws IllegalArgumentException when any field is still null, for example on a builder
         * without setCode. The message appends toString, which shows which values are missing.
         */
        public CurrencyInfo build() {
            if (fractionCount == null || thousandDelim == null || fractionDelim == null || sign == null|| unitPattern ==null || code==null) {
                throw new IllegalArgumentException("please setUp all params"+toString());
            }
            return new CurrencyInfo(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "thousandDelim=" + thousandDelim +
                    ", fractionCount=" + fractionCount +
                    ", fractionDelim=" + fractionDelim +
                    ", sign='" + sign + '\'' +
                    ", unitPattern='" + unitPattern + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }


}
