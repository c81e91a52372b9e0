/*
 * RecyclerView adapter for the language list of a LanguagesModelAdapter. Each row shows the
 * model's language tag and a radio button checked per isPositionSelected. Tapping a row or its
 * radio button does four things in order. If the listener is a LauncherCountryPresenter, it first
 * asks that presenter to change language. It then records the new position in the model and
 * rebinds the whole list. Finally it sends a select-language tracking event with the scene and the
 * current environment language code.
 */
package com.zalnotra.settings.changecountry.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.language.LanguageManager;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zalnotra.settings.changecountry.presenter.LauncherCountryPresenter;
import com.zalnotra.settings.setting.view.SettingViewBase;
import com.zaldelio.android.R;

import java.util.HashMap;

import com.zalnotra.android.language.LanguageTracker;

public final class LanguagesAdapter extends RecyclerView.Adapter {
  private final LanguagesModelAdapter modelAdapter;

  private final SettingViewBase listener;

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public final TextView tvName;
	public final RadioButton rbCheck;

	public ViewHolder(View view) {
	  super(view);
	  tvName = (TextView)view.findViewById(R.id.language_name);
	  rbCheck = (RadioButton)view.findViewById(R.id.current_language_checked);
	  view.setOnClickListener(this);
	  // The radio button shares the row's handler, so both paths run the same selection steps.
	  if (rbCheck != null) {
		rbCheck.setOnClickListener(this);
	  }
	}

	@Override
	public void onClick(View view) {
	  // Taps on a holder without an adapter position, such as one being removed, are ignored.
	  if (getAdapterPosition() == RecyclerView.NO_POSITION) {
		return;
	  }

	  // Tapping the row already at the model's selected position returns before any language
	  // change, rebind or tracking.
	  if (modelAdapter.getSelectedPosition() == getAdapterPosition() && modelAdapter.getENVCountryCode().equals(modelAdapter.getENVCountryCode())) {
		return;
	  }

	  // The presenter gets the tapped position and the model's country code before the model's
	  // selection moves.
	  if (listener != null && listener instanceof LauncherCountryPresenter) {
		((BaseChangeCountryPresenterImpl) listener).changeLanguage(getAdapterPosition(), modelAdapter.getCountryCode());
	  }

	  // The model's selection is updated only after the presenter call. isPositionSelected reads
	  // it on the next bind.
	  modelAdapter.setSelectedPosition(getAdapterPosition());

	  // The whole list is rebound so the old row's radio clears and the new row's radio checks.
	  notifyDataSetChanged();

	  // A failure while building or sending the tracking event is swallowed, so it cannot break
	  // the click.
	  try {
		HashMap hashMap = new HashMap<String, Object>();
		// The scene is "launcher" for the launcher presenter and "setting_country" for any other
		// listener.
		hashMap.put("scene", listener instanceof LauncherCountryPresenter ? "launcher" : "setting_country");
		LanguageManager.getInstance();
		// The code is read after changeLanguage runs, so it reflects whatever environment language
		// is current at that point.
		hashMap.put("selectLanguage", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
		LanguageTracker.trackSelectLanguage(hashMap);
	  } catch (Exception e) {

	  }
	}
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	// The row is inflated against the parent for layout params and is not attached, because
	// RecyclerView adds it.
	final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_language, parent, false);
	return new ViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	ViewHolder vh = (ViewHolder) viewHolder;
	vh.tvName.setText(modelAdapter.getLanguageTag(position));
	vh.rbCheck.setChecked(modelAdapter.isPositionSelected(position));
	modelAdapter.isPositionSelected(position);

	// The typeface is reloaded on every bind, including each rebind after a tap.
	vh.tvName.setTypeface(FontHelper2.loadTypeface(vh.tvName.getContext(), 7, null));
  }

  public LanguagesAdapter(@NonNull LanguagesModelAdapter adapter, @NonNull BaseChangeCountryPresenterImpl listener) {
	this.modelAdapter = adapter;
	this.listener = listener;
  }

  @Override
  public final int getItemCount() {
	return modelAdapter.getItemCount();
  }
}
