package com.zalnotra.msg.middleware.provider;

/**
 * Login hook the message middleware keeps in its ConfigManager. It declares no calls of its own;
 * the middleware asks IdentifierProvider for the logged-in identity.
 */
public interface LoginProvider {
}
