package com.zalnotra.android.homepage;

/**
 * Holds no members.
 */
public final class HomepageHelper {
    /** Placeholder and error image of the home page's square pictures. */
    public static final int hp_revamp_square_placeholder = com.zaldelio.android.R.drawable.arise_hp_square_place_holder;
}
