// Stand-in for the project's small helper imported under androidx.savedstate.a_2 by the image
// search capture screen: tells whether a capture tab is the scan (QR code) tab.
package androidx.savedstate;

import java.util.Locale;

public final class a_2 {
    private a_2() {
    }

    /** True for the scan tab ("scanQR", or any tab name containing "scan"). */
    public static boolean f(String componentName) {
        return componentName != null && componentName.toLowerCase(Locale.ROOT).contains("scan");
    }
}
