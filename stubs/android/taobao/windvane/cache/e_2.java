// Stand-in for the project's helper imported under android.taobao.windvane.cache.e_2: finishes a
// builder with three more pieces, inflates a layout for a parent, and - as an instance - is the
// view factory object the pop-layer registers for its web-view container types.
package android.taobao.windvane.cache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e_2 {
    /** sb + a + b + c, as a string. */
    public static String a(StringBuilder sb, Object a, Object b, Object c) {
        sb.append(a).append(b).append(c);
        return sb.toString();
    }

    /** The layout inflated with the parent's context (attached to root when asked). */
    public static View a(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
