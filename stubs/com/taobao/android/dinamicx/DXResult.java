// Stand-in for DinamicX's DXResult: a value plus the error met while making it.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T result;
    private DXError dxError;

    public DXResult() {
    }

    public DXResult(T result) {
        this.result = result;
    }

    public DXResult(T result, DXError error) {
        this.result = result;
        this.dxError = error;
    }

    /** whether an error was met */
    public boolean a() {
        return dxError != null && !dxError.dxErrorInfoList.isEmpty();
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }
}
