/*
 * Abstract view contract for the country and language screens, built on SettingPageDelegate with
 * an activity and a fragment. Subclasses supply the adapter setup, loading, toast, error and empty
 * states, refresh, close, presenter binding and event reporting. The base class adds a helper that
 * reads a string under a chosen locale and a dismiss for hosts that are dialog fragments.
 */
package com.zalnotra.settings.changecountry.view;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zalnotra.settings.view.SettingPageDelegate;

import java.util.Locale;

public abstract class BaseChangeCountryView extends SettingPageDelegate {

  public BaseChangeCountryView(@NonNull FragmentActivity fragmentActivity, Fragment fragment) {
	super(fragmentActivity, fragment);
  }

  /**
   * This changes the locale on the activity's own Resources configuration and applies it. The
   * locale therefore stays in effect for later lookups through those Resources after this returns.
   * If the lookup throws, for example on an unknown id, the result is null.
   */
  protected static String getLocalizedString(FragmentActivity activity, int stringResId, Locale locale) {
	Resources resources = activity.getResources();
	resources.getConfiguration().setLocale(locale);
	resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
	try {
	  return resources.getString(stringResId);
	} catch (Exception e) {
	  return null;
	}
  }

  /**
   * Each list gets its own presenter, so the countries and languages lists can be driven by
   * different presenters.
   */
  public abstract void initAdapters(@NonNull CountriesModelAdapter countriesAdapter, @NonNull BaseChangeCountryPresenterImpl countriesPresenter, @NonNull LanguagesModelAdapter languagesAdapter, @NonNull BaseChangeCountryPresenterImpl languagesPresenter, @NonNull String version);

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void showToast(String message);

  public abstract void showError(int errorType);

  public abstract void showEmptyState();

  public abstract void refreshView();

  public abstract void closeView();

  public abstract void setPresenter(BaseChangeCountryPresenterImpl presenter);

  public abstract void reportEvent(String eventName, String eventValue);

  /**
   * Dismissing only happens when the fragment is attached and is a DialogFragment. In every other
   * case the call does nothing.
   */
  public final void dismissDialog() {
	if (fragment != null && fragment.isAdded() && fragment instanceof DialogFragment) {
	  ((DialogFragment) fragment).dismiss();
	}
  }
}
