/*
 * Generic single-method factory that builds an R from an A.
 */
package com.taobao.taopai.stage;

public interface Factory<A,R>{

    public R create(A arg);
}
