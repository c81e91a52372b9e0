/*
 * Static helpers with no instance state. readFileText pulls one entry, by integer id, out of the
 * block map parsed from a file's signing data and returns it as UTF-8 text. parseHighwayConfig
 * turns a JSON string into a HighwayConfigBean of per-event strategies, also indexed by scene.
 * updateFileInfo adjusts a WVFileInfo for an operation code, then writeFileInfo stores it as one
 * separated text line at the info's file position, which parseFileInfoBytes reads back. The rest
 * are small byte, JSON, reflection, URL and tracker helpers.
 */
package android.taobao.windvane.cache;

import android.net.Uri;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.cpx.walle.SignatureNotFoundException;
import com.zaldelio.android.R;
import com.taobao.highway.bean.HighwayConfigBean;
import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.taopai.tracking.NoOpTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.UtErrorTracker;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtils2 {
  /**
   * Attribute id arrays filled once in the static block; an index into any of them depends on the
   * order of entries listed there.
   */
  public static final int[] STAR_ATTRIBUTES;
  public static final int[] TEXT_ATTRIBUTES;
  public static final int[] CORNER_ATTRIBUTES;
  public static final int[] INDICATOR_ATTRIBUTES;

  static {
    STAR_ATTRIBUTES = new int[] {
            R.attr.las_starPadding,
            R.attr.las_starSize,
    };

    TEXT_ATTRIBUTES = new int[] {
            R.attr.las_bg_color,
            R.attr.las_text_color,
            R.attr.las_text_size,
    };

    CORNER_ATTRIBUTES = new int[] {
            R.attr.las_corner_radius,
            R.attr.las_corner_type,
    };

    INDICATOR_ATTRIBUTES = new int[] {
            R.attr.las_indicator_color,
            R.attr.las_indicator_corners,
            R.attr.las_indicator_gravity,
            R.attr.las_indicator_width,
            R.attr.las_tab_height,
            R.attr.las_tab_margin,
            R.attr.las_tab_mode,
    };
  }

  /**
   * Returns null on any I/O or signature-lookup failure, when no block map is produced, or when
   * the map has no entry for the looked-up id; otherwise that entry's bytes decoded as UTF-8.
   */
  public static String readFileText(File file) {
    RandomAccessFile randomAccess = null;
    FileChannel fileChannel = null;
    Map<Integer, ByteBuffer> zipContents = null;

    // The inner finally closes the channel and then the file on every path, swallowing close
    // errors, while the outer catch turns read failures into a null result.
    try {
      try {
        randomAccess = new RandomAccessFile(file, "r");
        fileChannel = randomAccess.getChannel();

        ByteBuffer zipBack = (ByteBuffer) MtopProvider.readApkSignatures(fileChannel).getFirst();
        zipContents = MtopProvider.parseSigningBlockPairs(zipBack);
      } finally {
        if (fileChannel != null) {
          try {
            fileChannel.close();
          } catch (IOException ignore) {
          }
        }
        if (randomAccess != null) {
          try {
            randomAccess.close();
          } catch (IOException ignore) {
          }
        }
      }
    } catch (IOException | SignatureNotFoundException e) {
      return null;
    }

    if (zipContents == null) {
      return null;
    }

    // The block map is keyed by integer id and only this one id is read.
    ByteBuffer data = zipContents.get(1903654775);
    if (data == null) {
      return null;
    }

    // Takes only the bytes between position and limit, shifted by arrayOffset, so a buffer sharing
    // a larger array yields just its own content; array() needs a heap buffer that is not
    // read-only.
    byte[] contentBytes = Arrays.copyOfRange(data.array(), data.arrayOffset() + data.position(),
            data.arrayOffset() + data.limit());

    try {
      return new String(contentBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * Returns null for empty or malformed JSON; otherwise a bean whose version defaults to 0 and
   * which may hold no strategies.
   */
  public static HighwayConfigBean parseHighwayConfig(String content) {
    if (TextUtils.isEmpty(content)) {
      return null;
    }

    JSONObject root;
    try {
      root = new JSONObject(content);
    } catch (JSONException e) {
      return null;
    }

    HighwayConfigBean highwayConfigBean = new HighwayConfigBean();
    highwayConfigBean.version = root.optLong("version");

    JSONArray events = root.optJSONArray("events");
    if (events == null || events.length() == 0) {
      return highwayConfigBean;
    }

    for (int i = 0; i < events.length(); i++) {
      HighwayStrategyBean strategyBean;
      JSONObject eventConfig = events.optJSONObject(i);
      // An event that is not an object, has no hw_param_switch object, or has an empty name adds
      // nothing.
      if (eventConfig != null) {
        JSONObject params = eventConfig.optJSONObject("hw_param_switch");
        if (params == null) {
          strategyBean = null;
        } else {
          strategyBean = new HighwayStrategyBean();
          strategyBean.keyName = eventConfig.optString("name");
          strategyBean.id = eventConfig.optLong("id");
          // invalid defaults to 1, so a strategy counts as invalid unless the switch gives invalid
          // another value; batch, batch_value and mingap default to 1, 10 and 5.
          strategyBean.isInvalid = params.optInt("invalid", 1) == 1;
          strategyBean.batchType = params.optInt("batch", 1);
          strategyBean.batchValue = params.optInt("batch_value", 10);
          strategyBean.minGap = params.optInt("mingap", 5);

          String ratio = params.optString("ratio");
          if (!TextUtils.isEmpty(ratio)) {
            // Only a value splitting into exactly two parts sets ratio and total: "30:100" gives
            // 30 and 100, ":50" gives 0 and 50, "x:y" gives 0 and 100, while "30:" splits into one
            // part and leaves both untouched.
            String[] ratioArr = ratio.split(":");
            if (ratioArr != null && ratioArr.length == 2) {
              String sv = ratioArr[0];
              int ras = 0;
              if (sv != null && sv.length() != 0) {
                int ov = 0;
                try {
                  ov = Integer.parseInt(sv);
                } catch (Exception e) {
                  ov = ras;
                }
                ras = ov;
              }

              strategyBean.ratio = ras;
              String tv = ratioArr[1];
              int total = 100;
              if (tv != null && tv.length() != 0) {
                int ov = 100;
                try {
                  ov = Integer.parseInt(tv);
                } catch (Exception ignore) {
                }
                total = ov;
              }

              strategyBean.total = total;
            }
          }
        }

        // A repeated name replaces the earlier strategy in the map but is appended to its scene
        // list again.
        if (strategyBean != null && !TextUtils.isEmpty(strategyBean.keyName)) {
          highwayConfigBean.strategies.put(strategyBean.keyName, strategyBean);

          String eventName = strategyBean.keyName;
          String scene = "";
          if (!TextUtils.isEmpty(eventName)) {
            // The scene is the third dot-separated part, so "a.b.c.d" files under "c"; names with
            // fewer than three parts share the "" scene.
            String[] segments = eventName.split("\\.");
            if (segments.length > 2) {
              scene = segments[2];
            }
          }

          List<String> names = highwayConfigBean.scene2EventMap.get(scene);
          if (names == null) {
            names = new ArrayList<>();
            highwayConfigBean.scene2EventMap.put(scene, names);
          }

          names.add(strategyBean.keyName);
        }
      }
    }

    return highwayConfigBean;
  }

  /**
   * Writes the record expireTime, lastModified, fileName, sha256ToHex, mimeType, etag, encoding,
   * joined by '~' when valid or '_' otherwise, plus a trailing newline, at wVFileInfo.pos.
   */
  private static void writeFileInfo(WVFileInfo wVFileInfo, FileChannel fChannel) {
    long start = System.currentTimeMillis();
    StringBuilder composeFileInfo = new StringBuilder();

    String data;
    // Thirteen zeros keep the field 13 characters wide like a current millisecond time, which
    // parseFileInfoString relies on for its fixed separator offsets.
    if (wVFileInfo.expireTime <= 0L) {
      composeFileInfo.append("0000000000000");
    } else {
      composeFileInfo.append(wVFileInfo.expireTime);
    }

    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    if (wVFileInfo.lastModified <= 0L) {
      composeFileInfo.append("0000000000000");
    } else {
      composeFileInfo.append(wVFileInfo.lastModified);
    }

    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    data = wVFileInfo.fileName;
    if (data == null) {
      data = "";
    }

    composeFileInfo.append(data);
    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    data = wVFileInfo.sha256ToHex;
    if (data == null) {
      data = "";
    }
    composeFileInfo.append(data);
    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    data = wVFileInfo.mimeType;
    if (data == null) {
      data = "";
    }
    composeFileInfo.append(data);
    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    data = wVFileInfo.etag;
    if (data == null) {
      data = "";
    }
    composeFileInfo.append(data);

    if (wVFileInfo.valid) {
      composeFileInfo.append('~');
    } else {
      composeFileInfo.append('_');
    }

    String encoding = wVFileInfo.encoding;
    // Defaulting keeps the last field non-empty; String.split drops trailing empty strings, so an
    // empty encoding would leave six parts and the record would fail to parse.
    if (TextUtils.isEmpty(encoding)) {
      encoding = "utf-8";
    }

    composeFileInfo.append(encoding);
    if (TaoLog.getLogStatus()) {
      TaoLog.a("FileInfo", "composeFileInfoStr:" + composeFileInfo);
    }

    byte[] bytes = null;
    try {
      // UTF-8 is always supported, but if encoding ever failed nothing would be written.
      bytes = composeFileInfo.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
    }

    if (bytes == null) {
      return;
    }

    int byteLength = bytes.length;
    ByteBuffer byteBuffer = ByteBuffer.allocate(byteLength + 1);
    byteBuffer.put(bytes);
    byteBuffer.put((byte) 10);
    byteBuffer.position(0);

    try {
      // The positional write leaves the channel's own position unchanged; a failure is only
      // logged.
      fChannel.write(byteBuffer, wVFileInfo.pos);
    } catch (IOException ioe) {
      TaoLog.d("FileInfoParser", UtTrackHelper.startBuilder("refreshFileInfo: write error. ").append(ioe.getMessage()).toString());
    }

    if (TaoLog.getLogStatus()) {
      long cost = System.currentTimeMillis() - start;
      TaoLog.a("FileInfoParser", UtTrackHelper.startBuilder("refreshFileInfo time cost:").append(cost).toString());
    }
  }

  /**
   * Codes 1 to 4 all end in a write: 1 as is, 2 and 4 fill a zero expireTime, 3 clears valid, and
   * 4 also moves pos to the channel end; other codes write nothing.
   */
  public static void updateFileInfo(int from, WVFileInfo wVFileInfo, FileChannel fChannel) {
    if (TaoLog.getLogStatus()) {
      TaoLog.a(
              "FileInfoParser",
              UtTrackHelper.startBuilder("updateFileInfo filename:")
                      .append(wVFileInfo.fileName)
                      .append("operation:")
                      .append(from)
                      .toString()
      );
    }
    switch (from) {
      case 1: {
        break;
      }

      case 2: {
        long now = System.currentTimeMillis();
        if (wVFileInfo.expireTime == 0L) {
          // Expiry becomes now plus 300000 ms, five minutes, only when it is still 0.
          wVFileInfo.expireTime = 300000L + now;
        }
        break;
      }

      case 3: {
        // With valid false every separator is written as '_', so parseFileInfoString rejects this
        // record from then on.
        wVFileInfo.valid = false;
        break;
      }

      case 4: {
        long now = System.currentTimeMillis();
        if (wVFileInfo.expireTime == 0L) {
          wVFileInfo.expireTime = 300000L + now;
        }
        try {
          // Setting pos to the current size appends the record; if size() fails, pos keeps its old
          // value and the write still happens there.
          wVFileInfo.pos = fChannel.size();
        } catch (IOException ioe) {
          TaoLog.d(
                  "FileInfoParser",
                  UtTrackHelper.startBuilder("updateFileInfo setPos error:").append(wVFileInfo.fileName).append(". fChannel.size():").append(ioe.getMessage()).toString()
          );
        }

        break;
      }

      default:
        // unknown operations leave the stored info untouched
        return;
    }
    writeFileInfo(wVFileInfo, fChannel);
  }

  /**
   * Little-endian reads. The caller must ensure offset plus the width is within bytes. Masking
   * with 0xFF stops sign extension of each byte.
   */
  public static int readUInt16LE(int offset, byte[] bytes) {
    return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
  }

  public static int readUInt24LE(int offset, byte[] bytes) {
    // Bytes {0x01, 0x02, 0x03} give 0x030201.
    return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8) | ((bytes[offset + 2] & 0xFF) << 16);
  }

  public static int readInt32LE(int offset, byte[] bytes) {
    // The top byte lands in the sign bit, so values from 0x80000000 up come back negative.
    return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8) | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24);
  }

  public static long readInt64LE(int offset, byte[] bytes) {
    // Each byte is widened to long before shifting, because an int shift of 32 or more wraps its
    // distance and would lose the upper bytes.
    return (bytes[offset] & 0xFF) | ((long) (bytes[offset + 1] & 0xFF) << 8) | ((long) (bytes[offset + 2] & 0xFF) << 16) | ((long) (bytes[offset + 3] & 0xFF) << 24) | ((long) (bytes[offset + 4] & 0xFF) << 32) | ((long) (bytes[offset + 5] & 0xFF) << 40) | ((long) (bytes[offset + 6] & 0xFF) << 48) | ((long) (bytes[offset + 7] & 0xFF) << 56);
  }

  /**
   * Joins values with underscores, e.g. [1, 2, 3] becomes "1_2_3"; a null or empty array gives "".
   */
  public static String joinIntArray(com.alibaba.fastjson.JSONArray values) {
    StringBuilder sb = new StringBuilder();
    if (values != null) {
      for (int i = 0; i < values.size(); i++) {
        sb.append(values.getIntValue(i));
        if (i < values.size() - 1) {
          sb.append("_");
        }
      }
    }

    return sb.toString();
  }

  /**
   * Decodes the byte slice as UTF-8; the parser's fixed offsets then count characters, not bytes.
   */
  public static WVFileInfo parseFileInfoBytes(int offset, int length, byte[] bytes) {
    try {
      return parseFileInfoString(new String(bytes, offset, length, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  private static WVFileInfo parseFileInfoString(String record) {
    // With two 13-digit times the separators sit at 13 and 27, so '~' at 60 means fileName must be
    // exactly 32 characters.
    if (record.length() <= 60 || record.charAt(13) != '~' || record.charAt(27) != '~' || record.charAt(60) != '~') {
      return null;
    }

    WVFileInfo wvFileInfo = new WVFileInfo();
    // Exactly seven '~' parts are required, so any field containing '~' makes the record
    // unreadable.
    String[] splits = record.split("~");
    if (7 != splits.length) {
      return null;
    }

    try {
      wvFileInfo.expireTime = Long.parseLong(splits[0]);
      wvFileInfo.lastModified = Long.parseLong(splits[1]);
    } catch (NumberFormatException e) {
      return null;
    }

    wvFileInfo.fileName = splits[2];
    wvFileInfo.sha256ToHex = splits[3];
    wvFileInfo.mimeType = splits[4];
    wvFileInfo.etag = splits[5];
    wvFileInfo.encoding = splits[6];
    return wvFileInfo;
  }

  /**
   * setAccessible lets private fields be read; obj may be null only for a static field.
   */
  public static Object getFieldValue(Field field, Object obj) throws IllegalAccessException {
    field.setAccessible(true);
    return field.get(obj);
  }

  /**
   * Fills paramsMap in place from the URL path and query; any exception stops parsing and leaves
   * whatever was already put.
   */
  public static void parseSearchUrl(String url, HashMap paramsMap) {
    try {
      Uri uri = Uri.parse(url);
      String path = uri.getPath();

      if (path == null) {
        path = "";
      }
      // "/c/shoes" splits to ["", "c", "shoes"], so segment 2 is the value after the prefix.
      String[] pathSegments = path.split("/");
      if (pathSegments.length > 2) {
        if (matchesPattern("/c/.+", path)) {
          String submodule = pathSegments[2];

          paramsMap.put("search_scenario", "category");
          paramsMap.put("category", submodule);
          paramsMap.put("url_key", submodule);
          paramsMap.put("baseUrlKey", submodule);
        } else if (matchesPattern("/poolid/.+", path)) {
          paramsMap.put("search_scenario", "poolid");
          paramsMap.put("poolId", pathSegments[2]);
        } else if (matchesPattern("/brand/.+", path)) {
          paramsMap.put("search_scenario", "brand");
          paramsMap.put("brand", pathSegments[2]);
        } else if (matchesPattern("/store/.+", path)) {
          paramsMap.put("search_scenario", "store");
          paramsMap.put("url_key", pathSegments[2]);
        }
      } else if (matchesPattern("/keyword/", path)) {
        paramsMap.put("search_scenario", "keyword");
      }

      // Query parameters are put after the path values, so a query key such as category overrides
      // the one taken from the path.
      if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().size() > 0) {
        for (String key : uri.getQueryParameterNames()) {
          paramsMap.put(key, uri.getQueryParameter(key));
        }
      }

      // A single space is set as navTitle only for category, poolid and brand, and only when none
      // was given.
      if (paramsMap.containsKey("search_scenario") && !paramsMap.containsKey("navTitle")) {
        String value = (String) paramsMap.get("search_scenario");
        if (TextUtils.equals("category", value) || TextUtils.equals("poolid", value) || TextUtils.equals("brand", value)) {
          paramsMap.put("navTitle", " ");
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Returns null whenever the lookup throws, including when json itself is null.
   */
  public static com.alibaba.fastjson.JSONObject getNestedJsonObject(com.alibaba.fastjson.JSONObject json, String key) {
    try {
      return json.getJSONObject(key);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Returns defaultValue when the key is absent or maps to null; any other value is returned
   * through toString().
   */
  public static String optStringFromJson(String key, String defaultValue, com.alibaba.fastjson.JSONObject json) {
    // A null json also yields defaultValue because the exception is caught.
    try {
      Object value = json.get(key);
      if (value != null) {
        defaultValue = value.toString();
      }
      return defaultValue;
    } catch (Exception e) {
    }

    return defaultValue;
  }

  /**
   * The regex is compiled on every call and must match the whole path, not just a part of it.
   */
  public static boolean matchesPattern(String regex, String path) {
    return Pattern.compile(regex).matcher(path).matches();
  }

  /**
   * Any Throwable from construction, errors included, falls back to a tracker that records
   * nothing.
   */
  public static Tracker createTracker() {
    try {
      return new UtErrorTracker();
    } catch (Throwable t) {
      return new NoOpTracker();
    }
  }
}
