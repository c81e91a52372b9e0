/*
 * Implements java.net.CookieStore with an in-memory ConcurrentHashMap keyed by cookie name. Each
 * cookie is mirrored into a private SharedPreferences file as the uppercase hex of a
 * Java-serialized SerializableHttpCookie. The constructor loads every stored entry back into the
 * map. add, remove and removeAll update both the map and the file with a synchronous commit, while
 * get, getCookies and getURIs read only the map. Cookies are keyed by name alone, so same-named
 * cookies from different domains replace one another. Encoding, decoding and URI failures are
 * wrapped in CookieException and sent to LazLog.sendReport rather than thrown.
 */
package com.zalnotra.core.storage.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.api.cookie.SerializableHttpCookie;
import com.zalnotra.core.utils.LazLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PersistentCookieStore implements CookieStore {

    /**
     * Cookie name to cookie; the URI passed to add and remove never takes part in the key.
     */
    private ConcurrentHashMap<String, HttpCookie> cookies;
    private SharedPreferences preferences;

    public PersistentCookieStore(Context appContext) {
        try {
            // Entries written by add and remove use the key "cookie_" + name. The loop below
            // decodes every entry in this file whatever its key, and keys the map by the decoded
            // cookie's own name.
            preferences = appContext.getSharedPreferences("PersistentCookieStorePreferences", Context.MODE_PRIVATE);
            cookies = new ConcurrentHashMap<>();

            // Load all saved cookies from SharedPreferences and place them in the in-memory cookieStore
            Map<String, ?> allCookies = preferences.getAll();
            for (Map.Entry<String, ?> entry : allCookies.entrySet()) {
                // decodeCookie handles IOException and ClassNotFoundException itself by returning
                // null. Other failures, such as an odd-length hex string, escape to the catch
                // below and stop loading at that entry.
                HttpCookie cookie = decodeCookie(entry.getValue().toString());
                if (cookie != null) {
                    cookies.put(cookie.getName(), cookie);
                }
            }
        } catch (Exception e) {
            // Cookies decoded before the failing entry stay in the map.
            LazLog.sendReport(new CookieException(e));
        }
    }

    /**
     * Expects an even-length string of hex digit pairs, for example "4F" → (4 << 4) + 15 = 79.
     * With an odd length the last charAt(i + 1) throws StringIndexOutOfBoundsException. A non-hex
     * character gives Character.digit -1 and corrupts the byte without throwing.
     */
    private static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Reverses encodeCookie: hex to bytes, then object deserialization to a
     * SerializableHttpCookie, then the wrapped HttpCookie.
     */
    private static HttpCookie decodeCookie(String encodedCookie) {
        try {
            byte[] bytes = hexToBytes(encodedCookie);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ((SerializableHttpCookie) ois.readObject()).getCookie();
        } catch (IOException e) {
            LazLog.sendReport(new CookieException("IOException in decodeCookie", e));
        } catch (ClassNotFoundException e) {
            LazLog.sendReport(new CookieException("ClassNotFoundException in decodeCookie", e));
        }
        return null;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {

        // The cookie must be non-null; the uri argument is ignored.
        String name = cookie.getName();

        // An expired cookie deletes any cookie stored under the same name and is not kept
        if (cookie.hasExpired()) {
            // Removes from memory first, then deletes the persisted copy, so the name disappears
            // from both.
            cookies.remove(name);
            SharedPreferences.Editor prefsRemover = preferences.edit();
            prefsRemover.remove("cookie_" + name);
            prefsRemover.commit();
            return;
        }
        // Replaces any cookie of the same name, whatever its domain or path.
        cookies.put(name, cookie);

        // Save cookie into persistent store
        SharedPreferences.Editor prefsWriter = preferences.edit();
        prefsWriter.putString("cookie_" + name, encodeCookie(new SerializableHttpCookie(cookie)));
        // commit blocks the calling thread until the file is written.
        prefsWriter.commit();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        ArrayList<HttpCookie> ret = new ArrayList<>();

        // Matches unexpired cookies whose domain equals the URI host or is a parent domain of it.
        // There is no path check.
        for (HttpCookie cookie : cookies.values()) {

            // uri must be non-null; a URI with no host makes hostMatches return false, so nothing
            // is returned.
            if (!cookie.hasExpired() && hostMatches(uri.getHost(), cookie.getDomain())) {
                ret.add(cookie);
            }
        }

        return ret;
    }

    /**
     * Case-insensitive domain match. Host "Shop.Example.com" with domain ".example.com" becomes
     * "shop.example.com" and "example.com", which matches through the "." + domain suffix.
     * "badexample.com" does not match. A null host or an empty domain never matches.
     */
    private static boolean hostMatches(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        domain = domain.toLowerCase(Locale.US);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public List<HttpCookie> getCookies() {
        ArrayList<HttpCookie> ret = new ArrayList<>();
        // Returns a new snapshot list that includes expired cookies, unlike get.
        ret.addAll(cookies.values());
        return ret;
    }

    @Override
    public List<URI> getURIs() {
        ArrayList<URI> ret = new ArrayList<>();

        for (HttpCookie cookie : cookies.values()) {
            try {
                // Cookies without a domain are skipped. The domain string alone is parsed as a URI
                // with no scheme, and a parse failure is reported and skipped.
                if (!TextUtils.isEmpty(cookie.getDomain())) {
                    ret.add(new URI(cookie.getDomain()));
                }
            } catch (URISyntaxException e) {
                LazLog.sendReport(new CookieException(e));
            }
        }

        return ret;
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        String name = cookie.getName();

        // Matches on name only; the uri and the cookie's other fields are ignored.
        if (cookies.containsKey(name)) {
            cookies.remove(name);

            SharedPreferences.Editor prefsWriter = preferences.edit();
            prefsWriter.remove("cookie_" + name);
            prefsWriter.commit();

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll() {

        SharedPreferences.Editor prefsWriter = preferences.edit();
        // Clears the whole preferences file, not only the "cookie_" keys.
        prefsWriter.clear();
        prefsWriter.commit();

        // Always reports success once the commit call returns.
        cookies.clear();
        return true;
    }

    private static String encodeCookie(SerializableHttpCookie cookie) {
        // A null cookie yields null with nothing written.
        if (cookie == null)
            return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            LazLog.sendReport(new CookieException(e));
            return null;
        }

        return byteArrayToHexString(os.toByteArray());
    }

    /**
     * Emits two uppercase digits per byte, which keeps the pairing hexToBytes relies on. Byte 0x0A
     * → v = 10 → '0' + "a" → "0A", and byte -1 → v = 255 → "FF".
     */
    private static String byteArrayToHexString(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder(b.length * 2);
            for (byte element : b) {
                // Masking removes sign extension, so negative bytes map to 128..255.
                int v = element & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            LazLog.sendReport(new CookieException(e));
            return null;
        }
    }
}
