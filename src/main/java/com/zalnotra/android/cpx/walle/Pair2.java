package com.zalnotra.android.cpx.walle;

import java.nio.ByteBuffer;

/**
 * A tuple class for two elements.
 */
public final class Pair2<A, B> {
    private final A first;
    private final B second;

    /**
     * Only the static factory reaches this constructor, so the first element is always a
     * ByteBuffer and the second a Long, cast to the type parameters unchecked.
     */
    private Pair2(ByteBuffer a, Long b) {
        this.first = (A) a;
        this.second = (B) b;
    }

    /**
     * Creates a new instance of {@code Pair2} that encloses two objects.
     */
    public static Pair2 of(ByteBuffer a, Long b) {
        return new Pair2(a, b);
    }

    /**
     * Returns the first element of this tuple.
     */
    public final A getFirst() {
        return this.first;
    }

    /**
     * Two pairs are equal when both of their elements are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (Pair2.class != obj.getClass()) {
            // Exact class comparison rather than instanceof keeps equality symmetric, since the
            // class is final anyway.
            return false;
        } else {
            Pair2 other = (Pair2) obj;
            if (this.first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!this.first.equals(other.first)) {
                return false;
            }

            if (this.second == null) {
                if (other.second != null) {
                    return false;
                }
            } else if (!this.second.equals(other.second)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Combines the hash codes of both elements.
     */
    @Override
    public final int hashCode() {
        // Null elements hash as 0, so two pairs of nulls give 31 * 31 = 961.
        int result = 31 + (this.first == null ? 0 : this.first.hashCode());
        result = 31 * result + (this.second == null ? 0 : this.second.hashCode());
        return result;
    }
}
