// Stands in for com.taobao.jacoco.TBJacoco of an outside SDK, which the first commit uses but does not hold.
package com.taobao.jacoco;

public class TBJacoco {
    public TBJacoco() {
    }
}
