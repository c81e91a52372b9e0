/*
 * Reads an Android asset fully into memory, as raw bytes or as text, by opening it through the
 * given AssetManager and handing the stream to CommonUtils2 helpers. Both methods close the stream
 * they opened before returning.
 */
package com.zalnotra.android.videoproduction.missing;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.alvavia.android.compat.utils.CommonUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
  @NonNull
  public static byte[] getByteArray(AssetManager manager, String path) throws IOException {
    InputStream stream = manager.open(path);
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      CommonUtils2.copyStream(stream, baos);
      return baos.toByteArray();
    }finally{
      stream.close();
    }
  }

  @NonNull
  public static String getString(AssetManager manager, String path) throws IOException{
    InputStream stream = manager.open(path);
    try {
      return CommonUtils2.readStreamAsString(stream);
    }finally{
      stream.close();
    }
  }
}
