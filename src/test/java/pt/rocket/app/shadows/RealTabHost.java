package pt.rocket.app.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets android.widget.TabHost and its TabSpec run their own code in Robolectric (the default shadows
 * keep the tab specs to themselves and put no indicator into the TabWidget), so the home tabs are
 * built as on a device. Named in robolectric.properties (shadows=).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Having no methods, this shadow replaces the default one, and every TabSpec method runs its
     * own code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
