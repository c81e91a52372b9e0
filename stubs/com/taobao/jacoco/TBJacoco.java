package com.taobao.jacoco;

// Stands in for com.taobao.jacoco.TBJacoco of an outside SDK, which the first commit uses but does not hold.
public class TBJacoco {
    public TBJacoco() {
    }
}
