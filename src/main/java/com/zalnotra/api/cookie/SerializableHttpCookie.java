/*
 * Wraps java.net.HttpCookie, which is not Serializable, so it can pass through Java object
 * serialization. writeObject writes the cookie's attributes one by one, and readObject reads them
 * back in the same order into a new HttpCookie. getCookie returns that rebuilt cookie when
 * present, or else the cookie given to the constructor.
 */
package com.zalnotra.api.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {

  private static final long serialVersionUID = 6374381323722046732L;

  /**
   * Both fields are transient, so default serialization skips them. On a deserialized instance
   * this final field stays null and only decodedCookie is set.
   */
  private transient final HttpCookie cookie;
  private transient HttpCookie decodedCookie;

  public SerializableHttpCookie(HttpCookie cookie) {
    this.cookie = cookie;
  }

  public HttpCookie getCookie() {
    HttpCookie bestCookie = cookie;
    if (decodedCookie != null) {
      bestCookie = decodedCookie;
    }
    return bestCookie;
  }

  /**
   * The order and types written here must match readObject exactly, because the stream carries no
   * field names.
   */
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
   * Reads the eleven values in the order writeObject wrote them. Any change to one method must be
   * made in the other, or values land in the wrong setters.
   */
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    String  name          = (String)in.readObject();
    String  value         = (String)in.readObject();
    decodedCookie = new HttpCookie(name, value);
    decodedCookie.setComment((String)in.readObject());
    decodedCookie.setCommentURL((String)in.readObject());
    decodedCookie.setDomain((String)in.readObject());
    decodedCookie.setMaxAge(in.readLong());
    decodedCookie.setPath((String)in.readObject());
    decodedCookie.setPortlist((String)in.readObject());
    decodedCookie.setVersion(in.readInt());
    decodedCookie.setSecure(in.readBoolean());
    decodedCookie.setDiscard(in.readBoolean());
  }
}
