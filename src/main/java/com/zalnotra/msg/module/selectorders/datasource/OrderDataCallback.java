/*
 * An empty marker type; OrderDataSource casts each instance to MsgOrderModelImpl before calling
 * back.
 */
package com.zalnotra.msg.module.selectorders.datasource;

public interface OrderDataCallback {
}
