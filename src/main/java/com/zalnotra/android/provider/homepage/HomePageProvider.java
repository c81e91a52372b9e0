package com.zalnotra.android.provider.homepage;

/**
 * The home page as other modules reach it (through ProviderRegistry).
 */
public interface HomePageProvider {

    /** The home tab was tapped while the home page is shown (back to top). */
    void onHomeClick();
}
