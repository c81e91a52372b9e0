// Stands in for com.taobao.message.common.code.Code of the message SDK: the identity of a message or session (a server
// id and/or the client-made id), compared by both.
package com.taobao.message.common.code;

import java.io.Serializable;

public class Code implements Serializable {
    private String id;
    private String clientId;

    public Code() {
    }

    public Code(String id) {
        this.id = id;
    }

    public Code(String id, String clientId) {
        this.id = id;
        this.clientId = clientId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Code)) {
            return false;
        }
        Code other = (Code) o;
        if (id != null && other.id != null) {
            return id.equals(other.id);
        }
        return clientId != null && clientId.equals(other.clientId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (clientId != null ? clientId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Code{id=" + id + ", clientId=" + clientId + "}";
    }
}
