package com.zalnotra.android.rocket

import com.zalnotra.android.rocket.interfaces.IRocketConfig

/**
 * Rocket 配置读取工具类
 * 封装从 RocketContainer 获取配置的通用逻辑
 */
object RocketConfigHelper {

    /**
     * 获取 IRocketConfig 实例
     *
     * @return IRocketConfig 实例，不可用时返回 null
     */
    @JvmStatic
    fun getConfig(): IRocketConfig? {
        return RocketContainer.getInstance().getRocketConfig()
    }

    /**
     * 对 URL 数组进行匹配，判断是否命中配置
     *
     * @param urls    待匹配的 URL 数组
     * @param default 配置不可用时的默认值
     * @return 是否命中
     */
    @JvmStatic
    fun getBoolean(urls: Array<String?>, default: Boolean): Boolean {
        val config = getConfig()
        // If there is no config, the default is returned. Otherwise, the config decides the match
        // and receives the same default.
        return config?.matchesUrls(urls, default) ?: default
    }

    /**
     * 读取字符串配置
     *
     * @param default 配置不可用或未读到值时的默认值
     * @param keys    配置键
     * @return 读到的配置值，否则返回 default
     */
    @JvmStatic
    fun getString(default: String, vararg keys: String): String {
        val config = getConfig()
        // The default is returned when the config is missing or when it gives back null.
        return config?.getConfig(default, *keys) ?: default
    }
}
