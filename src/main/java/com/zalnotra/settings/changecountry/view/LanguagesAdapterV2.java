/*
 * Shows the selectable languages from a LanguagesModelAdapter in a RecyclerView and turns a row
 * tap into a language change. Binding reads each row's tag and selected state from the model. A
 * tap in ViewHolder asks the presenter to change language, stores the new position in the model,
 * rebinds all rows and sends a tracking event. Holders reach the adapter's model and presenter
 * through the outer-class reference.
 */
package com.zalnotra.settings.changecountry.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.language.LanguageTracker;
import com.zalnotra.android.uiutils.FontHelper;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapter;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapterImpl;
import com.zalnotra.settings.changecountry.presenter.BaseChangeCountryPresenterImpl;
import com.zalnotra.settings.changecountry.presenter.LauncherCountryPresenter;
import com.zalnotra.settings.presenter.BasePresenter;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class LanguagesAdapterV2 extends RecyclerView.Adapter {
  /**
   * When this is non-null and B.a returns true for a method's id, the methods that read it pass
   * their receiver and arguments to i$c.b and return that result instead of running their own
   * body.
   */
  public static volatile IpChange i$c;
  private final LanguagesModelAdapter modelAdapter;
  /**
   * Typed as BasePresenter, but cast to BaseChangeCountryPresenterImpl on every tap; its runtime
   * class also picks the tracking scene.
   */
  private final BasePresenter presenter;

  public LanguagesAdapterV2(@NonNull LanguagesModelAdapterImpl languagesModelAdapterImpl, @NonNull BaseChangeCountryPresenterImpl changeCountryPresenter) {

    this.modelAdapter = languagesModelAdapterImpl;
    this.presenter = changeCountryPresenter;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

    IpChange ipChange = i$c;
    if (ipChange == null || !B.a(ipChange, 41665)) {
      return new ViewHolder(android.taobao.windvane.cache.e_2.a(viewGroup, R.layout.item_change_language_v2, viewGroup, false));
    }
    return (ViewHolder) ipChange.b(41665, new Object[]{this, viewGroup, new Integer(i)});
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

    ViewHolder viewHolder = (ViewHolder) holder;
    IpChange ipChange = i$c;
    if (ipChange == null || !B.a(ipChange, 41666)) {
      viewHolder.tvName.setText(this.modelAdapter.getLanguageTag(i));
      viewHolder.rbCheck.setChecked(this.modelAdapter.isPositionSelected(i));
      boolean isSelected = this.modelAdapter.isPositionSelected(i);
      TextView textView = viewHolder.tvName;
      // Selected rows use FontHelper style 7 and the others use style 0. The font is set on every
      // bind because a recycled holder still carries the last row's font.
      textView.setTypeface(isSelected ? FontHelper.getTypeface(textView.getContext(), 7) : FontHelper.getTypeface(textView.getContext(), 0));
      return;
    }
    ipChange.b(41666, new Object[]{this, viewHolder, new Integer(i)});
  }

  @Override
  public final int getItemCount() {

    IpChange ipChange = i$c;
    if (ipChange == null || !B.a(ipChange, 41667)) {
      return this.modelAdapter.getItemCount();
    }
    return ((Number) ipChange.b(41667, new Object[]{this})).intValue();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static volatile IpChange i$c;
    public final RadioButton rbCheck;
    public final TextView tvName;

    @Override
    public void onClick(View view) {

      IpChange ipChange = i$c;
      if (ipChange == null || !B.a(ipChange, 41664)) {
        int adapterPosition = getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a current
        // item, so such taps are ignored.
        if (adapterPosition != -1) {
          // Unless the tapped row is already the selected position and the country-code equality
          // holds, the presenter is told first, then the model stores the position, and
          // notifyDataSetChanged rebinds every row so the old radio button clears.
          if (!(LanguagesAdapterV2.this.modelAdapter.getSelectedPosition() == adapterPosition && LanguagesAdapterV2.this.modelAdapter.getENVCountryCode().equals(
              LanguagesAdapterV2.this.modelAdapter.getENVCountryCode()))) {

            ((BaseChangeCountryPresenterImpl) LanguagesAdapterV2.this.presenter).changeLanguage(getAdapterPosition(), LanguagesAdapterV2.this.modelAdapter.getCountryCode());
            LanguagesAdapterV2.this.modelAdapter.setSelectedPosition(getAdapterPosition());
            LanguagesAdapterV2.this.notifyDataSetChanged();

            try {
              HashMap map = new HashMap();
              // The scene is "launcher" only when the presenter is a LauncherCountryPresenter, and
              // the language sent is read back from I18NMgt after the change.
              map.put("scene", LanguagesAdapterV2.this.presenter instanceof LauncherCountryPresenter ? "launcher" : "setting_country");
              map.put("selectLanguage", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode());
              LanguageTracker.trackSelectLanguage(map);
            } catch (Exception unused) {
              // tracking failures do not affect the selection
            }
          }
          return;
        }
        return;
      }

      ipChange.b(41664, new Object[]{this, view});
    }

    public ViewHolder(@NonNull View view) {

      super(view);
      this.tvName = (TextView) view.findViewById(R.id.language_name);
      this.rbCheck = (RadioButton) view.findViewById(R.id.current_language_checked);
      // The row and the radio button share onClick, so a tap on the button itself also changes
      // language; if the layout has no button view, that step is skipped.
      view.setOnClickListener(this);
      RadioButton radioButton = this.rbCheck;
      if (radioButton != null) {
        radioButton.setOnClickListener(this);
      }
    }
  }
}
