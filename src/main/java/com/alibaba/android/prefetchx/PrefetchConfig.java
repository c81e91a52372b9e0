package com.alibaba.android.prefetchx;

/**
 * PrefetchConfig is pre-fetch config which hold config backends.
 *
 */
public final class PrefetchConfig {
  private com.alibaba.android.prefetchx.adapter.PrefetchCache networkAdapter;
  private com.alibaba.android.prefetchx.config.PrefetchConfig settings;
  private String scriptUrl;
  private com.alibaba.android.prefetchx.adapter.HttpCallbacks storageAdapter;

  /**
   * Instantiates a new {@link PrefetchConfig} instance.
   */
  PrefetchConfig() {
  }

  /**
   * Clear network adapter.
   *
   * @param onwer the onwer
   */
  static void clearNetworkAdapter(final PrefetchConfig onwer) {
    onwer.networkAdapter = null;
  }

  /**
   * Clear storage adapter.
   *
   * @param onwer the onwer
   */
  static void clearStorageAdapter(final PrefetchConfig onwer) {
    onwer.storageAdapter = null;
  }

  /**
   * Clear settings.
   *
   * @param onwer the onwer
   */
  static void clearSettings(final PrefetchConfig onwer) {
    onwer.settings = null;
  }

  /**
   * Gets network adapter.
   *
   * @return the network adapter
   */
  public final com.alibaba.android.prefetchx.adapter.PrefetchCache getNetworkAdapter() {
    return this.networkAdapter;
  }

  /**
   * Gets script url.
   *
   * @return the script url
   */
  public final String getScriptUrl() {
    return this.scriptUrl;
  }

  /**
   * Gets storage adapter.
   *
   * @return the storage adapter
   */
  public final com.alibaba.android.prefetchx.adapter.HttpCallbacks getStorageAdapter() {
    return this.storageAdapter;
  }

  /**
   * Gets settings.
   *
   * @return the settings
   */
  public final com.alibaba.android.prefetchx.config.PrefetchConfig getSettings() {
    return this.settings;
  }

  /**
   * Builder for {@link PrefetchConfig} which is used to build new {@code PrefetchConfig} instance
   *
   */
  public static final class Builder {
    /**
     * The Script url.
     */
    String scriptUrl;

    /**
     * Build prefetch config.
     *
     * @return the prefetch config
     */
    public final PrefetchConfig build() {
      final PrefetchConfig prefetchConfig = new PrefetchConfig();
      clearNetworkAdapter(prefetchConfig);
      clearStorageAdapter(prefetchConfig);
      clearSettings(prefetchConfig);
      prefetchConfig.scriptUrl = this.scriptUrl;
      return prefetchConfig;
    }

    /**
     * Let {@link Builder} use default scriptUrl for {@link PrefetchConfig} instance
     */
    public final void useDefaultScriptUrl() {
      this.scriptUrl = "https://cdn.example/page/prefetch-config/6.2.3/prefetch.js";
    }
  }
}
