/*
 * Holds the safe-mode settings parsed from a remote JSON config: a gray section for a sampled set
 * of devices and a release section for all others. loadFromDisk reads the cached config file for
 * the running version and hands its bytes to SafeModeConfigParser. isEnabled and getDelFiles each
 * route through isGrayHit to pick the section that applies. isGrayHit decides once per instance
 * and caches the answer in grayDecided and grayResult, unless the context's forceGray flag is set,
 * which returns true without touching the cache.
 */
package com.tmall.biz;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tmall.SafeWatcher;
import com.tmall.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SafeModeConfig {
  public GrayConfig grayConfig;
  public ReleaseConfig releaseConfig;
  public long version;
  private boolean grayDecided;
  private boolean grayResult;

  /**
   * percent is parsed as a float when bucketing, index is the offset of the five hex digits taken
   * from the hash, and whiteGrayList holds device ids that always land in gray.
   */
  public final class GrayConfig extends DefaultConfig {
    public String percent;
    public int index;
    public ArrayList<String> whiteGrayList;

    public GrayConfig() {
      this.whiteGrayList = new ArrayList<>();
    }
  }

  public final class ReleaseConfig extends DefaultConfig {

  }

  class DefaultConfig {
    public long fetchWaitingTime;
    public boolean enable;
    public HashMap<String, String> patch;
    public ArrayList<HashMap<String, String>> delFiles;

    DefaultConfig() {
      this.patch = new HashMap<>();
      this.delFiles = new ArrayList<>();
    }
  }

  public SafeModeConfig() {
    this.grayConfig = new GrayConfig();
    this.releaseConfig = new ReleaseConfig();
    grayDecided = false;
    grayResult = false;
  }

  public static SafeModeConfig loadFromDisk() {
    File file = null;
    // The file name matches the one SafeModeConfigWriter writes to: the version string, with a
    // _pre suffix outside product builds, inside the private sm directory.
    if (SafeWatcher.getInstance().mSafeModeContext.isProduct) {
      file = new File(SafeWatcher.getInstance().mSafeModeContext.context.getDir("sm", Context.MODE_PRIVATE), SafeWatcher.getInstance().mSafeModeContext.version);
    } else {
      file = new File(SafeWatcher.getInstance().mSafeModeContext.context.getDir("sm", Context.MODE_PRIVATE), SafeWatcher.getInstance().mSafeModeContext.version + "_pre");
    }
    // Returns null when the file is missing, unreadable or not valid JSON, so callers must handle
    // a null config.
    if (file != null && file.exists()) {
      FileInputStream fileInputStream = null;
      try {
        fileInputStream = new FileInputStream(file);
        byte[] bytes = SafeModeConfigParser.readAll(fileInputStream);
        if (bytes != null) {
          return SafeModeConfigParser.parse(bytes);
        }
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (IOException e) {
          }
        }
        return null;
      } catch (FileNotFoundException f) {
        return null;
      } catch (Exception ex) {
        return null;
      } finally {
        if (fileInputStream != null) {
          try {
            fileInputStream.close();
          } catch (IOException e) {
          }
        }
      }
    }
    return null;
  }

  public final boolean isEnabled() {
    if (isGrayHit()) {
      return this.grayConfig.enable;
    }
    return this.releaseConfig.enable;
  }

  public final ArrayList<HashMap<String, String>> getDelFiles() {
    if (isGrayHit()) {
      return this.grayConfig.delFiles;
    }
    return this.releaseConfig.delFiles;
  }

  public final boolean isGrayHit() {
    if (SafeWatcher.getInstance().mSafeModeContext.forceGray) {
      return true;
    }
    if (this.grayDecided) {
      return this.grayResult;
    }
    this.grayDecided = true;
    if (TextUtils.isEmpty(this.grayConfig.percent)) {
      this.grayResult = false;
      return false;
    } else {
      String deviceId = "";
      try {
        deviceId = ((TelephonyManager) SafeWatcher.getInstance().mSafeModeContext.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      } catch (Exception e) {
      }
      if (TextUtils.isEmpty(deviceId)) {
        // With no device id a random id is used, so the outcome can differ between instances and
        // between app runs.
        deviceId = new String(new Random().nextInt(100000) + "");
      }
      if (this.grayConfig.whiteGrayList.contains(deviceId)) {
        this.grayResult = true;
        return true;
      }
      int cut;
      String deviceIdMD5;
      float grayPercent;
      // A percent that is not a number makes the device miss gray, and that miss is cached.
      try {
        deviceIdMD5 = HashUtil.hash(deviceId);
        grayPercent = Float.valueOf(this.grayConfig.percent);
      } catch (NumberFormatException e) {
        this.grayResult = false;
        return false;
      }
      if (!TextUtils.isEmpty(deviceIdMD5)) {
        // bucket the device by five hex digits of its hash, compared against percent * 1000
        String longDeviceIdMD5 = deviceIdMD5 + deviceIdMD5;
        // The hash is doubled so that index plus five stays in range near its end. Five hex digits
        // span 0 to 1048575, taken modulo 100000. With percent 10 the threshold is 10000, so the
        // digits 0a1f3 give 41459 and the device misses.
        cut = Integer.valueOf(new String(longDeviceIdMD5.substring(this.grayConfig.index, this.grayConfig.index + 5).getBytes()), 16) % 100000;
        if (cut > ((int) (grayPercent * 1000))) {
          this.grayResult = false;
        } else {
          this.grayResult = true;
        }
      } else {
        // Without a hash, the bucket is a random draw in 0 to 99999 checked against the same
        // threshold, so it is not stable per device.
        if (new Random().nextInt(100000) > (int) (grayPercent * 1000)) {
          this.grayResult = false;
        } else {
          this.grayResult = true;
        }
      }
      return this.grayResult;
    }
  }
}
