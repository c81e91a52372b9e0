/*
 * Marker interface with no methods, stored by HomePageTabInteractManager.
 */
package com.zalnotra.android.compat.homepagetools.viewpos;

public interface CampaignIconEventListener {
}
