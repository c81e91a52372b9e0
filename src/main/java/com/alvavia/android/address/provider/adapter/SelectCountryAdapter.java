/*
 * Shows a list of countries, each with a flag image, a name and a check icon on the row whose code
 * matches the selected code. replaceCountries takes a new list and optional selected code and
 * rebinds everything. onBindViewHolder hands each CountryEntity, the selected code and the current
 * callback to a CountryViewHolder, which keeps them for its own click handler. A tap reports the
 * bound country to the callback when one is set.
 */
package com.alvavia.android.address.provider.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.provider.model.entity.CountryEntity;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家选择列表
 */
public class SelectCountryAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of CountryEntity objects; it is final, so it is cleared and refilled rather than
     * replaced.
     */
    private final ArrayList items = new ArrayList();
    private OnSelectCountryCallback callback;
    /**
     * Null until a non-empty code arrives; a later empty or null code keeps the previous value.
     */
    private String selectedCode;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        CountryViewHolder countryViewHolder = (CountryViewHolder)holder;
        CountryEntity item = (CountryEntity)items.get(pos);
        // The callback is handed over at bind time, so setting it later reaches only rows bound
        // after that.
        countryViewHolder.bind(item, selectedCode, callback);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.arise_address_recycler_item_provider_country,
                null);
        return new CountryViewHolder(itemView);
    }


    public void setOnSelectCountryCallback(OnSelectCountryCallback countryCallback) {
        callback = countryCallback;
    }

    public final void replaceCountries(String selected, List list) {
        // A null or empty list is ignored entirely, selected code included, so the old rows and
        // check mark stay.
        if (list != null && !list.isEmpty()) {
            if (!TextUtils.isEmpty(selected)) {
                this.selectedCode = selected;
            }
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
    public interface OnSelectCountryCallback {
        void onSelectCountry(CountryEntity countryEntity);
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CountryEntity country;
        private OnSelectCountryCallback callback;
        private final TUrlImageView flagImage;
        private final ImageView selectedIcon;
        private final FontTextView nameText;

        public final void bind(CountryEntity country, String selectedCode, final OnSelectCountryCallback callback) {
            this.country = country;
            this.callback = callback;

            this.flagImage.setImageUrl(country.icon);
            this.nameText.setText(country.locationName);

            // INVISIBLE rather than GONE keeps the icon's space in every row. With a null
            // selectedCode, only a country whose code is also null is marked.
            this.selectedIcon.setVisibility(TextUtils.equals(selectedCode, country.countryCode)
                    ? View.VISIBLE : View.INVISIBLE);
            // The holder is its own listener, so setting it again on each bind replaces it with
            // the same object.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callback != null)
                callback.onSelectCountry(country);
        }

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.iv_country_flag);
            selectedIcon = itemView.findViewById(R.id.iv_select);
            nameText = itemView.findViewById(R.id.tv_country_name);
        }
    }
}
