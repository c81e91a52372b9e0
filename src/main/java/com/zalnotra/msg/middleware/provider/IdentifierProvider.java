package com.zalnotra.msg.middleware.provider;

/**
 * Gives the identity the message middleware registers push under (its alias), or "" when the
 * user is not logged in.
 */
public interface IdentifierProvider {

    /**
     * An empty result means no logged-in user, so there is no alias.
     */
    String getIdentifier();
}
