/*
 * Inflates the welcome layout and, when its start button is tapped, moves the entry flow to the
 * next step through the view model the host activity holds. The step change goes to a shared
 * instance rather than to this fragment, so anything watching that same view model reacts to it.
 */
package com.zalnotra.openingscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zalnotra.app_init.enter.EnterViewModel;
import com.zaldelio.android.R;

/**
 * First page of the onboarding (step 0): a welcome page whose button moves the flow on to the
 * country selection (step 1).
 */
public class OpeningScreenFragment extends Fragment {
    public static final String TAG = "OpeningScreenFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.opening_screen_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.opening_screen_start).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // A tap while the fragment is detached or the activity is finishing is dropped, so no
            // view model is fetched or created for a screen that is going away.
            if (activity != null && !activity.isFinishing()) {
                // The provider is keyed on the activity, so it returns the instance the activity
                // already holds; the factory only builds one when none exists yet.
                new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory())
                        .get(EnterViewModel.class).setStep(1);
            }
        });
    }
}
