package com.zalnotra.android.share.utils;

import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the platforms of the share panel into its two rows: the apps (social and chat
 * platforms) first, then the tools (copy link, copy info, download, SMS, QR code, system share).
 */
public final class PlatformFilter {
    /** Platform values from this one on are tools, not apps. */
    private static final int FIRST_TOOL_VALUE = 100;

    private PlatformFilter() {
    }

    private static boolean isTool(ISharePlatform p) {
        // A platform without a type counts as an app, so it goes to the first row.
        return p.getPlatformType() != null && p.getPlatformType().getValue() >= FIRST_TOOL_VALUE;
    }

    /**
     * Keeps the input order and drops items that are not ISharePlatform. Null input gives an empty
     * row.
     */
    public static ArrayList<ISharePlatform> getFirstRowPlatforms(List<?> platforms) {
        ArrayList<ISharePlatform> row = new ArrayList<>();
        if (platforms != null) {
            for (Object o : platforms) {
                if (o instanceof ISharePlatform && !isTool((ISharePlatform) o)) {
                    row.add((ISharePlatform) o);
                }
            }
        }
        return row;
    }

    /**
     * The complement of the first row, except that non-platform items appear in neither row.
     */
    public static ArrayList<ISharePlatform> getSecondRowPlatforms(List<?> platforms) {
        ArrayList<ISharePlatform> row = new ArrayList<>();
        if (platforms != null) {
            for (Object o : platforms) {
                if (o instanceof ISharePlatform && isTool((ISharePlatform) o)) {
                    row.add((ISharePlatform) o);
                }
            }
        }
        return row;
    }
}
