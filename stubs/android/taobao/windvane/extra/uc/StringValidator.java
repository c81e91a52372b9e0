// Stand-in for the project's check imported as android.taobao.windvane.extra.uc.StringValidator:
// a string holds a value (not blank, not "null").
package android.taobao.windvane.extra.uc;

public final class StringValidator {
    private StringValidator() {
    }

    public static boolean validate(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        return !t.isEmpty() && !"null".equalsIgnoreCase(t);
    }
}
