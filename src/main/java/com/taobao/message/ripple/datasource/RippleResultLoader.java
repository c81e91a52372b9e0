/*
 * RippleManager registers this contract with ConfigDatasourceImpl; results for a type and category
 * arrive through the listener.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.inter.service.listener.GetResultListener;

public interface RippleResultLoader {

    public void loadResults(String type, String category, GetResultListener listener);

}
