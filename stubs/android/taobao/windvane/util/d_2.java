// Stand-in for the project's log/report helper imported under android.taobao.windvane.util.d_2:
// leveled logs built from pieces, error reports (module, code, message, args), message-arrival
// records, dp conversion, lenient int parsing and a small blocking HTTP GET.
package android.taobao.windvane.util;

import android.content.res.Resources;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class d_2 {
    private static final String TAG = "WVUtil";
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private d_2() {
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object p : parts) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /** Logs msg under tag at an android.util.Log level (2 verbose .. 6 error). */
    public static void l(int level, String tag, String msg) {
        int lv = level < Log.VERBOSE ? Log.VERBOSE : Math.min(level, Log.ASSERT);
        Log.println(lv, tag == null ? TAG : tag, msg == null ? "null" : msg);
    }

    /** Error log: the tag and the concatenated pieces. */
    public static void e(String tag, Object... parts) {
        Log.e(tag == null ? TAG : tag, join(parts));
    }

    /** Debug log: the tag and the concatenated pieces. */
    public static void c(String tag, Object... parts) {
        Log.d(tag == null ? TAG : tag, join(parts));
    }

    /** Info log: the tag (or the whole message when alone) and the concatenated pieces. */
    public static void k(String tag, Object... parts) {
        if (parts == null || parts.length == 0) {
            Log.i(TAG, String.valueOf(tag));
        } else {
            Log.i(tag == null ? TAG : tag, join(parts));
        }
    }

    public static void m(String tag, Object msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    /** Reports an error of a module: its code, message and arguments go to the log. */
    public static void a(String module, String code, String msg, Map<?, ?> args) {
        Log.e(TAG, "alarm " + module + " code=" + code + " msg=" + msg + " args=" + args);
    }

    /** Records that a message arrived from a source ("main", "bg", ...). */
    public static void q(String messageId, String source) {
        RECEIVED.add(source + ":" + messageId);
        Log.i(TAG, "message " + messageId + " from " + source);
    }

    /** The records kept by q, oldest first. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public static int d(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Parses value as an int; def when it is empty or no number. */
    public static int h(int def, String value) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /**
     * Reads url with a GET (blocking); headers are name/value objects (Map.Entry, or with
     * getName()/getValue()). Answers the body, or null on failure.
     */
    public static String o(String url, List<?> headers) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null) {
                for (Object h : headers) {
                    String[] nv = nameValue(h);
                    if (nv != null) {
                        conn.setRequestProperty(nv[0], nv[1]);
                    }
                }
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w(TAG, "get " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String[] nameValue(Object h) {
        if (h instanceof Map.Entry) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) h;
            return new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())};
        }
        if (h == null) {
            return null;
        }
        try {
            Method n = h.getClass().getMethod("getName");
            Method v = h.getClass().getMethod("getValue");
            return new String[]{String.valueOf(n.invoke(h)), String.valueOf(v.invoke(h))};
        } catch (Exception e) {
            return null;
        }
    }
}
