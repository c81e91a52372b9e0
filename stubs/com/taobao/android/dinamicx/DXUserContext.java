// Stand-in for DinamicX's DXUserContext: a caller's own object carried with a render.
package com.taobao.android.dinamicx;

public class DXUserContext {
    public DXUserContext() {
    }
}
