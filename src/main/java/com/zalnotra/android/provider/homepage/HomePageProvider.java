package com.zalnotra.android.provider.homepage;

public interface HomePageProvider {
}
