/*
 * Marker interface with no members, implemented by NavigationPresenter.
 */
package com.zalnotra.settings.presenter;

public interface Presenter {
}
