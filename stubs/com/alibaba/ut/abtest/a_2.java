// Stand-in for the UT A/B test SDK's configuration (named a_2 by its callers) and its builder
// a_3: b(debug), c(environment), d(method), a() builds.
package com.alibaba.ut.abtest;

public class a_2 {

    boolean debug;
    UTABEnvironment environment = UTABEnvironment.Product;
    UTABMethod method = UTABMethod.Pull;

    public boolean isDebug() {
        return debug;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public UTABMethod getMethod() {
        return method;
    }

    public static class a_3 {

        private final a_2 mConfiguration = new a_2();

        public a_3 b(boolean debug) {
            mConfiguration.debug = debug;
            return this;
        }

        public a_3 c(UTABEnvironment environment) {
            if (environment != null) {
                mConfiguration.environment = environment;
            }
            return this;
        }

        public a_3 d(UTABMethod method) {
            if (method != null) {
                mConfiguration.method = method;
            }
            return this;
        }

        public a_2 a() {
            return mConfiguration;
        }
    }
}
