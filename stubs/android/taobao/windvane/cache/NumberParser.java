// Stand-in for the project's number helper imported as android.taobao.windvane.cache.NumberParser.
package android.taobao.windvane.cache;

public final class NumberParser {
    private NumberParser() {
    }

    /** The int in s (blanks and a fraction allowed); 0 when there is none. */
    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
