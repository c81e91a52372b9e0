/*
 * Builds its layout in code, as a vertical column with a RecyclerView that takes the leftover
 * height and a save button below it. Tag changes in the adapter come back through its save-status
 * callback, which sets the button from the adapter's selection and tells the host. Pressing the
 * button tells the host, then hands the adapter's selected data to PreferenceModel. Only a
 * successful save moves the host on to the next card. Each host signal is null-checked, so nothing
 * is reported until a callback is set.
 */
package com.alvavia.android.preference.provider.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.page.model.PreferenceModel;
import com.alvavia.android.preference.page.model.callback.SavePreferenceCallback;
import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.provider.adapter.PreferenceCardAdapter;

import java.util.ArrayList;

/**
 * A card of the explore deck that asks for the user's preferences: the preference groups with their
 * tags (PreferenceCardAdapter) and a save button, enabled once a tag is chosen. Saving stores the
 * chosen tags (bizCode "explore", guessed) and asks the deck for the next card.
 */
public class PreferenceCardView extends LinearLayout {

    /** What the host of the card hears. */
    public interface OnPreferenceCardCallback {
        void onPreferenceClick();

        void onNextCard();

        void onPreferenceSave();
    }

    private final PreferenceCardAdapter adapter = new PreferenceCardAdapter();
    private final TextView saveButton;
    /**
     * Created with the view, and set up through onCreate in the constructor before any save can
     * run.
     */
    private final PreferenceModel model = new PreferenceModel();
    private OnPreferenceCardCallback callback;

    public PreferenceCardView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        model.onCreate();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill the space that the wrap-content button
        // leaves.
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        saveButton = new TextView(context);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setText(com.zaldelio.android.R.string.zaldelio_2f_card_save);
        // Starts disabled; after that, the adapter's selection state decides it.
        saveButton.setEnabled(false);
        addView(saveButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs on each selection change; the button state comes from the adapter as a whole, not
        // from the changed tag alone.
        adapter.setOnUpdateSaveStatusCallback((parentId, childId, statusChange) -> {
            saveButton.setEnabled(adapter.hasSelectedTags());
            if (callback != null) {
                callback.onPreferenceClick();
            }
        });
        saveButton.setOnClickListener(v -> save());
    }

    /** Shows the preference groups of the card (objects as the preference list answer holds them). */
    public void bindPreferences(JSONArray preferences) {
        ArrayList<PreferenceEntity> entities = new ArrayList<>();
        if (preferences != null) {
            for (int i = 0; i < preferences.size(); i++) {
                JSONObject item = preferences.getJSONObject(i);
                // Null entries of the array are skipped, and a null array passes an empty list to
                // the adapter.
                if (item != null) {
                    entities.add(new PreferenceEntity(item));
                }
            }
        }
        adapter.updateEntities(entities);
        // Recomputed here so the button matches the groups just bound.
        saveButton.setEnabled(adapter.hasSelectedTags());
    }

    public void setOnPreferenceCardCallback(OnPreferenceCardCallback callback) {
        this.callback = callback;
    }

    private void save() {
        if (callback != null) {
            // The host hears of the save before the request is sent, whatever its outcome.
            callback.onPreferenceSave();
        }
        model.savePreferences("explore", adapter.getSelectedData(), new SavePreferenceCallback() {
            @Override
            public void onSavePreferenceSuccess() {
                if (callback != null) {
                    callback.onNextCard();
                }
            }

            @Override
            public void onSavePreferenceFailed(String errorMsg) {
            }
        });
    }
}
