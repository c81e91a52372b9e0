package android.support.v4.media.session;

import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Set;

/**
 * The project's small helper named android.support.v4.media.session.d_2 by its callers: adds a
 * blocking method (class and method name) to a set of poll methods, and appends a value plus a
 * suffix to a builder.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * Modifies the caller's set in place; nothing is returned.
     */
    public static void c(String className, String methodName, Set methods) {
        methods.add(new PollMethod(className, methodName));
    }

    /** sb + value + suffix, as a string. */
    public static String b(StringBuilder sb, Object value, String suffix) {
        // The caller's builder keeps what is appended. With sb "a=", value 5 and suffix ";" this
        // returns "a=5;", and sb then holds "a=5;".
        sb.append(value).append(suffix);
        return sb.toString();
    }
}
