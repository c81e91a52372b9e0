// Stand-in for the agoo (push) registration callback (com.taobao.agoo.IRegister).
package com.taobao.agoo;

public abstract class IRegister {
    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errorCode, String errorMessage);
}
