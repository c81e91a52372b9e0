/*
 * Implements RC4 as one static call: crypt builds a fresh Rc4State, runs the key schedule over a
 * fixed key string, then XORs each byte of the input with the generated keystream and writes the
 * result back into the same array. Because the state is rebuilt on every call, the keystream
 * always starts from the same point, so running crypt twice on an array restores its contents.
 */
package com.alibaba.motu.tbrest.utils;

public final class AddToCartTask
{
      // RC4 with a fixed key; the same call encrypts and decrypts in place
      public static byte[] crypt(byte[] data)
      {
          Rc4State state = new Rc4State();
          int i = 0;
          String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
          int keyIndex = 0;
          for(;i < 256; i ++){
              state.sbox[i] = i;
          }
          state.iIndex = 0;
          state.jIndex = 0;
          int k = 0;
          int j = 0;
          // Key schedule: j adds the key character's UTF-16 value to sbox[k], and keyIndex wraps
          // at 256, so at most the first 256 key characters are read; a key shorter than that
          // makes charAt throw, which nulls the state.
          for(;k < 256; k ++){
              char keyChar;
              try {
                  keyChar = key.charAt(keyIndex);
              } catch (Exception e) {
                  state = null;
                  break;
              }
              int temp = state.sbox[k];
              j = (keyChar + j + temp) % 256;
              state.sbox[k] = state.sbox[j];
              state.sbox[j] = temp;
              keyIndex += 1;
              keyIndex %= 256;
          }
          int len = 0;
          if (state != null) {
              int i2 = state.iIndex;
              int j2 = state.jIndex;
              len = 0;
              // An empty array skips this loop and comes back unchanged.
              for(; len < data.length; len ++){
                  i2 += 1;
                  i2 %= 256;
                  int temp = state.sbox[i2];
                  j2 = (j2 + temp) % 256;
                  state.sbox[i2] = state.sbox[j2];
                  state.sbox[j2] = temp;
                  int index = (state.sbox[i2] + temp) % 256;
                  data[len] = (byte) (data[len] ^ state.sbox[index]);
              }
              state.iIndex = i2;
              state.jIndex = j2;
              return data;
          }
          // Reached only when the key schedule aborted, so the caller gets null instead of the
          // array.
          data = null;
          return data;
    }

    private final static class Rc4State
    {
        int iIndex;
        int jIndex;
        int[] sbox = new int[256];
    }
}
