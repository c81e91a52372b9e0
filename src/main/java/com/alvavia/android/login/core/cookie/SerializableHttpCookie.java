/*
 * Wraps a java.net.HttpCookie so it can pass through Java serialization: writeObject writes the
 * cookie's attributes one by one, and readObject builds a fresh HttpCookie from them. A
 * constructed instance holds the cookie it was given, a deserialized one holds the rebuilt copy,
 * and getCookie returns whichever applies.
 */
package com.alvavia.android.login.core.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Transient and never written by default serialization; on a deserialized instance the
     * constructor does not run, so this stays null.
     */
    private final transient HttpCookie cookie;
    private transient HttpCookie restoredCookie;

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Reads in exactly the order writeObject writes: strings through readObject, max age as a
     * long, version as an int, then the secure and discard flags. Changing the order in one method
     * but not the other misreads the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();

        restoredCookie = new HttpCookie(name, value);

        restoredCookie.setComment((String) in.readObject());
        restoredCookie.setCommentURL((String) in.readObject());
        restoredCookie.setDomain((String) in.readObject());
        restoredCookie.setMaxAge(in.readLong());
        restoredCookie.setPath((String) in.readObject());
        restoredCookie.setPortlist((String) in.readObject());
        restoredCookie.setVersion(in.readInt());
        restoredCookie.setSecure(in.readBoolean());
        restoredCookie.setDiscard(in.readBoolean());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    /**
     * Prefers the rebuilt cookie when one exists, so a deserialized wrapper returns the restored
     * copy and a constructed one returns its original.
     */
    public HttpCookie getCookie() {
        HttpCookie clientCookie = cookie;
        if (restoredCookie != null) {
            clientCookie = restoredCookie;
        }

        return clientCookie;
    }
}
