/*
 * Takes a config string and returns the string to use instead.
 */
package com.alibaba.poplayer.trigger.config.manager.interceptor;

/**
 * Config配置文件拦截器，返回值为String
 */
public interface ConfigInterceptor {

    String intercept(String config);
}
