/*
 * Decodes the X.509-encoded bytes set in the static block into an RSA PublicKey on first request
 * and caches it in a static field for every later call.
 */
package com.tmall.biz;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class PublicKeyProvider {
  private static byte[] publicKeyBytes;
  private static PublicKey publicKey;

  static {
    // placeholder for the X.509 encoded RSA public key that signs remote configs
    byte[] bArr = new byte[]{(byte) 0};
    publicKeyBytes = bArr;
    publicKey = null;
  }

  public static PublicKey getPublicKey() {
    // If the decode throws, publicKey stays null, so this returns null and the next call tries the
    // decode again.
    if (publicKey == null) {
      X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
      try {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
      } catch (NoSuchAlgorithmException e) {
      } catch (InvalidKeySpecException e2) {
      }
    }
    return publicKey;
  }
}
