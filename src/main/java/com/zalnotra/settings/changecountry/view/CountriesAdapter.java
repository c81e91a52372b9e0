/*
 * RecyclerView adapter that renders the country list from a CountriesModelAdapter. It reads the
 * count, name, flag icon and checked state per position from the model. Each row and its radio
 * button share one click handler. A tap on an unselected row becomes onCountrySelected on the
 * presenter, with that row's country code. The adapter never changes the model's selection and
 * never notifies the list itself, so rows rebind only when something else notifies the list.
 */
package com.zalnotra.settings.changecountry.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zaldelio.android.R;

public final class CountriesAdapter extends RecyclerView.Adapter {

  private final CountriesModelAdapter modelAdapter;

  private final ChangeCountryPresenter listener;

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView tvName;
    public final RadioButton rbCheck;

    public ViewHolder(View view) {
      super(view);
      tvName = (TextView) view.findViewById(R.id.country_name);
      rbCheck = (RadioButton) view.findViewById(R.id.current_country_checked);
      view.setOnClickListener(this);
      // The radio button gets the same handler, so tapping it reports the same selection as
      // tapping the row.
      if (rbCheck != null) {
        rbCheck.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View view) {
      // The position is NO_POSITION while the holder is being removed or before a data change is
      // laid out, so such taps are dropped.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }

      final int position = getAdapterPosition();

      // Tapping the country that is already selected sends nothing, which avoids a repeat
      // selection for the same code.
      if (modelAdapter.isSelected(position)) {
        return;
      }

      listener.onCountrySelected(modelAdapter.getCountryCode(position));
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
    // only for layout params.
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_country, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ViewHolder vh = (ViewHolder) viewHolder;
    vh.tvName.setText(modelAdapter.getCountryName(position));
    // The icon is drawn at the start of the name and sized to its intrinsic bounds.
    vh.tvName.setCompoundDrawablesWithIntrinsicBounds(modelAdapter.getCountryIcon(position), null, null, null);
    vh.rbCheck.setChecked(modelAdapter.isSelected(position));
    modelAdapter.isSelected(position);
    vh.tvName.setTypeface(FontHelper2.loadTypeface(vh.tvName.getContext(), 7, null));
  }

  public CountriesAdapter(@NonNull CountriesModelAdapter adapter, @NonNull BaseChangeCountryPresenterImpl listener) {
    this.modelAdapter = adapter;
    this.listener = listener;
  }

  @Override
  public final int getItemCount() {
    return modelAdapter.getItemCount();
  }
}
