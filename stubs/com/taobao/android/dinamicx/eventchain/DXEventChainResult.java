// Stand-in for DinamicX's DXEventChainResult: the outcome of running a template's event chain.
package com.taobao.android.dinamicx.eventchain;

public class DXEventChainResult {
    protected int resultCode;

    public DXEventChainResult() {
    }

    public int getResultCode() {
        return resultCode;
    }
}
