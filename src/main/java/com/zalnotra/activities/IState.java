/*
 * Contract for a screen state that EnterActivity drives through StateManager: lifecycle callbacks,
 * forwarding of intents, back presses and activity results, queries for the current tab, fragment
 * and page names, and switches for the navigation bar and home-tab clicks.
 */
package com.zalnotra.activities;

import android.content.Intent;

import com.zalnotra.android.maintab.LazMainTabFragment;

public interface IState {
  void enter(Intent intent);

  void onStart();

  void onRestart();

  void onPause();

  void onStop();

  void onResume();

  void refresh();

  boolean isHomeTabShown();

  void clearLandingPage();

  void onNewIntent(Intent intent);

  void onBackPressed();

  void onDestroy();

  LazMainTabFragment getCurrentFragment();

  String getCurrentTabName();

  void onActivityResult(int requestCode, int resultCode, Intent intent);

  void setNavigationBarVisibility(int visibility);

  String getPageName();

  String getPageSpmB();

  void onDetach();

  void enableHomeTabClick(boolean enable);
}
