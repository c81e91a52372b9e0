/*
 * Lets the user pick a country from a list and returns it to the caller. Intent extras give the
 * currently selected code, plus the scene and create type used in tracking. startProcess asks the
 * presenter for countries; the list is shown through showCountryList, or an error toast through
 * showCountryFailed. Tapping a row reaches onSelectCountry through the adapter callback, which
 * logs a click and finishes with RESULT_OK and the chosen country's code, name and flag.
 */
package com.alvavia.android.address.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.provider.adapter.SelectCountryAdapter;
import com.alvavia.android.address.provider.model.entity.CountryEntity;
import com.alvavia.android.address.provider.presenter.CountryPresenter;
import com.alvavia.android.address.provider.view.SelectCountryView;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.widget.decoration.SlideLineDecoration;
import com.zaldelio.android.R;

import java.util.List;

public class SelectCountryActivity extends AbsActivity<CountryPresenter>
    implements SelectCountryView, SelectCountryAdapter.OnSelectCountryCallback {

  private RecyclerView recyclerView;

  private SelectCountryAdapter selectCountyAdapter;

  /**
   * Code of the country the caller already chose, handed to the adapter alongside each country
   * list.
   */
  private String countryCode;
  /**
   * Read from the intent and attached as parameters to every tracking event.
   */
  private String fromScene, createType;
  private String pageName;

  @Override
  public void initViews() {
    toolbar.setTitle(R.string.arise_address_select_country);
    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(null, RecyclerView.VERTICAL, false));
    recyclerView.addItemDecoration(SlideLineDecoration.create(this));
    selectCountyAdapter = new SelectCountryAdapter();
    selectCountyAdapter.setOnSelectCountryCallback(this);
    recyclerView.setAdapter(selectCountyAdapter);
  }

  @Override
  public void startProcess() {
    mPresenter.loadCountries();
  }

  @Override
  protected void extractData() {
    countryCode = getIntent().getStringExtra("countryCode");
    pageName = getIntent().getStringExtra("pageName");
    fromScene = getIntent().getStringExtra("scene");
    createType = getIntent().getStringExtra("createType");
    // Page properties are updated as soon as the extras are read, from the same scene and create
    // type that the click and exposure events use.
    updatePageProperties(AddressTracker2.buildParams(fromScene, createType));
  }

  @Override
  public void onSelectCountry(CountryEntity countryEntity) {
    // Tracking uses the fixed name from getPageName for both the page and the spm id.
    String pageName = getPageName();
    String scene = fromScene;
    String createType = this.createType;
    AddressTracker2.trackClick(pageName,
      "/arise_buyer_address.address_change_country.address_change_country_click",
      AddressTracker2.buildSpm(pageName, "changecountry", "clk"),
      AddressTracker2.buildParams(scene, createType));

    // Result extras the caller reads back: countryCode, countryName taken from the entity's
    // locationName, and countryFlag taken from its icon.
    Intent intent = new Intent();
    intent.putExtra("countryCode", countryEntity.countryCode);
    intent.putExtra("countryName", countryEntity.locationName);
    intent.putExtra("countryFlag", countryEntity.icon);
    // The result is set before finish so it is delivered with the closing activity.
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void showCountryList(List<CountryEntity> countryList) {
    String pageName = getPageName();
    String scene = fromScene;
    String createType = this.createType;
    // An exposure event is logged each time a list is delivered, before the adapter is refilled.
    AddressTracker2.trackExposure(pageName,
      "/arise_buyer_address.address_change_country.address_change_country",
      AddressTracker2.buildSpm(pageName, "changecountry", "exp"),
      AddressTracker2.buildParams(scene, createType));

    // Replaces the adapter's rows with the new list, together with the preselected code.
    selectCountyAdapter.replaceCountries(countryCode, countryList);
  }

  @Override
  public void showCountryFailed(String errorCode, String errorMsg) {
    // Only the message is shown to the user; the error code is not used here.
    showToast(errorMsg);
  }

  @Override
  public CountryPresenter buildPresenter(Bundle savedInstanceState) {
    return new CountryPresenter(this);
  }

  @Override
  public boolean useDefaultToolBar() {
    return true;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.arise_address_activity_select_country;
  }

  @Override
  public String getPageName() {
    return "address_change_country";
  }

  @Override
  public String getPageSpmB() {
    return "address_change_country";
  }
}
