/*
 * Three query choices: local lookup only, remote lookup only, or normal.
 */
package com.taobao.message.profile.datasource;

public enum QueryStrategy {
    LOCAL_ONLY,//本地查询
    REMOTE_ONLY,//远程查询
    NORMAL
}
