package com.zalnotra.msg.statusbar;

/** The id of a notification the app posted (a map key: equal ids are the same notification). */
public final class NotifyId {
    public final int id;

    public NotifyId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Only the int counts: two objects with the same id are one map key.
        return o instanceof NotifyId && ((NotifyId) o).id == id;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, as equals requires.
        return id;
    }

    @Override
    public String toString() {
        return "NotifyId(" + id + ")";
    }
}
