package com.zalnotra.android.rocket.interfaces;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Config related
 */
public interface IRocketConfig {


    /**
     * 配置中调试模式开关
     */
    boolean isDebuggable();

    /**
     * 配置中是否需要预渲染
     */
    boolean isPreRenderEnabled();

    /**
     * 配置中是否打开日志
     */
    boolean isLogEnabled();

    /**
     * 配置中是否可预缓存
     */
    boolean isPreloadEnabled();

    /**
     * 配置中是否可以提前请求页面数据
     */
    boolean isPreRequestEnabled();

    /**
     * 配置中是否开启拦截
     */
    boolean isInterceptEnabled();

    /**
     * 配置中是否开启
     */
    boolean isEnabled();

    /**
     * 配置中是否开启离线包
     */
    boolean isOfflineEnabled();

    /**
     * 配置中是否打开重定义URL域名
     */
    boolean isDomainRedirectEnabled();

    /**
     * Rocket master switch (remote "enable_rocket").
     */
    boolean isRocketEnabled();

    /** Whether a pre-rendered page may be rendered again for the next open. */
    boolean isRePreRenderEnabled();

    /** Whether the web container may show its flash (splash) screen. */
    boolean isFlashScreenTurnOn();

    /** Whether the nearby page entry of the web container is on. */
    boolean isNearbyTurnOn();

    /**
     * Whether the OkHttp pre-connect switch is on for this device.
     */
    boolean isSwitchOn();

    /**
     * Maximum retry count taken from configuration.
     */
    int getMaxRetryCount();

    /**
     * 获取配置中的值
     *
     * @param defaultValue 默认值
     */
    String getConfig(String name, String... defaultValue);


    /**
     * 返回配置中全部KV
     */
    HashMap getConfigMap();


    /**
     * 返回配置中JSON格式的所有值
     */
    JSONObject getJsonConfig();

    /**
     * 返回扩展参数
     */
    HashMap getExtraParams();

    /*
     * 匹配配置的URL列表
     */
    boolean matchesUrls(String[] configUrls, boolean includeDefault);
}
