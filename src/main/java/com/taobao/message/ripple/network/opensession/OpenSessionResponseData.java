/*
 * Holds the reply to an open-session call: a session string plus the user's account id and account
 * type, both kept as strings.
 */
package com.taobao.message.ripple.network.opensession;

import java.io.Serializable;

public class OpenSessionResponseData implements Serializable {
    public String session;
    public String userAccountId;
    public String userAccountType;
}
