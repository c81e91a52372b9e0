/*
 * Lists dialing codes for a country picker in a RecyclerView and tracks which row is chosen. The
 * constructor fills the list once from the remote config key login_country_code_list, or from the
 * built-in JSON when that value is blank, unparsable or an empty array. Each bound row shows the
 * dial code plus a localized country name and gets a click listener carrying its position. A click
 * goes through setSelectedPosition, which updates selectedIndex, tells the registered listener and
 * redraws all rows. getCode and getCodeStr then read the chosen entry.
 */
package com.zalnotra.android.compat.countrycode.adapter;

import android.annotation.SuppressLint;
import android.support.v4.media.d_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.countrycode.bean.CountryCode;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter {

    /**
     * Callback with no arguments; a receiver reads the new choice back through getCode or
     * getCodeStr.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    private OnItemClickListener itemClickListener;

    /**
     * Index into items of the chosen row; it starts at the first entry and is not checked against
     * the list size when it is set.
     */
    private int selectedIndex = 0;

    /**
     * Filled only in the constructor, in the order of the JSON array.
     */
    private ArrayList<CountryCode> items = new ArrayList<>();

    /**
     * Fallback list used when remote config gives nothing usable; each entry has countryCode,
     * dailCode and a lans object mapping language tags to names, and its Spanish names are empty
     * so the English ones are shown instead.
     */
    private String defaultCountryJson = "[{\"countryCode\":\"DE\",\"dailCode\":\"+49\",\"lans\":{\"en\":\"Germany\",\"es\":\"\"}},{\"countryCode\":\"FR\",\"dailCode\":\"+33\",\"lans\":{\"en\":\"France\",\"es\":\"\"}},{\"countryCode\":\"IT\",\"dailCode\":\"+39\",\"lans\":{\"en\":\"Italy\",\"es\":\"\"}},{\"countryCode\":\"ES\",\"dailCode\":\"+34\",\"lans\":{\"en\":\"Spain\",\"es\":\"\"}},{\"countryCode\":\"GB\",\"dailCode\":\"+44\",\"lans\":{\"en\":\"UK\",\"es\":\"\"}},{\"countryCode\":\"TR\",\"dailCode\":\"+90\",\"lans\":{\"en\":\"Turkey\",\"es\":\"\"}},{\"countryCode\":\"CZ\",\"dailCode\":\"+420\",\"lans\":{\"en\":\"Czech\",\"es\":\"\"}},{\"countryCode\":\"DZ\",\"dailCode\":\"+213\",\"lans\":{\"en\":\"Algeria\",\"es\":\"\"}},{\"countryCode\":\"IE\",\"dailCode\":\"+353\",\"lans\":{\"en\":\"Ireland\",\"es\":\"\"}},{\"countryCode\":\"EE\",\"dailCode\":\"+372\",\"lans\":{\"en\":\"Estonia\",\"es\":\"\"}},{\"countryCode\":\"AT\",\"dailCode\":\"+43\",\"lans\":{\"en\":\"Austria\",\"es\":\"\"}},{\"countryCode\":\"BG\",\"dailCode\":\"+359\",\"lans\":{\"en\":\"Bulgaria\",\"es\":\"\"}},{\"countryCode\":\"BE\",\"dailCode\":\"+32\",\"lans\":{\"en\":\"Belgium\",\"es\":\"\"}},{\"countryCode\":\"PL\",\"dailCode\":\"+48\",\"lans\":{\"en\":\"Poland\",\"es\":\"\"}},{\"countryCode\":\"DK\",\"dailCode\":\"+45\",\"lans\":{\"en\":\"Denmark\",\"es\":\"\"}},{\"countryCode\":\"FI\",\"dailCode\":\"+358\",\"lans\":{\"en\":\"Finland\",\"es\":\"\"}},{\"countryCode\":\"NL\",\"dailCode\":\"+31\",\"lans\":{\"en\":\"Netherlands\",\"es\":\"\"}},{\"countryCode\":\"HR\",\"dailCode\":\"+385\",\"lans\":{\"en\":\"Croatia\",\"es\":\"\"}},{\"countryCode\":\"LV\",\"dailCode\":\"+371\",\"lans\":{\"en\":\"Latvia\",\"es\":\"\"}},{\"countryCode\":\"LU\",\"dailCode\":\"+352\",\"lans\":{\"en\":\"Luxembourg\",\"es\":\"\"}},{\"countryCode\":\"MA\",\"dailCode\":\"+212\",\"lans\":{\"en\":\"Morocco\",\"es\":\"\"}},{\"countryCode\":\"PT\",\"dailCode\":\"+351\",\"lans\":{\"en\":\"Portugal\",\"es\":\"\"}},{\"countryCode\":\"SE\",\"dailCode\":\"+46\",\"lans\":{\"en\":\"Sweden\",\"es\":\"\"}},{\"countryCode\":\"CH\",\"dailCode\":\"+41\",\"lans\":{\"en\":\"Switzerland\",\"es\":\"\"}},{\"countryCode\":\"SK\",\"dailCode\":\"+421\",\"lans\":{\"en\":\"Slovakia\",\"es\":\"\"}},{\"countryCode\":\"SI\",\"dailCode\":\"+386\",\"lans\":{\"en\":\"Slovenia\",\"es\":\"\"}},{\"countryCode\":\"TN\",\"dailCode\":\"+216\",\"lans\":{\"en\":\"Tunisia\",\"es\":\"\"}},{\"countryCode\":\"GR\",\"dailCode\":\"+30\",\"lans\":{\"en\":\"Greece\",\"es\":\"\"}},{\"countryCode\":\"HU\",\"dailCode\":\"+36\",\"lans\":{\"en\":\"Hungary\",\"es\":\"\"}}]";

    public CountryCodeAdapter() {
        JSONArray countriesArr = null;
        // The empty-string default means a missing key falls through to the fallback branch below.
        String countryCodes = OrangeConfig.getInstance().getCustomConfig("login_country_code_list", "");
        if (!TextUtils.isEmpty(countryCodes)) {
            try {
                // Parse failures are swallowed, so malformed config also ends in the fallback.
                countriesArr = JSON.parseArray(countryCodes);
            } catch (Exception ignore) {
            }
        }
        if (countriesArr == null || countriesArr.isEmpty()) {
            countriesArr = JSON.parseArray(defaultCountryJson);
        }
        for (int i = 0; i < countriesArr.size(); i++) {
            // Each array element is cast to a JSON object; keys absent from it give null fields.
            JSONObject country = (JSONObject) countriesArr.get(i);
            CountryCode item = new CountryCode();
            item.dailCode = country.getString("dailCode");
            item.countryCode = country.getString("countryCode");
            item.lans = country.getJSONObject("lans");
            items.add(item);
        }
    }

    public final class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        TextView countryText;
        ImageView selectIcon;

        public CountryCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countryText = itemView.findViewById(R.id.tv_country_code);
            selectIcon = itemView.findViewById(R.id.iv_country_select);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                       @SuppressLint("RecyclerView") int position) {
        CountryCodeViewHolder myHolder = (CountryCodeViewHolder) holder;
        // Looks up the name under the tag of the app's current environment language.
        String lang = items.get(position).lans.getString(I18NMgt.getInstance(myHolder.countryText.getContext()).getENVLanguage().getTag());
        // Falls back to the English name when the tag has no entry or an empty one; with tag es
        // and the built-in list, the row reads "+34 Spain".
        String countryName = TextUtils.isEmpty(lang) ? items.get(position).lans.getString("en") : lang;
        String tx = String.format("%s %s", items.get(position).dailCode, countryName);
        myHolder.countryText.setText(tx);
        int colorResId;
        // Only the row at selectedIndex shows the check icon and every other row hides it, which
        // matters because recycled holders keep the previous row's state.
        if (position == this.selectedIndex) {
            myHolder.selectIcon.setVisibility(View.VISIBLE);
            // Selected rows load typeface style 8 and other rows style 7 from FontHelper2.
            myHolder.countryText.setTypeface(FontHelper2.loadTypeface(myHolder.countryText.getContext(), 8, null));
            colorResId = R.color.laz_ui_countrycode_item_select_color;
        } else {
            myHolder.selectIcon.setVisibility(View.GONE);
            myHolder.countryText.setTypeface(FontHelper2.loadTypeface(myHolder.countryText.getContext(), 7, null));
            colorResId = R.color.laz_ui_countrycode_item_normal_color;
        }
        myHolder.countryText.setTextColor(myHolder.countryText.getContext().getResources().getColor(colorResId));
        // A new listener captures the position at bind time; after a selection every row is
        // rebound, so the listeners stay in step with the rows.
        myHolder.itemView.setOnClickListener(new CountryCodeItemClickListener(this, position));
    }

    /** The dial code that the list gives a country code (in any case), or null. */
    public final String findDailCode(String countryCode) {
        // Entries with a null countryCode are skipped and the first match wins, so duplicates
        // resolve to the earliest; a null argument matches nothing because equalsIgnoreCase(null)
        // is false.
        for (CountryCode item : items) {
            if (item.countryCode != null && item.countryCode.equalsIgnoreCase(countryCode)) {
                return item.dailCode;
            }
        }
        return null;
    }

    public String getCode() {
        // Dial code of the selected entry, such as +49 when the first built-in entry is selected.
        return items.get(selectedIndex).dailCode;
    }

    public String getCodeStr() {
        // Builds the same label as a bound row, but from the selected entry and using the
        // application context for the language lookup.
        String countryName = items.get(selectedIndex).lans.getString(I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
        if (TextUtils.isEmpty(countryName)) {
            countryName = items.get(selectedIndex).lans.getString("en");
        }
        return String.format("%s %s", items.get(selectedIndex).dailCode, countryName);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = d_2.b(parent, R.layout.arise_dialog_country_item, parent, false);
        // The returned row view must contain tv_country_code and iv_country_select, which the
        // holder looks up.
        return new CountryCodeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Entry point for row clicks; the listener runs before notifyDataSetChanged, so it already
     * sees the new index through getCode, and then all rows redraw to move the check mark.
     */
    public static void setSelectedPosition(CountryCodeAdapter adapter, int position) {
        adapter.selectedIndex = position;
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the first entry whose dial code matches exactly, and with no match selectedIndex
     * stays as it was. It neither notifies the listener nor redraws, so call it before the list is
     * shown or refresh the list afterwards.
     */
    public final void selectByDailCode(String dailCode) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).dailCode.equals(dailCode)) {
                selectedIndex = index;
                break;
            }
        }
    }
}
