/*
 * Marker interface that HomeMainView implements; it has no members.
 */
package com.zalnotra.android.homepage.main.view2;

public interface HomeViewContract {

}
