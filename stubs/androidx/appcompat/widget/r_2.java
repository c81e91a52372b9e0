// Stand-in for the project's small helper imported under androidx.appcompat.widget.r_2.
package androidx.appcompat.widget;

import android.app.NotificationChannel;

public final class r_2 {
    private r_2() {
    }

    /** The channel's importance. */
    public static int a(NotificationChannel channel) {
        return channel.getImportance();
    }
}
