/*
 * Shows two pages in turn through FragmentBackStack in a bare activity whose only view is a frame
 * carrying the settings container's id. After the second, that page is in the container, the back
 * stack holds a single entry, and canPop reports false.
 */
package com.zalnotra.core.backstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings screen shows each page in its container, on a back stack cleared first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentBackStackTest {

    /**
     * Empty pages: only their classes matter, since FragmentBackStack is given a class to show.
     */
    public static class LanguagePage extends Fragment {
    }

    public static class AboutPage extends Fragment {
    }

    @Test
    public void showsThePageInTheSettingsContainerAfterClearingTheStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built by hand with the settings id, so the helper finds its container without the real
        // settings layout.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.main_setting_view);
        activity.setContentView(container);

        new FragmentBackStack(activity, LanguagePage.class).showFragment();
        // Runs the committed transaction now, so it takes effect before the next show and the
        // lookups below.
        activity.getSupportFragmentManager().executePendingTransactions();
        new FragmentBackStack(activity, AboutPage.class).showFragment();
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_setting_view);
        assertTrue(shown instanceof AboutPage);
        // One entry after two shows: the first page's entry is gone by the time the second is
        // added.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // A new helper on the same activity sees the same fragment manager; a single entry is not
        // enough to pop.
        assertFalse(new FragmentBackStack(activity, AboutPage.class).canPop());
    }
}
