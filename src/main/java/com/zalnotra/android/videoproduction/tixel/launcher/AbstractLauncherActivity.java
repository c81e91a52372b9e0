/*
 * Builds its view in code: a FrameLayout with a generated view id holds a ListView of the names
 * from getLauncherData. A click asks the chosen provider for its object and, when that is a
 * Fragment, shows it in the same FrameLayout with a back stack entry.
 */
package com.zalnotra.android.videoproduction.tixel.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;

/**
 * A screen listing entries by name; choosing one shows the fragment it makes in place of the list
 * (back returns to the list).
 */
public abstract class AbstractLauncherActivity extends AppCompatActivity {

    private int containerId;

    /**
     * Called once per onCreate; its order and length set both the list rows and the click
     * positions.
     */
    protected abstract NamedProvider[] getLauncherData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NamedProvider[] items = getLauncherData();
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].getName();
        }
        FrameLayout container = new FrameLayout(this);
        // The id is kept across recreation so fragments restored by the fragment manager find
        // their container again; the generated fallback only applies when the key is missing.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("containerId", View.generateViewId())
                : View.generateViewId();
        container.setId(containerId);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the names came from, so the clicked row and the
                // opened provider match.
                open(items[position]);
            }
        });
        container.addView(list);
        setContentView(container);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    private void open(NamedProvider item) {
        Object target = item.get();
        // Providers that return anything but a Fragment are ignored on click.
        if (target instanceof Fragment) {
            // replace removes only fragments in the container; the ListView is a plain child and
            // stays under the fragment's view. The back stack entry, named after the item, lets
            // back remove the fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, (Fragment) target)
                    .addToBackStack(item.getName())
                    .commit();
        }
    }
}
