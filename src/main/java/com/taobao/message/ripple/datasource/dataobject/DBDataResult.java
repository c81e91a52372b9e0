/*
 * Result wrapper whose constructor always marks success and stores the given list, cast to T, as
 * the data.
 */
package com.taobao.message.ripple.datasource.dataobject;

import java.util.ArrayList;

public class DBDataResult<T> {
    public boolean          success;
    public T                data;

    public DBDataResult(ArrayList arrayList) {
        data=(T)arrayList;
        success=true;
    }
}
