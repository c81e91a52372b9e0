package tracking;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Event names and parameter maps for the UT hits of the preference tags.
 */
public final class TrackingParams {
    private TrackingParams() {
    }

    /** The event name of a tag: the group id and the tag id joined with "_"; empty parts are left out. */
    public static String buildEventName(String group, String target) {
        StringBuilder sb = new StringBuilder();
        // The group comes first, then the target. ("g1", "t2") gives "g1_t2", ("", "t2") gives
        // "t2", and two empty parts give "".
        for (String part : new String[] {group, target}) {
            if (!TextUtils.isEmpty(part)) {
                // The '_' goes only between two non-empty parts, never at the start or the end.
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** A new, mutable map holding the page type under "pageType" (left out when empty). */
    public static HashMap<String, String> buildPageParams(String pageType) {
        // Each call makes a new map, so callers can add their own entries to it.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pageType)) {
            params.put("pageType", pageType);
        }
        return params;
    }
}
