package com.zalnotra.android.provider.homepage;

public class ProviderRegistry {
}
