/*
 * Reads typed values from a Uri's query string. A caller-given default is returned when the
 * parameter is absent or, for the integer readers, when it cannot be parsed. A null uri is handled
 * only by getParameters; the other methods call the uri directly.
 */
package com.zalnotra.android.videoproduction.missing;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UriSupport {
  /**
   * Maps each query key to its first value. Returns null for a null uri and an empty map when
   * there is no query.
   */
  public static Map<String, String> getParameters(Uri uri){
    if(null == uri){
      return null;
    }
    Map<String,String> map = new HashMap<>();
    for(String key : uri.getQueryParameterNames()){
      map.put(key,uri.getQueryParameter(key));
    }
    return map;
  }
  public static boolean parseBool(Uri uri, String name ){
    return parseBool(uri,name,false);
  }
  public static boolean parseBool(Uri uri, String name , boolean deflt) {
    String text = uri.getQueryParameter(name);
    if(null== text){
      return deflt;
    }
    // Only the exact text "1" is true; "true" or "yes" give false, not the default.
    return "1".equals(text);
  }
  public static boolean parseBool2(Uri uri, String name , boolean deflt) {
    String text = uri.getQueryParameter(name);
    if(null== text){
      return deflt;
    }
    // Only the exact text "true" is true; "1" or "TRUE" give false.
    return "true".equals(text);
  }
  public static int parseInt(Uri uri,String key,int deflt){
    final String text = uri.getQueryParameter(key);
    if(null == text){
      return deflt;
    }

    try {
      return Integer.parseInt(text);
    }catch (Exception e){
      return deflt;
    }
  }

  public static int parseInt(Uri uri,String key,int radix,int deflt){
    final String text = uri.getQueryParameter(key);
    if(null == text){
      return deflt;
    }

    try {
      // For example, "ff" with radix 16 gives 255. An out-of-range radix also throws, which yields
      // deflt.
      return Integer.parseInt(text,radix);
    }catch (Exception e){
      return deflt;
    }
  }
  public static String[] parseTextArray(Uri uri, String key) {
    String text = uri.getQueryParameter(key);
    if(null == text){
      return null;
    }
    // Splits on commas and drops empty pieces, so "a,,b," gives {"a","b"}. An empty parameter
    // gives an empty array, while an absent one gives null.
    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
    splitter.setString(text);
    ArrayList<String> list = new ArrayList<>();
    while(splitter.hasNext()){
      String item = splitter.next();
      if(!TextUtils.isEmpty(item)){
        list.add(item);
      }
    }
    return list.toArray(new String[0]);
  }
}
