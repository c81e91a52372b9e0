package com.alvavia.android.homepage.notice;

/**
 * The explore entry of the home page's global data (global.ariseExploreEntry.data.item
 * .exploreEntry), parsed from JSON; no field of it is read yet.
 */
public class AriseExploreBean {
}
