package com.zalnotra.core.utils;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Replacement for the guava Util classes.
 */
public class GuavaUtils {
    /**
     * Throws NullPointerException for a null element. The join methods below catch it and return
     * "".
     */
    private static CharSequence toCharSequence(Object o) {
        return o instanceof CharSequence? (CharSequence)o: o.toString();
    }

    /**
     * Creates an {@code EvictingQueue} with the specified maximum size. An evicting queue is
     * a bounded queue where appending
     * an element to a full queue permanently removes the least recently added element,
     * making room for the new element. For example, an evicting queue
     * of size 3 containing "a", "b" and "c" will contain "b", "c", "d" after "d" is
     * appended.
     */
    public static <E> GuavaUtils.EvictingQueue<E> createEvictingQueue(int maxSize) {
        return new GuavaUtils.EvictingQueue<>(maxSize);
    }

    /**
     * Determines whether two possibly-null objects are equal. Returns:<ul>
     * <li>{@code true} if {@code a} and {@code b} are both null.
     * <li>{@code true} if {@code a} and {@code b} are both non-null and they are
     *     equal according to {@link Object#equals(Object)}.
     * <li>{@code false} in all other situations.</ul>
     *
     * <p>This assumes that any non-null objects passed to this function conform
     * to the {@code equals()} contract.
     */
    public static boolean equal(@Nullable Object a, @Nullable Object b) {
        // Returns true when both are null or the same reference, and only otherwise calls equals.
        return a == b || a != null && a.equals(b);
    }

    /**
     * Returns {@code true} if the given string is null or is the empty string.
     *
     * @param string a string reference to check
     * @return {@code true} if the string is null or is the empty string
     */
    public static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Returns a string containing the string representation of each of
     * {@code parts}, using {@code delimiter} between each.
     */
    public static String joinList(Iterable<?> parts, String delimiter) {
        // Any failure, such as a null parts or a null element, gives "" rather than a partial
        // string.
        try {
            Iterator<?> i = parts.iterator();
            StringBuilder acc = new StringBuilder();

            if (i.hasNext()) {
                Object item = i.next();
                acc.append(GuavaUtils.toCharSequence(item));
                while (i.hasNext()) {
                    acc.append(delimiter);
                    item = i.next();
                    acc.append(GuavaUtils.toCharSequence(item));
                }

            }
            return acc.toString();
        } catch (Throwable t) {
            return "";
        }
    }


    /**
     * Joins entries as key, kvSeparator, value, with delimiter between entries. For example {a=1,
     * b=2} with "&" and "=" gives "a=1&b=2", in the map's iteration order. Any failure returns "".
     */
    public static String joinMap(Map<?, ?> parts, String delimiter, String kvSeparator) {
        try {
            StringBuilder acc = new StringBuilder();

            Iterator<? extends Map.Entry<?, ?>> i = parts.entrySet().iterator();
            if (i.hasNext()) {
                Map.Entry<?, ?> item = i.next();
                acc.append(GuavaUtils.toCharSequence(item.getKey()));
                acc.append(kvSeparator);
                acc.append(GuavaUtils.toCharSequence(item.getValue()));
                while (i.hasNext()) {
                    acc.append(delimiter);
                    item = i.next();
                    acc.append(GuavaUtils.toCharSequence(item.getKey()));
                    acc.append(kvSeparator);
                    acc.append(GuavaUtils.toCharSequence(item.getValue()));
                }

            }
            return acc.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Returns a 32-character lowercase hex MD5 of the UTF-8 bytes. Null input, or any failure,
     * gives null.
     */
    public static String md5(CharSequence str) {
        String result = null;
        if (str == null) {
            return result;
        }
        try {
            String s = str.toString();
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();

            m.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] digest = m.digest();
            StringBuilder sb = new StringBuilder(2 * digest.length);

            for (int i = 0; i < digest.length; ++i) {
                // Each byte needs two hex digits. A value such as 0x0a would print as "a", so it
                // is padded to "0a".
                if ((digest[i] & 255) < 16) {
                    sb.append("0");
                }

                sb.append(Long.toString((long) (digest[i] & 255), 16));
            }

            result = sb.toString();
        } catch (Throwable t) {
        }

        return result;
    }

    public static String nullToEmpty(@Nullable String string) {
        return string == null ? "" : string;
    }

    /**
     * Accepts decimal, exponent, NaN, Infinity and hexadecimal floating forms with an optional f/d
     * suffix. This screens the string first so parseDouble is not relied on to reject bad input.
     */
    private static final Pattern numberPattern = Pattern.compile(
            "[+-]?(?:NaN|Infinity|(?:\\d++(?:\\.\\d*+)?|\\.\\d++)(?:[eE][+-]?\\d++)?[fFdD]?|0[xX](?:\\p{XDigit}++(?:\\.\\p{XDigit}*+)?|\\.\\p{XDigit}++)[pP][+-]?\\d++[fFdD]?)");

    /**
     * Returns a {@code Double} value representing the string
     * if possible. If not, it will return {@code null}
     */
    @Nullable
    public static Double tryParse(String string) {
        // A null string throws NullPointerException here. It does not return null.
        if (numberPattern.matcher(string).matches()) {
            try {
                return Double.parseDouble(string);
            } catch (NumberFormatException e) {
                // not parseable, fall through to null
            }
        }
        return null;
    }


    /**
     * A deque bounded by maxSize. Adding to a full queue first drops the head, which is the oldest
     * element. With maxSize 0 every add is silently discarded.
     */
    public static class EvictingQueue<E> extends ArrayDeque<E> {
        private static final long serialVersionUID = 0L;
        final int maxSize;

        EvictingQueue(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(E e) {
            if (maxSize == 0) {
                return true;
            } else {
                // Only add and offer are guarded. Other ArrayDeque insertions such as push or
                // addFirst can grow the deque past maxSize.
                if (this.size() == maxSize) {
                    super.remove();
                }

                super.add(e);
                return true;
            }
        }

        @Override
        public boolean offer(E e) {
            return this.add(e);
        }

    }
}
